// Stand-in for DBFlow 2.x's database definition, which no registry serves: an SQLiteOpenHelper
// that creates every table of FlowManager's table list (CREATE TABLE IF NOT EXISTS) whenever the
// database opens, and drops and recreates all tables on a version upgrade.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDefinition {
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, String name, int version) {
        this.helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                recreate(db);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                if (!db.isReadOnly()) createTables(db);
            }
        };
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    void close() {
        helper.close();
    }

    private static void createTables(SQLiteDatabase db) {
        for (Class<?> table : FlowManager.getTables()) {
            db.execSQL(FlowManager.getModelAdapter(table).getCreationQuery());
        }
    }

    private static void recreate(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        for (String table : names) db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        createTables(db);
    }
}
