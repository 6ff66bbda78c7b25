// Stand-in for LitePal (org.litepal.guolindev:core), which no registry here serves: the entities
// that assets/litepal.xml lists, kept in SQLite, one table per class and one column per field.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        helper = null;
        created.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = p.getAttributeValue(null, "value");
                    // Only dbname, version and mapping are read; LitePal also reads cases and
                    // storage from this file.
                    if ("dbname".equals(p.getName())) name = value;
                    else if ("version".equals(p.getName())) version = Integer.parseInt(value);
                    else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Both callbacks do nothing, and tables are only created when missing, so raising
                // the version adds no new columns; LitePal alters its tables to match the mappings
                // when the version goes up.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            for (String c : classes) {
                try {
                    table(Class.forName(c));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(c, e);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** The fields kept for an entity: its own and its superclasses' up to LitePalSupport, less static and transient ones. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && !c.getName().startsWith("org.litepal"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                if (f.getName().equalsIgnoreCase("id") && sqlType(f.getType()).equals("INTEGER") && f.getType() != String.class) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        // Fields of other types are not stored here; LitePal also keeps java.util.Date, char and
        // byte[] fields.
        return null;
    }

    static String table(Class<?> type) {
        String name = type.getSimpleName().toLowerCase();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
            getDatabase().execSQL(sql.append(')').toString());
        }
        return name;
    }

    static ContentValues values(Object entity) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object o = f.get(entity);
                String col = f.getName().toLowerCase();
                if (o == null) v.putNull(col);
                else if (o instanceof Boolean) v.put(col, (Boolean) o ? 1 : 0);
                else if (o instanceof Double || o instanceof Float) v.put(col, ((Number) o).doubleValue());
                else if (o instanceof Number) v.put(col, ((Number) o).longValue());
                else v.put(col, o.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    static <T> T read(Cursor c, Class<T> type) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field f : columns(type)) {
                int i = c.getColumnIndex(f.getName().toLowerCase());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(entity, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
            }
            long id = c.getLong(c.getColumnIndexOrThrow("id"));
            setId(entity, id);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the row id to the entity: LitePalSupport keeps it, and so does an "id" field of the entity's own. */
    static void setId(Object entity, long id) throws IllegalAccessException {
        if (entity instanceof org.litepal.crud.LitePalSupport) ((org.litepal.crud.LitePalSupport) entity).assignId(id);
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.getName().equalsIgnoreCase("id") || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(entity, (int) id);
                else if (t == long.class || t == Long.class) f.set(entity, id);
            }
        }
    }

    /** For LitePalSupport: inserts the entity or, once it has a row, updates that row. */
    public static void saveEntity(org.litepal.crud.LitePalSupport entity) {
        String table = table(entity.getClass());
        ContentValues v = values(entity);
        try {
            if (entity.isSaved()) {
                getDatabase().update(table, v, "id = ?", new String[]{String.valueOf(entity.getBaseObjId())});
            } else {
                // insertOrThrow lets a failed insert throw, while LitePal's save() reports a
                // failure by returning false.
                setId(entity, getDatabase().insertOrThrow(table, null, v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For LitePalSupport: writes the entity's fields to the row with the given id. */
    public static int updateEntity(org.litepal.crud.LitePalSupport entity, long id) {
        // Every column is written, defaults and nulls included; LitePal's update(id) writes only
        // fields holding non-default values unless setToDefault names them.
        return getDatabase().update(table(entity.getClass()), values(entity), "id = ?", new String[]{String.valueOf(id)});
    }

    /** For LitePalSupport: deletes the entity's row. */
    public static int deleteEntity(org.litepal.crud.LitePalSupport entity) {
        return getDatabase().delete(table(entity.getClass()), "id = ?", new String[]{String.valueOf(entity.getBaseObjId())});
    }

    public static <T> List<T> findAll(Class<T> type) {
        return new FluentQuery().find(type);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** Deletes the rows that match the conditions (a where clause with ? and its values), all without any. */
    public static int deleteAll(Class<?> type, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return getDatabase().delete(table(type), where, args);
    }
}
