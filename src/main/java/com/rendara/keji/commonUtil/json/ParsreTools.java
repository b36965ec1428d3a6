/*
 * Fills plain objects from JSON by reflection. Each declared field name of the target class is
 * read as a JSON key, the field's type string picks the matching getter, and the value is written
 * into the field. The single-object and list methods share this mapping and call each other for
 * nested fields: a List field goes to the list method, and any other unmatched type goes to the
 * single-object method. A failure inside a nested call leaves only that field null and does not
 * fail the parent.
 */
package com.rendara.keji.commonUtil.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json字段(自动)
 *
 */
public class ParsreTools {

    /**
     * 单一解析（只解析某一个类即可）
     *
     * @param <T>
     * @param jsonString 要解析的json字段
     * @param key        要解析的字段的名字
     * @param cls        要解析的类
     * @return 类对象
     */
    public static <T> T pasrsJsonStrSimpleT(String jsonString, String key, Class<T> cls) {
        // Returned as null whenever parsing fails, before or after the instance is created.
        T t = null;

        // Only fields declared on cls itself are mapped, not inherited ones; static fields are
        // included, so each of them also needs a matching JSON key.
        Field[] tFields = cls.getDeclaredFields();
        String[] varName = new String[tFields.length];
        //拿到该类的所有属性名称
        for (int i = 0; i < tFields.length; i++) {
            String name = tFields[i].getName();
            varName[i] = name;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            // The mapped object must sit under key in the outer JSON, as in {"data":{...}} with
            // key "data".
            JSONObject jObject = jsonObject.getJSONObject(key);

            //创建cls类的实例
            t = cls.newInstance();
            for (int i = 0; i < varName.length; i++) {

                Field field = cls.getDeclaredField(varName[i]);//获取属性
                // The generic type string decides the branch: "int" for an int field, "class
                // java.lang.String" for a String, and "java.util.List<...>" for a parameterized
                // list.
                String type = field.getGenericType().toString();//获取此属性的类型

                Object tValue = new Object();//定义属性变量
                //将不同的类型进行判断 然后set
                if (type.equals("int")) {
                    // Each typed getter throws when the key is missing or its value cannot be
                    // converted, and that abandons the whole object.
                    tValue = jObject.getInt(varName[i]);
                } else if (type.equals("double")) {
                    tValue = jObject.getDouble(varName[i]);
                } else if (type.equals("long")) {
                    tValue = jObject.getLong(varName[i]);
                } else if (type.equals("boolean")) {
                    tValue = jObject.getBoolean(varName[i]);
                } else if (type.equals("class java.lang.String")) {
                    tValue = jObject.getString(varName[i]);
                } else if (type.contains("java.util.List")) {//如果是List集合 ，判断一下里面的类型
                    int s = type.indexOf("<");
                    int e = type.indexOf(">");
                    // For a field typed List<MusicInfoImage>, the string is
                    // java.util.List<com.rendara.keji.bean.MusicInfoImage>, so the text between
                    // the angle brackets is the element class name.
                    String className = type.substring(s + 1, e);
                    Class<?> clsv = Class.forName(className);
                    // The current object is turned back into text so the list method can find the
                    // array under this field's name; if that call fails it returns null, the field
                    // is set to null, and parsing goes on.
                    tValue = pasrsJsonStrMultT(jObject.toString(), varName[i], clsv);
                } else {

                    // Any other type is treated as a nested object: "class
                    // com.rendara.keji.bean.MusicInfoEx" becomes a loadable class name, and its
                    // JSON is read from the same-named key of the current object.
                    String clsName = type.replace("class ", "");
                    Class<?> clsv = Class.forName(clsName);

                    tValue = pasrsJsonStrSimpleT(jObject.toString(),
                            varName[i], clsv);
                }
                // setAccessible lets non-public fields be written too.
                field.setAccessible(true);
                field.set(t, tValue);
            }

        } catch (Exception e) {
            // Errors are printed here and reported to the caller as null.
            e.printStackTrace();
            return null;
        }

        return t;
    }

    /**
     * 解析一个返回为数组的LIST数据
     *
     * @param <T>
     * @param jsonString json字段
     * @param key        json字段中需要解析的字段
     * @param cls        解析的类
     * @return 解析出的对象列表
     */
    public static <T> List<T> pasrsJsonStrMultT(String jsonString, String key, Class<T> cls) {
        // On failure, null is returned instead of the items parsed before the error.
        List<T> listT = new ArrayList<>();

        // Field names are gathered once and reused for every array element.
        Field[] tFields = cls.getDeclaredFields();
        String[] varName = new String[tFields.length];
        for (int i = 0; i < tFields.length; i++) {
            String name = tFields[i].getName();
            varName[i] = name;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Throws if key is missing or is not an array, which makes the method return null.
            JSONArray jArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < jArray.length(); i++) {
                // A fresh instance is created for each array element, so elements never share
                // state.
                T t = cls.newInstance();
                // Each array element must itself be a JSON object; a number or string element
                // throws.
                JSONObject jObject = jArray.getJSONObject(i);
                for (int j = 0; j < varName.length; j++) {

                    Field field = cls.getDeclaredField(varName[j]);
                    String type = field.getGenericType().toString();

                    Object tValue = new Object();
                    if (type.equals("int")) {
                        tValue = jObject.getInt(varName[j]);
                    } else if (type.equals("double")) {
                        tValue = jObject.getDouble(varName[j]);
                    } else if (type.equals("long")) {
                        tValue = jObject.getLong(varName[j]);
                    } else if (type.equals("boolean")) {
                        tValue = jObject.getBoolean(varName[j]);
                    } else if (type.equals("class java.lang.String")) {
                        tValue = jObject.getString(varName[j]);
                    } else if (type.contains("java.util.List")) {//如果是List集合 ，判断一下里面的类型
                        int s = type.indexOf("<");
                        int e = type.indexOf(">");
                        String className = type.substring(s + 1, e);
                        Class<?> clsv = Class.forName(className);
                        // Nested lists and objects recurse the same way as in the single-object
                        // method, and their failures likewise show up only as null field values.
                        tValue = pasrsJsonStrMultT(jObject.toString(), varName[j], clsv);

                    } else {
                        String clsName = type.replace("class ", "");
                        Class<?> clsv = Class.forName(clsName);
                        tValue = pasrsJsonStrSimpleT(jObject.toString(), varName[j], clsv);
                    }
                    field.setAccessible(true);
                    field.set(t, tValue);
                }
                // An element is appended only after all of its fields are set.
                listT.add(t);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return listT;
    }
}
