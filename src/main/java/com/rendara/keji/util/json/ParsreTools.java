/*
 * Maps a JSON text onto plain Java objects by reflection, using org.json for parsing. Each method
 * first looks up a named key in the outer JSON object, a single object for pasrsJsonStrSimpleT and
 * an array of objects for pasrsJsonStrMultT. It then creates instances of the target class and
 * fills every declared field from the JSON key of the same name, choosing the getter from the
 * field's generic type string. Fields that are Lists or other classes recurse into the two
 * methods, which call each other, so nested models and lists of models are parsed the same way.
 * Errors are printed and swallowed, so callers get whatever was built before the failure.
 */
package com.rendara.keji.util.json;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用来转换json的工具类
 *
 */
public class ParsreTools {
    //解析单一json对象
    public static <T> T pasrsJsonStrSimpleT(String jsonString, String objName, Class<T> obj) {
        // Stays null if parsing fails before the instance is created, for example when jsonString
        // is not valid JSON or has no object under objName.
        T t = null;
        // 获取类的属性字段
        Field[] fields = obj.getDeclaredFields();

        // 查询后的字段以数组的形式存在
        String[] varName = new String[fields.length];

        //使用一个循环来获取字段的属性值
        for (int i = 0; i < fields.length; i++) {
            // Only the names are kept; each field is looked up again by name inside the try block,
            // where a lookup failure is caught.
            varName[i] = fields[i].getName();
        }

        try {
            //转换成json
            JSONObject jsonObject = new JSONObject(jsonString);
            // The fields are read from the child object under objName, not from the top level, so
            // the caller passes the enclosing JSON and the key.
            JSONObject jObject = jsonObject.getJSONObject(objName);
            // newInstance needs a no-argument constructor the caller can reach; otherwise an
            // exception ends the whole parse and null is returned.
            t = obj.newInstance();
            for (int i = 0; i < varName.length; i++) {
                Field field = obj.getDeclaredField(varName[i]);
                //获取 字段的类型
                String type = field.getGenericType().toString(); // 获取属性的类型
                // Placeholder only; every branch below overwrites it before field.set.
                Object value = new Object();

                //判断类型
                if (type.equals("int")) {
                    // getInt and the other typed getters throw when the key is missing or cannot
                    // be converted, which jumps to the catch and leaves the remaining fields at
                    // their defaults.
                    value = jObject.getInt(varName[i]);
                } else if (type.equals("double")) {
                    value = jObject.getDouble(varName[i]);
                } else if (type.equals("long")) {
                    value = jObject.getLong(varName[i]);
                } else if (type.equals("boolean")) {
                    value = jObject.getBoolean(varName[i]);
                } else if (type.equals("class java.lang.String")) {
                    value = jObject.getString(varName[i]);
                } else if (type.contains("java.util.List")) {//如果类型是List 应该还需要区分其里面的类型
                    // For a field declared as List<Item>, the type string is
                    // "java.util.List<com.x.Item>", so the text between the brackets gives
                    // "com.x.Item" for Class.forName.
                    int subindex1 = type.indexOf("<");
                    int subindex2 = type.indexOf(">");
                    //获取java的类的名字
                    Class nextCls = Class.forName(type.substring(subindex1 + 1, subindex2));
                    // The current object is turned back into text and the field name passed as the
                    // key, so the recursive call finds the array stored under that name.
                    String jsString = jObject.toString();
                    value = pasrsJsonStrMultT(jsString, varName[i], nextCls);
                } else { //这里的else 应该是判断是不是Model之类的
                    //获取obj 里面属性的的名字
                    Class nextCls = Class.forName(type.replace("class ", "")); //提取属性的地址名字 就能得到java地址
                    String jsString = jObject.toString();//获取json成文本
                    value = pasrsJsonStrSimpleT(jsString, varName[i], nextCls);//递归调用此方法 就能解析嵌套内部类
                }
                field.setAccessible(true);//表示可以将私有字段赋值
                // The value type must match the field type; a mismatch throws and is handled by
                // the catch below.
                field.set(t, value);
            }

        } catch (Exception e) {
            // The exception is only printed; the partly filled object (or null) is still returned.
            e.printStackTrace();
        }
        // The result can be null or partly filled, and callers cannot tell which from the return
        // value.
        return t;
    }

    //解析json数组对象
    public static <T> List<T> pasrsJsonStrMultT(String jsonString, String objName, Class<T> obj) {
        // Returned empty when the key is missing or the first element fails; otherwise it holds
        // every element completed before any failure.
        List<T> list = new ArrayList<T>();

        // 获取类的属性字段
        Field[] fields = obj.getDeclaredFields();

        // 查询后的字段以数组的形式存在
        String[] varName = new String[fields.length];

        //使用一个循环来获取字段的属性值
        for (int i = 0; i < fields.length; i++) {
            varName[i] = fields[i].getName();
        }

        try {
            //转换成json
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws if objName is absent or not an array, which yields an empty
            // list.
            JSONArray jsonArray = jsonObject.getJSONArray(objName);

            // For an array of three objects this creates three instances, one per element, in
            // array order.
            for (int i = 0; i < jsonArray.length(); i++) {
                // A fresh instance per element, so no field values carry over between elements.
                T t = obj.newInstance();
                // Each element must itself be a JSON object; a number or string element throws and
                // stops the loop.
                JSONObject jObject = jsonArray.getJSONObject(i);

                for (int j = 0; j < varName.length; j++) {
                    Field field = obj.getDeclaredField(varName[j]);
                    //获取 字段的类型
                    String type = field.getGenericType().toString(); // 获取属性的类型
                    // Placeholder only; each branch assigns the real value.
                    Object value = new Object();
                    //判断类型
                    if (type.equals("int")) {
                        value = jObject.getInt(varName[j]);
                    } else if (type.equals("double")) {
                        value = jObject.getDouble(varName[j]);
                    } else if (type.equals("long")) {
                        value = jObject.getLong(varName[j]);
                    } else if (type.equals("boolean")) {
                        value = jObject.getBoolean(varName[j]);
                    } else if (type.equals("class java.lang.String")) {
                        value = jObject.getString(varName[j]);
                    } else if (type.contains("java.util.List")) {//如果类型是List 应该还需要区分其里面的类型
                        // Same bracket extraction as the single-object method:
                        // "java.util.List<com.x.Item>" gives "com.x.Item".
                        int subindex1 = type.indexOf("<");
                        int subindex2 = type.indexOf(">");
                        //获取java的类的名字
                        Class nextCls = Class.forName(type.substring(subindex1 + 1, subindex2));
                        // The element is reserialized so the nested call can find the inner array
                        // under the field's name.
                        String jsonString2 = jObject.toString();
                        value = pasrsJsonStrMultT(jsonString2, varName[j], nextCls);
                    } else {//这里的else 应该是判断是不是Model之类的
                        //获取obj 里面属性的的名字
                        Class nextCls = Class.forName(type.replace("class ", ""));//提取属性的地址名字 就能得到java地址
                        // The nested object is found under the field's name inside this element's
                        // JSON.
                        String jSubsString2 = jObject.toString();//获取json成文本
                        value = pasrsJsonStrSimpleT(jSubsString2, varName[j], nextCls);//递归调用此方法 就能解析嵌套内部类
                    }
                    field.setAccessible(true);//表示可以将私有字段赋值
                    field.set(t, value);
                }

                // Only elements whose fields all parsed are added; a failing element is not added
                // and ends the loop.
                list.add(t);
            }


        } catch (Exception e) {
            // Errors are printed, not rethrown, so a partial list comes back as if it were
            // complete.
            e.printStackTrace();
        }

        // Never null; an empty list is the result when nothing could be parsed.
        return list;
    }

}
