package com.zalrofen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the cache tables named in Attributes. On a version change the cached JSON is dropped
 * and the tables are made again, since every row can be fetched from the server anew.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Must name every table onCreate creates, so an upgrade drops them all before they are made
     * again.
     */
    private static final String[] TABLES = {
            Attributes.TABLE_SOURCE,
            Attributes.TABLE_TEAM,
            Attributes.TABLE_FOLLOWUP_TODAY,
            Attributes.TABLE_FOLLOWUP_PAST,
            Attributes.TABLE_FOLLOWUP_FUTURE,
            Attributes.TABLE_LEAD_LIST,
            Attributes.TABLE_ENQUIRIES
    };

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Attributes.CREATE_SOURCE);
        db.execSQL(Attributes.CREATE_TEAM);
        db.execSQL(Attributes.CREATE_FOLLOWUP_TODAY);
        db.execSQL(Attributes.CREATE_FOLLOWUP_PAST);
        db.execSQL(Attributes.CREATE_FOLLOWUP_FUTURE);
        db.execSQL(Attributes.CREATE_LEAD_LIST);
        db.execSQL(Attributes.CREATE_ENQUIRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // "if exists" keeps the upgrade from failing on a table the old version never had.
            db.execSQL("drop table if exists " + table);
        }
        // Runs only after every drop, so each table starts empty.
        onCreate(db);
    }
}
