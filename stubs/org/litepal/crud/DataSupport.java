// Stand-in for LitePal's DataSupport: the base of the app's stored models. Each model class has one
// table in the SQLite database "litepal.db", named after the class, with an "id" key column and one
// column per non-static, non-transient field of a simple type (numbers, boolean, char, String,
// Date), declared in the class or a superclass below DataSupport. An int or long field named "id"
// holds the row key (a field "id" of another type is not stored). Tables are made, and missing
// columns added, on first use. Conditions are a where clause with "?" followed by its values,
// which go to SQLite as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    /**
     * The database name is fixed here, unlike LitePal, which takes the name and version from the
     * app's litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static final Object LOCK = new Object();
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    private long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = table(modelClass);
            return db.update(modelClass.getSimpleName(), values, whereClause(conditions), whereArgs(conditions));
        }
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LOCK) {
            SQLiteDatabase db = table(modelClass);
            return db.delete(modelClass.getSimpleName(), whereClause(conditions), whereArgs(conditions));
        }
    }

    /** Inserts the object's row, or updates it when the object was saved or found before. */
    public boolean save() {
        // Only an SQLException turns into false here. An IllegalStateException from reading a
        // field still propagates, unlike LitePal, whose save() returns false on any exception.
        try {
            saveThrows();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * This stub runs the write without a transaction and lets SQLiteDatabase's exception through,
     * unlike LitePal, which wraps the save in a transaction and rethrows failures as
     * DataSupportException.
     */
    public void saveThrows() {
        synchronized (LOCK) {
            SQLiteDatabase db = table(getClass());
            ContentValues values = new ContentValues();
            for (Field field : fields(getClass())) {
                if (!isIdField(field)) {
                    putValue(values, field.getName(), get(field, this));
                }
            }
            String table = getClass().getSimpleName();
            if (baseObjId > 0) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                baseObjId = db.insertOrThrow(table, null, values);
                for (Field field : fields(getClass())) {
                    if (isIdField(field)) {
                        set(field, this, field.getType() == int.class || field.getType() == Integer.class
                                ? (Object) (int) baseObjId : (Object) baseObjId);
                    }
                }
            }
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        synchronized (LOCK) {
            SQLiteDatabase db = table(modelClass);
            List<Field> fields = fields(modelClass);
            List<T> result = new ArrayList<>();
            Cursor cursor = db.query(modelClass.getSimpleName(), null, whereClause(conditions), whereArgs(conditions),
                    null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    T model = newInstance(modelClass);
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(isIdField(field) ? "id" : field.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            set(field, model, readValue(cursor, index, field.getType()));
                        }
                    }
                    if (model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                    }
                    result.add(model);
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(LitePalApplication.getContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Here each class's table and missing columns are made on its first use, and columns are
        // only ever added. LitePal builds the tables of the classes listed in litepal.xml when the
        // database opens and alters them when the version there rises.
        if (!readyTables.contains(modelClass)) {
            String table = modelClass.getSimpleName();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            try {
                while (cursor.moveToNext()) {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
            for (Field field : fields(modelClass)) {
                if (!isIdField(field) && !columns.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + columnType(field.getType()));
                }
            }
            readyTables.add(modelClass);
        }
        return db;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && columnType(field.getType()) != null
                        && (!field.getName().equalsIgnoreCase("id") || isIdField(field))) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static boolean isIdField(Field field) {
        Class<?> t = field.getType();
        return field.getName().equalsIgnoreCase("id")
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static String columnType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Character || value instanceof String) {
            values.put(column, value.toString());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, ((Number) value).longValue());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        if (t == Date.class) return new Date(cursor.getLong(index));
        String s = cursor.getString(index);
        if (t == char.class || t == Character.class) return s.isEmpty() ? null : s.charAt(0);
        return s;
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** As LitePal does: the constructor with the fewest parameters, given default values (0, false, "", null). */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?> constructor = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (constructor == null || c.getParameterTypes().length < constructor.getParameterTypes().length) {
                    constructor = c;
                }
            }
            Class<?>[] types = constructor.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == boolean.class) params[i] = false;
                else if (types[i] == char.class) params[i] = ' ';
                else if (types[i] == long.class) params[i] = 0L;
                else if (types[i] == float.class) params[i] = 0f;
                else if (types[i] == double.class) params[i] = 0d;
                else if (types[i] == short.class) params[i] = (short) 0;
                else if (types[i] == byte.class) params[i] = (byte) 0;
                else if (types[i].isPrimitive()) params[i] = 0;
                else if (types[i] == String.class) params[i] = "";
            }
            constructor.setAccessible(true);
            return (T) constructor.newInstance(params);
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " could not be made", e);
        }
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        if (value == null && field.getType().isPrimitive()) return;
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
