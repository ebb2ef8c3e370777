/*
 * Wraps one writable SQLite connection over the JSON cache tables defined in Attributes. open must
 * run before any insert, query or delete, because they all use the database handle it sets. close
 * releases the handle and the helper, and its null checks let it run even when open never did.
 * Each insert method appends one row holding a whole JSON string, so a table keeps growing unless
 * deleteData clears it first; getAllData reads the rows back.
 */
package com.zalrofen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DBAdapter {

    SQLiteDatabase sqLiteDataBase;
    DBHelper sqLiteHelper;
    String TAG = "DBAdapter";
    Context context;

    public DBAdapter(Context context) {
        this.context = context;

    }

    public DBAdapter open() {
        // The helper is built with the database name from Attributes and schema version 1 on every
        // open.
        sqLiteHelper = new DBHelper(context, Attributes.DATABASE_NAME, null, 1);
        sqLiteDataBase = sqLiteHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (sqLiteDataBase != null && sqLiteDataBase.isOpen())
            sqLiteDataBase.close();
        if (sqLiteHelper != null)
            sqLiteHelper.close();
    }

    public void insertEnquiriesData(String enquiries_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.ENQUIRIES_JSON, enquiries_json);
        } catch (Exception e) {
        }
        // insert adds a new row on each call and never replaces the previous one. Calling
        // deleteData on the same table first leaves exactly one row after this insert.
        sqLiteDataBase.insert(Attributes.TABLE_ENQUIRIES, null, contentValues);
        Log.e("TAG", "ENQUIRIES DATA INSERTED");
    }

    public void insertFollowUpTodayData(String followup_today_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.FOLLOWUP_TODAY_JSON, followup_today_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_FOLLOWUP_TODAY, null, contentValues);
        Log.e("TAG", "FOLLOWUP_TODAY DATA INSERTED");
    }

    public void insertFollowUpPastData(String followup_past_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.FOLLOWUP_PAST_JSON, followup_past_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_FOLLOWUP_PAST, null, contentValues);
        Log.e("TAG", "FOLLOWUP_PAST DATA INSERTED");
    }

    public void insertFollowUpFutureData(String followup_future_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.FOLLOWUP_FUTURE_JSON, followup_future_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_FOLLOWUP_FUTURE, null, contentValues);
        Log.e("TAG", "FOLLOWUP_FUTURE DATA INSERTED");
    }

    public void insertTeamData(String team_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.TEAM_JSON, team_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_TEAM, null, contentValues);
        Log.e("TAG", "TEAM DATA INSERTED");
    }

    public void insertSourcesData(String sources_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.SOURCE_JSON, sources_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_SOURCE, null, contentValues);
        Log.e("TAG", "SOURCE DATA INSERTED");
    }

    public void insertLeadListData(String lead_list_json) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(Attributes.LEAD_LIST_JSON, lead_list_json);
        } catch (Exception e) {
        }
        sqLiteDataBase.insert(Attributes.TABLE_LEAD_LIST, null, contentValues);
        Log.e("TAG", "LEAD_LIST DATA INSERTED");
    }

    /**
     * Returns every row of the named table as a Cursor owned by the caller, who must move through
     * it and close it. The name is concatenated into the query text, so it must be an exact table
     * name such as Attributes.TABLE_LEAD_LIST. With the Attributes layout, the JSON text is in
     * column 1, after _id.
     */
    public Cursor getAllData(String table_name) {
        return sqLiteDataBase.rawQuery("select * from " + table_name, null);
    }

    /**
     * Removes every row while keeping the table, so later inserts go into the same table.
     */
    public void deleteData(String table_name){
        sqLiteDataBase.execSQL("delete from " + table_name);
    }




}
