/*
 * Copies resultStatus, result and memo from the map and ignores other keys. It then splits result
 * on "&" and takes the value of each result_code pair, so the last such pair wins. Fields that are
 * not found stay null.
 */
package com.rendara.keji.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask返回的Map）
 * result里是用&连起来的key=value，resultCode取自其中的result_code；
 * removeBrackets为true时去掉值两边的引号
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all four fields null.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (result != null) {
            for (String pair : result.split("&")) {
                if (pair.startsWith("result_code=")) {
                    // Example: result "success=\"true\"&result_code=\"200\"" gives 200 with
                    // removeBrackets, and "200" with its quotes without it.
                    resultCode = getValue(pair.substring("result_code=".length()), removeBrackets);
                }
            }
        }
    }

    private String getValue(String value, boolean removeBrackets) {
        // The length check keeps a single quote character as it is.
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    @Override
    public String toString() {
        // resultCode is not included here.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
