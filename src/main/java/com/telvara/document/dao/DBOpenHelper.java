/*
 * Opens the greenDAO database and handles schema upgrades by migrating existing data instead of
 * discarding it. On a version change, MigrationHelper drives the process. It calls back to drop
 * and recreate every generated table through DaoMaster, then restores the saved rows into the new
 * schema.
 */
package com.telvara.document.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.todo.lib.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DBOpenHelper extends DaoMaster.DevOpenHelper {
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    /**
     * Overriding this replaces DevOpenHelper's own upgrade behaviour for every version change.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //操作数据库的更新，版本变化时会调用
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists flag comes from MigrationHelper, which decides when tables may
                // already be present.
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        });
    }
}
