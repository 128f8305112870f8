/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (xUtils 2 is not served by any registry here).
 * A small working object store over SQLite (database "xUtils.db" of the app): a class is one table,
 * named after the class's full name with '.' as '_'; its non-static String and number/boolean fields
 * are the columns, and the field "id" is the primary key. A class's table is made when its first object
 * is saved; findAll answers null for a class that has no table yet. Values go in as parameters. As in
 * xUtils, create() hands out one open store per application.
 * Only the members the app uses.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final String ID = "id";

    private static DbUtils instance;

    private final Context app;
    private final SQLiteDatabase db;
    private boolean allowTransaction;

    private DbUtils(Context app) {
        this.app = app;
        this.db = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Whether the SQL is logged; nothing is logged here. */
    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        List<Object> one = new ArrayList<>();
        one.add(entity);
        saveOrUpdateAll(one);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            db.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                createTableIfNotExist(entity.getClass());
                ContentValues values = new ContentValues();
                for (Field f : columns(entity.getClass())) {
                    Object v = f.get(entity);
                    values.put(f.getName(), v == null ? null : String.valueOf(v));
                }
                db.insertWithOnConflict(table(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            if (allowTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (IllegalAccessException | RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) {
                db.endTransaction();
            }
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        if (!tableExists(entityType)) {
            return null;
        }
        List<Field> columns = columns(entityType);
        ArrayList<T> result = new ArrayList<>();
        try (Cursor c = db.query(table(entityType), null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                T entity = entityType.getDeclaredConstructor().newInstance();
                for (Field f : columns) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(entity, fromText(f.getType(), c.getString(i)));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }

    public void delete(Object entity) throws DbException {
        if (!tableExists(entity.getClass())) {
            return;
        }
        try {
            Field id = entity.getClass().getField(ID);
            db.delete(table(entity.getClass()), ID + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (!tableExists(entityType)) {
            return;
        }
        try {
            db.delete(table(entityType), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private boolean tableExists(Class<?> type) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private void createTableIfNotExist(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        boolean first = true;
        for (Field f : columns(type)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(f.getName()).append("\" TEXT");
            if (ID.equals(f.getName())) {
                sql.append(" PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !Modifier.isFinal(m) && isSimple(f.getType())) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isSimple(Class<?> t) {
        return t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class;
    }

    private static Object fromText(Class<?> t, String s) {
        if (t == String.class) {
            return s;
        } else if (t == int.class || t == Integer.class) {
            return Integer.valueOf(s);
        } else if (t == long.class || t == Long.class) {
            return Long.valueOf(s);
        } else if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(s);
        } else if (t == double.class || t == Double.class) {
            return Double.valueOf(s);
        } else if (t == float.class || t == Float.class) {
            return Float.valueOf(s);
        }
        return null;
    }
}
