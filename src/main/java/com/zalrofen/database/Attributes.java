/*
 * Holds the SQLite database name and the table names, column names and CREATE TABLE statements for
 * a JSON cache. Every table has the same shape: an autoincrement integer _id key and a single text
 * column that stores a whole JSON payload as one string. Each cached list is therefore one row,
 * not one row per record.
 */
package com.zalrofen.database;

public class Attributes {

    // Database Name
    public static final String DATABASE_NAME = "fynmatedatabase";

    // Table Name
    public static final String TABLE_SOURCE = "table_sources";
    public static final String TABLE_TEAM = "table_team";

    // JSON column names
    public static final String SOURCE_JSON = "sources_json";
    public static final String TEAM_JSON = "team_json";

    //Table Create
    public static final String CREATE_SOURCE = "create table " + Attributes.TABLE_SOURCE + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.SOURCE_JSON
            + " text);";

    /**
     * Concatenates to "create table table_team (_id integer primary key autoincrement, team_json
     * text);", and every CREATE constant here follows this pattern with its own table and column.
     */
    public static final String CREATE_TEAM = "create table " + Attributes.TABLE_TEAM + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.TEAM_JSON
            + " text);";

    // Table Name
    public static final String TABLE_FOLLOWUP_TODAY = "table_followup_today";
    /**
     * Follow-ups are split into three separate tables, today, past and future, each with its own
     * JSON column, rather than one table holding all of them.
     */
    public static final String TABLE_FOLLOWUP_PAST = "table_followup_past";
    public static final String TABLE_FOLLOWUP_FUTURE = "table_followup_future";

    // JSON column names
    public static final String FOLLOWUP_TODAY_JSON = "followup_today_json";
    public static final String FOLLOWUP_PAST_JSON = "followup_past_json";
    public static final String FOLLOWUP_FUTURE_JSON = "followup_future_json";

    //Table Create
    public static final String CREATE_FOLLOWUP_TODAY = "create table " + Attributes.TABLE_FOLLOWUP_TODAY + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.FOLLOWUP_TODAY_JSON
            + " text);";

    public static final String CREATE_FOLLOWUP_PAST = "create table " + Attributes.TABLE_FOLLOWUP_PAST + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.FOLLOWUP_PAST_JSON
            + " text);";

    /**
     * Each CREATE string is built from the TABLE_ and _JSON constants, so renaming one of those
     * changes both the schema text and the names DBAdapter writes to and reads from.
     */
    public static final String CREATE_FOLLOWUP_FUTURE = "create table " + Attributes.TABLE_FOLLOWUP_FUTURE + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.FOLLOWUP_FUTURE_JSON
            + " text);";

    // Table Name
    public static final String TABLE_LEAD_LIST = "table_lead_list";

    // JSON column name
    public static final String LEAD_LIST_JSON = "lead_list_json";

    //Table Create
    public static final String CREATE_LEAD_LIST = "create table " + Attributes.TABLE_LEAD_LIST + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.LEAD_LIST_JSON
            + " text);";

    // Table Name
    public static final String TABLE_ENQUIRIES = "table_enquiries";

    // JSON column name
    public static final String ENQUIRIES_JSON = "enquiries_json";

    //Table Create
    public static final String CREATE_ENQUIRIES = "create table " + Attributes.TABLE_ENQUIRIES + " (_id " + "integer " +
            "primary " +
            "key " + "autoincrement, " + Attributes.ENQUIRIES_JSON
            + " text);";

}
