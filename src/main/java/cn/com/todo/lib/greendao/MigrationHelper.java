/*
 * Keeps rows across a schema change: each table is copied to a "_TEMP" table, the caller's drop
 * and create steps rebuild the schema, and each rebuilt table gets back the columns it shares with
 * its copy. Tables the schema no longer creates are not restored, and every copy is dropped at the
 * end.
 */
package cn.com.todo.lib.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades a greenDAO database without losing rows: each table is copied aside, the schema is
 * dropped and created anew, and the columns that the old and new tables share are copied back.
 */
public class MigrationHelper {
    private static final String TEMP = "_TEMP";

    /**
     * The caller's schema steps; migrate calls drop and then create.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    public static void migrate(Database db, ReCreateAllTableListener listener) {
        List<String> tables = tableNames(db);
        for (String table : tables) {
            // Clears a copy left behind before, as CREATE TABLE fails on an existing name.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + TEMP + "\"");
            // CREATE TABLE AS copies rows and column names, not keys or constraints.
            db.execSQL("CREATE TABLE \"" + table + TEMP + "\" AS SELECT * FROM \"" + table + "\"");
        }
        listener.onDropAllTables(db, true);
        // Tables that the schema does not drop are not the schema's: they keep their rows as they are.
        List<String> kept = tableNames(db);
        listener.onCreateAllTables(db, false);
        List<String> created = tableNames(db);
        for (String table : tables) {
            // A table still present after the drop step, or absent after the create step, is
            // skipped.
            if (!kept.contains(table) && created.contains(table)) {
                List<String> columns = columnNames(db, table);
                // retainAll keeps the new table's order: old _id, CLOUD_ID, KEY against new _id,
                // CLOUD_ID, KEY, TITLE copies three columns and leaves TITLE at its default.
                columns.retainAll(columnNames(db, table + TEMP));
                if (!columns.isEmpty()) {
                    String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
                    db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names
                            + " FROM \"" + table + TEMP + "\"");
                }
            }
            db.execSQL("DROP TABLE \"" + table + TEMP + "\"");
        }
    }

    /**
     * Lists user tables, including any "_TEMP" copies, excluding SQLite's own tables and
     * android_metadata.
     */
    private static List<String> tableNames(Database db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
                new String[]{"table", "sqlite_%", "android_metadata"});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    private static List<String> columnNames(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
