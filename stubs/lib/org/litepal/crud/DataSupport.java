/*
 * Maps model subclasses onto SQLite tables by reflection: database() opens one shared database and
 * creates a class's table on first use, columns() picks the stored fields, save() inserts or
 * updates through putValue(), and query() rebuilds records with newInstance() and readValue(),
 * then writes the row id into baseObjId and any field named id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's record base class (org.litepal.crud.DataSupport). Each subclass is a table named
 * after the class, with an auto "id" column and one column per non-static, non-transient field of type
 * String, int, long, boolean, double or float (boxed too); a field named "id" holds the row id. Rows live in the SQLite database
 * "litepal.db" of the Context given to {@link LitePal#initialize(Context)}. Where clauses come from
 * the caller ("PrimaryId=?") and their values are bound as parameters.
 */
public class DataSupport {

    /**
     * The file name is fixed here, whereas LitePal takes the database name from the dbname entry
     * of litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sCreatedTables = new HashSet<String>();

    /** Row id once saved or loaded; 0 for a record not yet stored. */
    private transient long baseObjId;

    /** Inserts this record, or updates its row if it was saved or loaded before. */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = database(getClass());
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns(getClass())) {
                    putValue(values, field.getName(), field.get(this));
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            String table = tableName(getClass());
            if (baseObjId > 0) {
                return db.update(table, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id > 0) {
                baseObjId = id;
                setIdField(this, id);
            }
            return id > 0;
        }
    }

    /** conditions[0] is the where clause, the rest are the values for its '?' marks. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, "id ASC", null);
    }

    /** Deletes the rows matching the conditions (all rows when none are given); returns the count. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database(modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(tableName(modelClass), null, null);
        }
        return db.delete(tableName(modelClass), conditions[0], arguments(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = database(modelClass);
        String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        Cursor cursor = db.query(tableName(modelClass), null, selection,
                conditions == null ? null : arguments(conditions), null, null, orderBy, limit);
        List<T> result = new ArrayList<T>();
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T record = newInstance(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(record, readValue(cursor, index, field.getType()));
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                if (record instanceof DataSupport) {
                    ((DataSupport) record).baseObjId = id;
                }
                setIdField(record, id);
                result.add(record);
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** A model field named "id" (int or long) holds the row id, as the auto column does. */
    private static void setIdField(Object record, long id) {
        for (Class<?> c = record.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(record, id);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(record, (int) id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }

    private static String[] arguments(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /** The stored fields of the class and its superclasses below DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id") || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, ((Number) value).doubleValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Uses the no-argument constructor, or else the shortest one fed with default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> shortest = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (shortest == null || constructor.getParameterTypes().length < shortest.getParameterTypes().length) {
                shortest = constructor;
            }
        }
        Class<?>[] types = shortest.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == char.class) {
                args[i] = '\0';
            } else if (types[i].isPrimitive()) {
                args[i] = defaultNumber(types[i]);
            }
        }
        shortest.setAccessible(true);
        return (T) shortest.newInstance(args);
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return (byte) 0;
    }

    /** Opens the database on first use and creates the class's table if it is not there yet. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (sDatabase == null || !sDatabase.isOpen()) {
            sDatabase = LitePal.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sCreatedTables.clear();
        }
        String table = tableName(modelClass);
        if (sCreatedTables.add(table)) {
            // The table is only created when missing, so a field added to a model later gets no
            // column in an existing database; LitePal instead alters its tables when the version
            // in litepal.xml is raised.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }
}
