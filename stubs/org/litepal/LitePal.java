/*
 * Stand-in for LitePal (not served here): an object store on Android SQLite. The database name
 * and the model classes come from assets/litepal.xml; each class is a table of its fields, keyed
 * by an autoincrement id. Values always travel as SQL parameters.
 */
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
import java.util.List;

public class LitePal {
    private static SQLiteDatabase database;

    public static void initialize(Context context) {
        String name = "litepal";
        int version = 1;
        List<Class<?>> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                switch (parser.getName()) {
                    case "dbname":
                        name = parser.getAttributeValue(null, "value");
                        break;
                    case "version":
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                        break;
                    case "mapping":
                        models.add(Class.forName(parser.getAttributeValue(null, "class")));
                        break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        // The database opens at once inside initialize in this stub, whereas LitePal only keeps
        // the context here and opens the database on first use.
        database = new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) createTable(db, model);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Class<?> model : models) {
                    // Raising the version in litepal.xml drops and recreates every mapped table
                    // here, so all stored rows are lost, unlike LitePal, which upgrades tables in
                    // place and keeps their data.
                    db.execSQL("DROP TABLE IF EXISTS " + table(model));
                    createTable(db, model);
                }
            }
        }.getWritableDatabase();
    }

    static String table(Class<?> model) {
        return model.getSimpleName().toLowerCase();
    }

    /** The stored fields of a model: its own non-static ones, the id aside. */
    static List<Field> columns(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Field f : model.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.getName().equals("id")) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static void createTable(SQLiteDatabase db, Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table(model) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(model)) {
            Class<?> t = f.getType();
            String type = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(f.getName()).append(' ').append(type);
        }
        db.execSQL(sql.append(')').toString());
    }

    public static <T> T find(Class<T> model, long id) {
        List<T> found = query(model, "id = ?", new String[]{String.valueOf(id)}, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T> List<T> findAll(Class<T> model) {
        return query(model, null, null, "id");
    }

    /** Starts a query sorted by the given ORDER BY clause, such as "id desc". */
    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    static <T> List<T> query(Class<T> model, String where, String[] args, String order) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = database.query(table(model), null, where, args, null, null, order)) {
            while (cursor.moveToNext()) {
                T item = model.getDeclaredConstructor().newInstance();
                ((org.litepal.crud.LitePalSupport) item).assignId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field f : columns(model)) {
                    int i = cursor.getColumnIndexOrThrow(f.getName());
                    if (cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    // Only String and primitive int, long, boolean, float and double fields are
                    // read back; a boxed Integer or a Date field keeps its default here, where
                    // LitePal restores those types too.
                    if (t == String.class) f.set(item, cursor.getString(i));
                    else if (t == int.class) f.setInt(item, cursor.getInt(i));
                    else if (t == long.class) f.setLong(item, cursor.getLong(i));
                    else if (t == boolean.class) f.setBoolean(item, cursor.getInt(i) != 0);
                    else if (t == float.class) f.setFloat(item, cursor.getFloat(i));
                    else if (t == double.class) f.setDouble(item, cursor.getDouble(i));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Saves a model (LitePalSupport.save): an update of its row once it has one, else an insert. */
    public static boolean store(org.litepal.crud.LitePalSupport item) {
        ContentValues values = values(item);
        if (item.getBaseObjId() > 0) {
            return database.update(table(item.getClass()), values, "id = ?", new String[]{String.valueOf(item.getBaseObjId())}) > 0;
        }
        long id = database.insert(table(item.getClass()), null, values);
        if (id > 0) item.assignId(id);
        return id > 0;
    }

    private static ContentValues values(Object item) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(item.getClass())) {
                Object v = f.get(item);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
