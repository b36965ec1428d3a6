/*
 * Thin wrappers over one private SharedPreferences file for primitive and string values, plus
 * storage of the logged-in user. saveLoginBean serializes the bean with Java serialization,
 * encodes the bytes as Base64 and stores the text under the given key; getLogin reverses those
 * steps. Passing null to saveLoginBean deletes the key, which later makes getLogin report no
 * login.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rendara.keji.login.LoginBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences工具类。
 * 登录的用户信息（LoginBean.DataBean）序列化后以Base64字符串保存，没有登录时getLogin返回null。
 */
public class SpUtils {

    /**
     * Every key from every caller shares this one file, so key names must not collide.
     */
    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously; a read right afterwards still sees the new value
        // through the in-memory copy.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    /**
     * 保存用户信息
     */
    public static void saveLoginBean(Context context, String key, LoginBean.DataBean bean) throws IOException {
        if (bean == null) {
            remove(context, key);
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Writing fails with an IOException unless DataBean and all of its fields are
        // Serializable.
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        try {
            oos.writeObject(bean);
        } finally {
            // Closing flushes the stream's buffered bytes into bos; reading bos before this could
            // give a truncated object.
            oos.close();
        }
        // NO_WRAP keeps the text on one line and must match the flag used when decoding.
        setString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * 取出用户信息，没有保存过（没有登录）或者读不出来时返回null
     */
    public static LoginBean.DataBean getLogin(Context context, String key) {
        String data = getString(context, key, null);
        // An empty string is treated the same as no saved value.
        if (data == null || data.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return (LoginBean.DataBean) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
