/*
 * Stores configuration records and a queue of outgoing SMS in one SQLite database managed through
 * SQLiteOpenHelper. AddtoLocation creates a location row first, and the id it returns is the
 * location id that rows in the ten child tables carry: ports, zones, remotes, call and SMS memory,
 * installer, memory access, timer and panel settings. Child reads filter by that id, and child
 * updates match it together with a per-table item id. removeLocation deletes it across all of
 * those tables. The out_sender table is separate and uses status 0 and 1 to split its rows into
 * two lists. Each method opens the database through the helper and, in most methods, closes it
 * before returning.
 */
package com.quaviren.hvision.DBManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quaviren.hvision.model.Installer;
import com.quaviren.hvision.model.Location;
import com.quaviren.hvision.model.Memory;
import com.quaviren.hvision.model.MemoryAccess;
import com.quaviren.hvision.model.PanelSetting;
import com.quaviren.hvision.model.Port;
import com.quaviren.hvision.model.Remote;
import com.quaviren.hvision.model.SmsSender;
import com.quaviren.hvision.model.TimeSetting;
import com.quaviren.hvision.model.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * Every read maps columns by cursor position, not by name. Each getter therefore depends on the
 * column order in the matching CREATE statement in onCreate, and adding or reordering columns
 * means updating those indexes.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on devices with an older database, and
     * onUpgrade drops every table. A version bump therefore erases all stored locations, child
     * rows and queued SMS.
     */
    private static final int DATABASE_VERSION = 15;
    // Database Name
    private static final String DATABASE_NAME = "AddtoFav";

    /**
     * These strings are the table names stored on disk. Changing one without a version bump leaves
     * queries pointing at a table that does not exist in databases that are already installed.
     */
    private static final String TABLE_NAME_PORTS = "ports";
    private static final String TABLE_NAME_ZONES = "zones";
    private static final String TABLE_NAME_REMOTES = "remotes";
    private static final String TABLE_NAME_MEMORY_CALL = "memory_call";
    private static final String TABLE_NAME_MEMORY_SMS = "memory_sms";
    private static final String TABLE_NAME_INSTALLER = "installer_name";
    private static final String TABLE_NAME_MEMORY_ACCESS = "memory_access";
    /**
     * The stored location table is named exactly "locatoin", and existing databases hold a table
     * under that spelling.
     */
    private static final String TABLE_NAME_LOCATION = "locatoin";
    private static final String TABLE_NAME_PANEL_SETTING = "panel_setting";
    private static final String TABLE_NAME_TIME_SETTING = "time_setting";
    private static final String TABLE_NAME_OUT_SMS = "out_sender";


    /**
     * Surrogate INTEGER PRIMARY KEY column shared by every table except the location table, which
     * uses loc_id instead. The per-table item ids such as port_id are ordinary columns and are not
     * unique on their own.
     */
    private static final String KEY_ID = "id";

    /**
     * port_id is the caller's item number and is unique only together with port_location_id.
     * updatePort matches rows on that pair.
     */
    private static final String KEY_PORT_ID = "port_id";
    private static final String KEY_PORT_LOCATION_ID = "port_location_id";
    private static final String KEY_PORT_NAME = "port_name";
    private static final String KEY_PORT_SELECTED = "port_selected";
    private static final String KEY_PORT_STATUS = "port_status";

    /**
     * The zone_status column is created but is never written by addZone or read by getZones, so it
     * stays NULL.
     */
    private static final String KEY_ZONE_ID = "zone_id";
    private static final String KEY_ZONE_LOCATION_ID = "zone_location_id";
    private static final String KEY_ZONE_NAME = "zone_name";
    private static final String KEY_ZONE_STATUS = "zone_status";

    /**
     * remotes_active stores the remote's selection flag, and getRemotes reads it back as true only
     * when the stored integer is 1.
     */
    private static final String KEY_REMOTES_ID = "remotes_id";
    private static final String KEY_REMOTES_LOCATION_ID = "remotes_location_id";
    private static final String KEY_REMOTES_ACTIVE = "remotes_active";
    private static final String KEY_REMOTES_NAME = "remotes_name";

    /**
     * The phone string for call memory is stored in a column named "memory_name", as
     * KEY_MEMORY_CALL_PHONE defines.
     */
    private static final String KEY_MEMORY_CALL_ID = "memory_id";
    private static final String KEY_MEMORY_CALL_LOCATION_ID = "memory_location_id";
    private static final String KEY_MEMORY_CALL_PHONE = "memory_name";

    /**
     * The phone string for SMS memory is stored in the column "memory_sms_name".
     */
    private static final String KEY_MEMORY_SMS_ID = "memory_sms_id";
    private static final String KEY_MEMORY_SMS_LOCATION_ID = "memory_sms_location_id";
    private static final String KEY_MEMORY_SMS_PHONE = "memory_sms_name";

    /**
     * The two flag columns are written from isControl and isReport, and getMemoryAccess reads each
     * back as true only when the stored integer is 1.
     */
    private static final String KEY_MEMORY_ACCESS_ID = "memory_access_id";
    private static final String KEY_MEMORY_ACCESS_LOCATION_ID = "memory_access_location_id";
    private static final String KEY_MEMORY_ACCESS_CONTOL = "memory_control_id";
    private static final String KEY_MEMORY_ACCESS_REPORT = "memory_report_id";

    /**
     * This constant has the same column name string as KEY_MEMORY_SMS_LOCATION_ID. The two live in
     * different tables, so the names do not collide.
     */
    private static final String KEY_INSTALLER_LOCATION_ID = "memory_sms_location_id";
    private static final String KEY_INSTALLER_NAME = "installer_name";


    /**
     * loc_id is the INTEGER PRIMARY KEY of the location table and therefore the SQLite rowid. Its
     * value is what AddtoLocation returns and what every child row stores as its location id.
     */
    private static final String KEY_LOC_ID = "loc_id";
    private static final String KEY_LOC_NAME = "loc_name";
    private static final String KEY_LOC_PHONE_NUMBER = "loc_phone_number";
    private static final String KEY_LOC_PASS = "loc_pass";
    private static final String KEY_LOC_PASS_PART_1 = "loc_pass_part_1";
    private static final String KEY_LOC_PASS_PART_2 = "loc_pass_part_2";
    private static final String KEY_LOC_DEVICE_MODEL = "loc_device_model";
    private static final String KEY_LOC_SIM_TYPE = "loc_sim_model";
    private static final String KEY_LOC_REPORT = "loc_report";
    private static final String KEY_LOC_PORT_COUNT = "loc_port_count";
    private static final String KEY_LOC_ZONE_COUNT = "loc_zone_count";

    /**
     * Timer rows are keyed by the pair of location id and time_setting_id, which
     * updateTimerSetting and removeTimerSetting both match on.
     */
    private static final String KEY_TIMER_SETTING_ID = "time_setting_id";
    private static final String KEY_TIMER_SETTING_LOCATION_ID = "time_setting_location_id";
    private static final String KEY_TIMER_SETTING_ACTION_TYPE = "timer_setting_action";
    private static final String KEY_TIMER_SETTING_ACTION_VALIDATION = "timer_setting_validation";
    private static final String KEY_TIMER_SETTING_TIME = "timer_setting_time";

    /**
     * This constant holds the same string, "time_setting_location_id", as
     * KEY_TIMER_SETTING_LOCATION_ID. removeLocation deletes panel rows through the timer constant,
     * and that works only because the two strings are equal.
     */
    private static final String KEY_PANEL_SETTING_LOCATION_ID = "time_setting_location_id";
    private static final String KEY_PANEL_SETTING_ALERT = "panel_setting_alert";
    private static final String KEY_PANEL_SETTING_SINGLE_ALERT = "panel_setting_single_alert";
    private static final String KEY_PANEL_SETTING_ALERT_DURATION = "panel_setting_duration";


    /*****************
     * * Used for Out_Sender
     */
    private static final String KEY_SMS_ID = "id";
    /**
     * The out_sender columns below are written by addToOutSender and updateOutSender and read back
     * through the CUL_SMS_* positions.
     */
    private static final String KEY_SMS_IS_ONCE = "isOnce";
    private static final String KEY_SMS_MOBILE = "mobile";
    private static final String KEY_SMS_DATE_TIME = "date_time";
    private static final String KEY_SMS_STATUS = "status";
    private static final String KEY_SMS_MESSAGE = "message";
    private static final String KEY_SMS_MILTIME = "milTime";


    // Table Columns

    private static final int CUL_SMS_ID = 0;
    /**
     * Cursor positions in out_sender follow the CREATE order: 0 id, 1 isOnce, 2 mobile, 3
     * date_time, 4 status, 5 message, 6 milTime.
     */
    private static final int CUL_SMS_IS_ONCE = 1;
    /**
     * Each of these indexes must keep matching the column order in CREATE_SMS_TABLE.
     */
    private static final int CUL_SMS_MOBILE = 2;
    private static final int CUL_SMS_DATE_TIME = 3;
    private static final int CUL_SMS_STATUS = 4;
    private static final int CUL_SMS_MESSAGE = 5;
    private static final int CUL_SMS_MILTIME = 6;


    /**
     * The database file is not opened here; SQLiteOpenHelper creates or upgrades it on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        //  TABLE_NAME_PORTS

        String CREATE_PORT_TABLE = "CREATE TABLE " + TABLE_NAME_PORTS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PORT_ID + " INTEGER," + KEY_PORT_LOCATION_ID + " INTEGER," + KEY_PORT_NAME + " TEXT," + KEY_PORT_SELECTED + " INTEGER," + KEY_PORT_STATUS + " INTEGER" + ")";

        //  TABLE_NAME_ZONES
        String CREATE_ZONE_TABLE = "CREATE TABLE " + TABLE_NAME_ZONES + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ZONE_ID + " INTEGER," + KEY_ZONE_LOCATION_ID + " INTEGER," + KEY_ZONE_NAME + " TEXT," + KEY_ZONE_STATUS + " INTEGER" + ")";

        //  TABLE_NAME_REMOTES
        String CREATE_REMOTES_TABLE = "CREATE TABLE " + TABLE_NAME_REMOTES + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_REMOTES_ID + " INTEGER," + KEY_REMOTES_LOCATION_ID + " INTEGER," + KEY_REMOTES_ACTIVE + " INTEGER," + KEY_REMOTES_NAME + " TEXT" + ")";

        //  TABLE_NAME_MEMORY_CALL
        String CREATE_MEMORY_CALL = "CREATE TABLE " + TABLE_NAME_MEMORY_CALL + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_CALL_ID + " INTEGER," + KEY_MEMORY_CALL_LOCATION_ID + " INTEGER," + KEY_MEMORY_CALL_PHONE + " TEXT" + ")";

        //  TABLE_NAME_MEMORY_SMS
        String CREATE_MEMORY_SMS = "CREATE TABLE " + TABLE_NAME_MEMORY_SMS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_SMS_ID + " INTEGER," + KEY_MEMORY_SMS_LOCATION_ID + " INTEGER," + KEY_MEMORY_SMS_PHONE + " TEXT" + ")";

        //  TABLE_NAME_MEMORY_ACCESS
        String CREATE_MEMORY_ACCESS = "CREATE TABLE " + TABLE_NAME_MEMORY_ACCESS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_MEMORY_ACCESS_ID + " INTEGER," + KEY_MEMORY_ACCESS_LOCATION_ID + " INTEGER," + KEY_MEMORY_ACCESS_CONTOL + " INTEGER," + KEY_MEMORY_ACCESS_REPORT + " INTEGER" + ")";

        //  TABLE_NAME_LOCATION
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_NAME_LOCATION + "(" + KEY_LOC_ID + " INTEGER PRIMARY KEY," + KEY_LOC_NAME + " TEXT," + KEY_LOC_PHONE_NUMBER + " TEXT," + KEY_LOC_PASS + " TEXT," + KEY_LOC_PASS_PART_1 + " TEXT," + KEY_LOC_PASS_PART_2 + " TEXT," + KEY_LOC_DEVICE_MODEL + " TEXT," + KEY_LOC_SIM_TYPE + " INTEGER," + KEY_LOC_REPORT + " INTEGER," + KEY_LOC_PORT_COUNT + " INTEGER," + KEY_LOC_ZONE_COUNT + " INTEGER" + ")";

        //  TABLE_NAME_INSTALLER
        String CREATE_INSTALLER_NAME_TABLE = "CREATE TABLE " + TABLE_NAME_INSTALLER + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_INSTALLER_LOCATION_ID + " INTEGER," + KEY_INSTALLER_NAME + " TEXT" + ")";

        // Time Setting
        String CREATE_TIME_SETTING_TABLE = "CREATE TABLE " + TABLE_NAME_TIME_SETTING + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TIMER_SETTING_ID + " INTEGER," + KEY_TIMER_SETTING_LOCATION_ID + " INTEGER," + KEY_TIMER_SETTING_ACTION_TYPE + " INTEGER," + KEY_TIMER_SETTING_ACTION_VALIDATION + " INTEGER," + KEY_TIMER_SETTING_TIME + " TEXT" + ")";

        //Panel Configuration
        String CREATE_PANEL_SETTING_TABLE = "CREATE TABLE " + TABLE_NAME_PANEL_SETTING + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PANEL_SETTING_LOCATION_ID + " INTEGER," + KEY_PANEL_SETTING_ALERT + " INTEGER," + KEY_PANEL_SETTING_SINGLE_ALERT + " INTEGER," + KEY_PANEL_SETTING_ALERT_DURATION + " TEXT" + ")";

        //Out Sender
        String CREATE_SMS_TABLE = "CREATE TABLE " + TABLE_NAME_OUT_SMS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SMS_IS_ONCE + " INTEGER," + KEY_SMS_MOBILE + " TEXT," + KEY_SMS_DATE_TIME + " TEXT," + KEY_SMS_STATUS + " INTEGER," + KEY_SMS_MESSAGE + " TEXT," + KEY_SMS_MILTIME + " TEXT" + ")";

        // The location table is created first to mirror its role as the parent, but no foreign
        // keys are declared. Child rows are linked only by equal location id values, and
        // removeLocation cleans them up by hand.
        db.execSQL(CREATE_LOCATION_TABLE);
        db.execSQL(CREATE_PORT_TABLE);
        db.execSQL(CREATE_ZONE_TABLE);
        db.execSQL(CREATE_REMOTES_TABLE);
        db.execSQL(CREATE_MEMORY_CALL);
        db.execSQL(CREATE_MEMORY_SMS);
        db.execSQL(CREATE_INSTALLER_NAME_TABLE);
        db.execSQL(CREATE_MEMORY_ACCESS);
        db.execSQL(CREATE_TIME_SETTING_TABLE);
        db.execSQL(CREATE_PANEL_SETTING_TABLE);
        db.execSQL(CREATE_SMS_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_LOCATION);
        // An upgrade from any older version keeps no data. All eleven tables are dropped and then
        // rebuilt empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PORTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_ZONES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_REMOTES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_CALL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_SMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_INSTALLER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MEMORY_ACCESS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TIME_SETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PANEL_SETTING);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_OUT_SMS);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts a location and returns its new loc_id, narrowed from the long row id. SQLite's
     * insert returns -1 on failure, so the caller gets -1 in that case. With rows 1 and 2 present,
     * the next location gets id 3, and that id is then passed as the location id to the child add
     * methods.
     */
    public int AddtoLocation(Location loc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_LOC_NAME, loc.getName());
        value.put(KEY_LOC_PHONE_NUMBER, loc.getPhoneNumber());
        value.put(KEY_LOC_PASS, loc.getPass());
        value.put(KEY_LOC_PASS_PART_1, loc.getPassPart1());
        value.put(KEY_LOC_PASS_PART_2, loc.getPassPart2());
        value.put(KEY_LOC_DEVICE_MODEL, loc.getDeviceModel());
        value.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        value.put(KEY_LOC_REPORT, loc.getReport());
        value.put(KEY_LOC_PORT_COUNT, loc.getPortCount());
        value.put(KEY_LOC_ZONE_COUNT, loc.getZoneCount());
        // Inserting Row
        long id = db.insert(TABLE_NAME_LOCATION, null, value);
        db.close(); // Closing database connection
        return (int) id;
    }

    /**
     * Appends a port row and does not check for an existing row with the same location id and
     * port_id. Calling this twice for one port leaves two rows, and getPorts will return both.
     */
    public void AddPort(Port port) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_PORT_ID, port.getId());
        value.put(KEY_PORT_LOCATION_ID, port.getLocationID());
        value.put(KEY_PORT_NAME, port.getName());
        value.put(KEY_PORT_SELECTED, port.isSelected());
        value.put(KEY_PORT_STATUS, port.getStatus());
        Log.v("AddPort", port.getLocationID() + " " + port.getName());
        // Inserting Row
        db.insert(TABLE_NAME_PORTS, null, value);

        db.close(); // Closing database connection
    }

    /**
     * Writes only the id, location id and name, so zone_status is left NULL.
     */
    public void addZone(Zone zone) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_ZONE_ID, zone.getId());
        value.put(KEY_ZONE_LOCATION_ID, zone.getLocationID());
        value.put(KEY_ZONE_NAME, zone.getName());
        // Inserting Row
        db.insert(TABLE_NAME_ZONES, null, value);
        db.close(); // Closing database connection
    }

    /**
     * The selection flag is stored in remotes_active as an integer. getRemotes maps 1 to true and
     * any other value, including NULL, to false.
     */
    public void addRemotes(Remote remote) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_REMOTES_ID, remote.getId());
        value.put(KEY_REMOTES_LOCATION_ID, remote.getLocationID());
        value.put(KEY_REMOTES_ACTIVE, remote.isSelected());
        value.put(KEY_REMOTES_NAME, remote.getName());
        Log.v("addRemotes", remote.isSelected() + "");
        // Inserting Row
        db.insert(TABLE_NAME_REMOTES, null, value);
        db.close(); // Closing database connection
    }

    /**
     * Appends a call-memory row. Duplicates of the same id and location are not merged;
     * updateMemoryCall is the path that changes an existing row.
     */
    public void addMemoryCall(Memory mem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_MEMORY_CALL_ID, mem.getId());
        value.put(KEY_MEMORY_CALL_LOCATION_ID, mem.getLocationID());
        value.put(KEY_MEMORY_CALL_PHONE, mem.getPhone());
        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_CALL, null, value);
        db.close(); // Closing database connection
    }

    /**
     * Same shape as addMemoryCall, but the row goes to memory_sms.
     */
    public void addMemorySMS(Memory mem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_MEMORY_SMS_ID, mem.getId());
        value.put(KEY_MEMORY_SMS_LOCATION_ID, mem.getLocationID());
        value.put(KEY_MEMORY_SMS_PHONE, mem.getPhone());
        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_SMS, null, value);
        db.close(); // Closing database connection
    }

    /**
     * Both flags are stored as integers in their columns, and getMemoryAccess reads 1 as true.
     */
    public void AddMemoryAccess(MemoryAccess mem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_MEMORY_ACCESS_ID, mem.getId());
        value.put(KEY_MEMORY_ACCESS_LOCATION_ID, mem.getLocationID());
        value.put(KEY_MEMORY_ACCESS_CONTOL, mem.isControl());
        value.put(KEY_MEMORY_ACCESS_REPORT, mem.isReport());
        // Inserting Row
        db.insert(TABLE_NAME_MEMORY_ACCESS, null, value);
        db.close(); // Closing database connection
    }

    /**
     * The installer table has no item id. Its rows are identified only by location id, and
     * getInstaller returns just the first matching row.
     */
    public void addInstallerName(Installer insta) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_INSTALLER_LOCATION_ID, insta.getLocationID());
        value.put(KEY_INSTALLER_NAME, insta.getName());
        // Inserting Row
        db.insert(TABLE_NAME_INSTALLER, null, value);
        db.close(); // Closing database connection
    }

    /**
     * The timer time is stored as text, unchanged from getTime. Rows are later found by the pair
     * of location id and timer id.
     */
    public void addTimeSetting(TimeSetting tSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_TIMER_SETTING_ID, tSetting.getId());
        value.put(KEY_TIMER_SETTING_LOCATION_ID, tSetting.getLocationID());
        value.put(KEY_TIMER_SETTING_ACTION_TYPE, tSetting.getActionType());
        value.put(KEY_TIMER_SETTING_ACTION_VALIDATION, tSetting.getValidation());
        value.put(KEY_TIMER_SETTING_TIME, tSetting.getTime());
        // Inserting Row
        db.insert(TABLE_NAME_TIME_SETTING, null, value);
        db.close(); // Closing database connection
    }

    /**
     * Panel settings are keyed only by location id. Adding a second row for one location leaves
     * getPanelSetting returning whichever row the cursor yields first.
     */
    public void addPanelSetting(PanelSetting pSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(KEY_PANEL_SETTING_LOCATION_ID, pSetting.getLocationID());
        value.put(KEY_PANEL_SETTING_ALERT, pSetting.isAlert());
        value.put(KEY_PANEL_SETTING_SINGLE_ALERT, pSetting.getSingleAlert());
        value.put(KEY_PANEL_SETTING_ALERT_DURATION, pSetting.getDuration());
        // Inserting Row
        db.insert(TABLE_NAME_PANEL_SETTING, null, value);
        db.close(); // Closing database connection
    }

    /**
     * Returns every location sorted by loc_id descending, so ids 1, 2 and 3 come back as 3, 2, 1.
     * The list is empty when the table is empty. Indexes 0 to 10 follow the column order of
     * CREATE_LOCATION_TABLE.
     */
    public ArrayList<Location> getAllLocations() {
        ArrayList<Location> dataList = new ArrayList<Location>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_LOCATION + " order by " + KEY_LOC_ID + " desc";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Location loc = new Location();
                loc.setId(cursor.getInt(0));
                loc.setName(cursor.getString(1));
                loc.setPhoneNumber(cursor.getString(2));
                loc.setPass(cursor.getString(3));
                loc.setPassPart1(cursor.getString(4));
                loc.setPassPart2(cursor.getString(5));
                loc.setDeviceModel(cursor.getString(6));
                loc.setSimType(cursor.getInt(7));
                loc.setReport(cursor.getInt(8));
                loc.setPortCount(cursor.getInt(9));
                loc.setZoneCount(cursor.getInt(10));
                dataList.add(loc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Returns null when no location has this id. The id is compared as an unquoted integer
     * literal.
     */
    public Location getLocation(int id) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_LOCATION + " WHERE " + KEY_LOC_ID + "=" + id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Location loc = null;
        if (cursor.moveToFirst()) {
            loc = new Location();
            loc.setId(cursor.getInt(0));
            loc.setName(cursor.getString(1));
            loc.setPhoneNumber(cursor.getString(2));
            loc.setPass(cursor.getString(3));
            loc.setPassPart1(cursor.getString(4));
            loc.setPassPart2(cursor.getString(5));
            loc.setDeviceModel(cursor.getString(6));
            loc.setSimType(cursor.getInt(7));
            loc.setReport(cursor.getInt(8));
            loc.setPortCount(cursor.getInt(9));
            loc.setZoneCount(cursor.getInt(10));
        }
        cursor.close();
        db.close();
        return loc;
    }

    /**
     * The location id is compared as a quoted text literal. SQLite applies the column's INTEGER
     * affinity, so '5' matches 5. Index 0, the surrogate id, is skipped and the port id is read
     * from index 1. Returns an empty list when nothing matches.
     */
    public ArrayList<Port> getPorts(int locationID) {
        ArrayList<Port> dataList = new ArrayList<Port>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_PORTS + " WHERE " + KEY_PORT_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Port port = new Port();
                port.setId(cursor.getInt(1));
                port.setLocationID(cursor.getInt(2));
                port.setName(cursor.getString(3));
                // Only a stored 1 counts as selected, which matches how a boolean is written
                // through ContentValues.
                port.setSelected((cursor.getInt(4) == 1) ? true : false);
                port.setStatus(cursor.getInt(5));
                dataList.add(port);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Only the id, location id and name are read. Every returned zone is marked selected
     * regardless of the stored row.
     */
    public ArrayList<Zone> getZones(int locationID) {
        ArrayList<Zone> dataList = new ArrayList<Zone>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_ZONES + " WHERE " + KEY_ZONE_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Zone zone = new Zone();
                zone.setId(cursor.getInt(1));
                zone.setLocationID(cursor.getInt(2));
                zone.setName(cursor.getString(3));
                zone.setSelected(true);
                dataList.add(zone);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Columns follow CREATE_REMOTES_TABLE: 1 remotes_id, 2 location id, 3 active flag, 4 name.
     */
    public ArrayList<Remote> getRemotes(int locationID) {
        ArrayList<Remote> dataList = new ArrayList<Remote>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_REMOTES + " WHERE " + KEY_REMOTES_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Remote remot = new Remote();
                remot.setId(cursor.getInt(1));
                remot.setLocationID(cursor.getInt(2));
                remot.setSelected((cursor.getInt(3) == 1) ? true : false);
                Log.v("getRemotes", remot.isSelected() + "");
                remot.setName(cursor.getString(4));
                dataList.add(remot);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Reads index 1 as the location id and index 2 as the name, following
     * CREATE_INSTALLER_NAME_TABLE. Returns null when the location has no installer row.
     */
    public Installer getInstaller(int locationID) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_INSTALLER + " WHERE " + KEY_INSTALLER_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Installer insta = null;
        if (cursor.moveToFirst()) {
            insta = new Installer();
            insta.setLocationID(cursor.getInt(1));
            insta.setName(cursor.getString(2));
        }
        cursor.close();
        db.close();
        return insta;
    }

    /**
     * Every returned entry is marked selected; the table has no column for that flag.
     */
    public ArrayList<Memory> getMemoryCall(int locationID) {
        ArrayList<Memory> dataList = new ArrayList<Memory>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_CALL + " WHERE " + KEY_MEMORY_CALL_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Memory mem = new Memory();
                mem.setId(cursor.getInt(1));
                mem.setLocationID(cursor.getInt(2));
                mem.setPhone(cursor.getString(3));
                mem.setSelected(true);
                dataList.add(mem);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Same mapping as getMemoryCall, but read from memory_sms.
     */
    public ArrayList<Memory> getMemorySMS(int locationID) {
        ArrayList<Memory> dataList = new ArrayList<Memory>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_SMS + " WHERE " + KEY_MEMORY_SMS_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Memory mem = new Memory();
                mem.setId(cursor.getInt(1));
                mem.setLocationID(cursor.getInt(2));
                mem.setPhone(cursor.getString(3));
                mem.setSelected(true);
                dataList.add(mem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Index 3 is the control flag and index 4 is the report flag. Each is true only when it equals
     * 1.
     */
    public ArrayList<MemoryAccess> getMemoryAccess(int locationID) {
        ArrayList<MemoryAccess> dataList = new ArrayList<MemoryAccess>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_MEMORY_ACCESS + " WHERE " + KEY_MEMORY_ACCESS_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MemoryAccess memAccess = new MemoryAccess();
                memAccess.setId(cursor.getInt(1));
                memAccess.setLocationID(cursor.getInt(2));
                memAccess.setControl((cursor.getInt(3) == 1) ? true : false);
                memAccess.setReport((cursor.getInt(4) == 1) ? true : false);
                dataList.add(memAccess);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Indexes 1 to 5 follow CREATE_TIME_SETTING_TABLE. Rows come back in whatever order SQLite
     * returns them, because no ORDER BY is given.
     */
    public ArrayList<TimeSetting> getTimerSetting(int locationID) {
        ArrayList<TimeSetting> dataList = new ArrayList<TimeSetting>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME_TIME_SETTING + " WHERE " + KEY_TIMER_SETTING_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TimeSetting timeSetting = new TimeSetting();
                timeSetting.setId(cursor.getInt(1));
                timeSetting.setLocationID(cursor.getInt(2));
                timeSetting.setActionType(cursor.getInt(3));
                timeSetting.setValidation(cursor.getInt(4));
                timeSetting.setTime(cursor.getString(5));
                dataList.add(timeSetting);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Index 3 (single alert) and index 4 (duration) are both read as strings. The single-alert
     * column is declared INTEGER, so its number comes back in text form. Returns null when the
     * location has no panel row.
     */
    public PanelSetting getPanelSetting(int locationID) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME_PANEL_SETTING + " WHERE " + KEY_PANEL_SETTING_LOCATION_ID + " = '" + locationID + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        PanelSetting pSetting = null;
        if (cursor.moveToFirst()) {
            pSetting = new PanelSetting();
            pSetting.setLocationID(cursor.getInt(1));
            pSetting.setAlert((cursor.getInt(2) == 1) ? true : false);
            pSetting.setSingleAlert(cursor.getString(3));
            pSetting.setDuration(cursor.getString(4));
        }
        cursor.close();
        db.close();
        return pSetting;
    }

    /**
     * Rewrites every location column except loc_id, which is used only to choose the row. When no
     * row has that id, nothing changes and no row is inserted.
     */
    public void updateLocation(Location loc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_NAME, loc.getName());
        cv.put(KEY_LOC_PHONE_NUMBER, loc.getPhoneNumber());
        cv.put(KEY_LOC_PASS, loc.getPass());
        cv.put(KEY_LOC_PASS_PART_1, loc.getPassPart1());
        cv.put(KEY_LOC_PASS_PART_2, loc.getPassPart2());
        cv.put(KEY_LOC_DEVICE_MODEL, loc.getDeviceModel());
        cv.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        cv.put(KEY_LOC_REPORT, loc.getReport());
        cv.put(KEY_LOC_PORT_COUNT, loc.getPortCount());
        cv.put(KEY_LOC_ZONE_COUNT, loc.getZoneCount());
        // updating row
        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Changes only the SIM type and report columns, leaving name, phone, passwords and counts
     * untouched.
     */
    public void updateExtraLocation(Location loc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_SIM_TYPE, loc.getSimType());
        cv.put(KEY_LOC_REPORT, loc.getReport());
        // updating row
        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Changes only loc_pass. The two pass-part columns keep their earlier values unless
     * updateLocation writes them.
     */
    public void updateLocationPass(Location loc) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_LOC_PASS, loc.getPass());
        // updating row
        db.update(TABLE_NAME_LOCATION, cv, KEY_LOC_ID + "='" + loc.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Matches on location id and port id, not on the surrogate key. If duplicate rows exist for
     * that pair, all of them get the new name, flag and status.
     */
    public void updatePort(Port port) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PORT_NAME, port.getName());
        cv.put(KEY_PORT_SELECTED, port.isSelected());
        cv.put(KEY_PORT_STATUS, port.getStatus());
        // updating row
        db.update(TABLE_NAME_PORTS, cv, KEY_PORT_LOCATION_ID + "='" + port.getLocationID() + "' and " + KEY_PORT_ID + "='" + port.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Updates only the name; zone_status is not touched here.
     */
    public void updateZone(Zone zone) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_ZONE_NAME, zone.getName());
        // updating row
        db.update(TABLE_NAME_ZONES, cv, KEY_ZONE_LOCATION_ID + "='" + zone.getLocationID() + "' and " + KEY_ZONE_ID + "='" + zone.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Renames every installer row of the location, since the WHERE clause has no item id.
     */
    public void updateInstaller(Installer insta) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_INSTALLER_NAME, insta.getName());
        // updating row
        db.update(TABLE_NAME_INSTALLER, cv, KEY_INSTALLER_LOCATION_ID + "='" + insta.getLocationID() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Changes only the name. The active flag is handled separately by updateRemoteActivation, so
     * either can be saved without overwriting the other.
     */
    public void updateRemoteName(Remote remote) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_REMOTES_NAME, remote.getName());
        // updating row
        db.update(TABLE_NAME_REMOTES, cv, KEY_REMOTES_LOCATION_ID + "='" + remote.getLocationID() + "' and " + KEY_REMOTES_ID + "='" + remote.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Stores the selection flag as the active column, and getRemotes reads it back as true only
     * for 1.
     */
    public void updateRemoteActivation(Remote remote) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_REMOTES_ACTIVE, remote.isSelected());
        // updating row
        db.update(TABLE_NAME_REMOTES, cv, KEY_REMOTES_LOCATION_ID + "='" + remote.getLocationID() + "' and " + KEY_REMOTES_ID + "='" + remote.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Replaces the phone string of the call-memory row that matches the location and memory id
     * pair.
     */
    public void updateMemoryCall(Memory mem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_CALL_PHONE, mem.getPhone());
        // updating row
        db.update(TABLE_NAME_MEMORY_CALL, cv, KEY_MEMORY_CALL_LOCATION_ID + "='" + mem.getLocationID() + "' and " + KEY_MEMORY_CALL_ID + "='" + mem.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Same as updateMemoryCall, but for memory_sms.
     */
    public void updateMemorySMS(Memory mem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_SMS_PHONE, mem.getPhone());
        // updating row
        db.update(TABLE_NAME_MEMORY_SMS, cv, KEY_MEMORY_SMS_LOCATION_ID + "='" + mem.getLocationID() + "' and " + KEY_MEMORY_SMS_ID + "='" + mem.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Both flags are rewritten together, so the caller must pass the current value of the one it
     * is not changing.
     */
    public void updateMemoryAccess(MemoryAccess memAccess) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_MEMORY_ACCESS_CONTOL, memAccess.isControl());
        cv.put(KEY_MEMORY_ACCESS_REPORT, memAccess.isReport());
        // updating row
        db.update(TABLE_NAME_MEMORY_ACCESS, cv, KEY_MEMORY_ACCESS_LOCATION_ID + "='" + memAccess.getLocationID() + "' and " + KEY_MEMORY_ACCESS_ID + "='" + memAccess.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Matches on location id plus timer id, the same pair that removeTimerSetting uses.
     */
    public void updateTimerSetting(TimeSetting tSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_TIMER_SETTING_ACTION_TYPE, tSetting.getActionType());
        cv.put(KEY_TIMER_SETTING_ACTION_VALIDATION, tSetting.getValidation());
        cv.put(KEY_TIMER_SETTING_TIME, tSetting.getTime());
        // updating row
        db.update(TABLE_NAME_TIME_SETTING, cv, KEY_TIMER_SETTING_LOCATION_ID + "='" + tSetting.getLocationID() + "' and " + KEY_TIMER_SETTING_ID + "='" + tSetting.getId() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Updates every panel row of the location, because only the location id is matched.
     */
    public void updatePanelSetting(PanelSetting pSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PANEL_SETTING_ALERT, pSetting.isAlert());
        cv.put(KEY_PANEL_SETTING_SINGLE_ALERT, pSetting.getSingleAlert());
        cv.put(KEY_PANEL_SETTING_ALERT_DURATION, pSetting.getDuration());
        // updating row
        db.update(TABLE_NAME_PANEL_SETTING, cv, KEY_PANEL_SETTING_LOCATION_ID + "='" + pSetting.getLocationID() + "'", null);
        db.close(); // Closing database connection
    }

    /**
     * Deletes the location and then its rows in the ten child tables, using bound arguments. The
     * deletes run one after another outside any transaction. The out_sender table has no location
     * column and is left unchanged.
     */
    public void removeLocation(int locID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_LOCATION, KEY_LOC_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_PORTS, KEY_PORT_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_ZONES, KEY_ZONE_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_REMOTES, KEY_REMOTES_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_MEMORY_CALL, KEY_MEMORY_CALL_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_MEMORY_SMS, KEY_MEMORY_SMS_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_INSTALLER, KEY_INSTALLER_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_MEMORY_ACCESS, KEY_MEMORY_ACCESS_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_TIME_SETTING, KEY_TIMER_SETTING_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.delete(TABLE_NAME_PANEL_SETTING, KEY_TIMER_SETTING_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.close(); // Closing database connection
    }

    /**
     * Deletes only the timer row that matches both the location and timer id. Other timers of the
     * same location remain.
     */
    public void removeTimerSetting(TimeSetting tSetting) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_TIME_SETTING, KEY_TIMER_SETTING_LOCATION_ID + " = ? and " + KEY_TIMER_SETTING_ID + " = ?", new String[]{String.valueOf(tSetting.getLocationID()), String.valueOf(tSetting.getId())});
        db.close(); // Closing database connection
    }

    /**
     * Clears every port of a location but leaves the location and its other child rows in place.
     */
    public void removePorts(int locID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_PORTS, KEY_PORT_LOCATION_ID + " = ?", new String[]{String.valueOf(locID)});
        db.close(); // Closing database connection
    }

    /**
     * Empties the location table and all ten child tables but not out_sender, so queued and sent
     * SMS rows survive. The table definitions are kept, and the database is not closed here.
     */
    public void removeAllTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAME_LOCATION);
        db.execSQL("delete from " + TABLE_NAME_PORTS);
        db.execSQL("delete from " + TABLE_NAME_ZONES);
        db.execSQL("delete from " + TABLE_NAME_REMOTES);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_CALL);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_SMS);
        db.execSQL("delete from " + TABLE_NAME_INSTALLER);
        db.execSQL("delete from " + TABLE_NAME_MEMORY_ACCESS);
        db.execSQL("delete from " + TABLE_NAME_TIME_SETTING);
        db.execSQL("delete from " + TABLE_NAME_PANEL_SETTING);
    }

    /**
     * getWritableDatabase reopens the database if it was closed, so this call opens and then
     * closes it in either case.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }


    /**
     * The query for pending rows (status 0) only decides which branch runs. Each branch inserts
     * the same six columns. Returns true whenever no exception escapes, and the value returned by
     * insert is not read.
     */
    public boolean addToOutSender(SmsSender smsSender) {

        SQLiteDatabase db2 = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_SMS_STATUS + " = 0 ORDER BY " + KEY_SMS_MILTIME;

        Cursor cursor = db2.rawQuery(query, null);

        // Logs the SELECT text under the tag TEST.
        Log.d("TEST", query);


        if (cursor.moveToFirst()) {
            cursor.close();


            // When at least one pending row exists, the sender is still inserted as a row of its
            // own beside them; SQLite assigns its id, so smsSender.getId() is not used.
            try {

                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put(KEY_SMS_IS_ONCE, smsSender.get_is_once());
                values.put(KEY_SMS_MOBILE, smsSender.getMobile());
                values.put(KEY_SMS_DATE_TIME, smsSender.getDate_time());
                values.put(KEY_SMS_STATUS, smsSender.getStatus());
                values.put(KEY_SMS_MESSAGE, smsSender.getMessage());
                values.put(KEY_SMS_MILTIME, smsSender.getMiltime());
                db.insert(TABLE_NAME_OUT_SMS, null, values);


                db.close();

                return true;


            } catch (Exception e) {

                return false;
            }

        } else {
            // With no pending rows the sender is inserted the same way, and SQLite again assigns
            // the id.
            cursor.close();

            try {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put(KEY_SMS_IS_ONCE, smsSender.get_is_once());
                values.put(KEY_SMS_MOBILE, smsSender.getMobile());
                values.put(KEY_SMS_DATE_TIME, smsSender.getDate_time());
                values.put(KEY_SMS_STATUS, smsSender.getStatus());
                values.put(KEY_SMS_MESSAGE, smsSender.getMessage());
                values.put(KEY_SMS_MILTIME, smsSender.getMiltime());

                db.insert(TABLE_NAME_OUT_SMS, null, values);
                db.close(); // Closing database connection

                return true;


            } catch (Exception e) {


                return false;
            }

        }


    }

    /**
     * Overwrites all six data columns of the row whose id equals smsSender.getId(). That id has to
     * come from a row read back out of out_sender, because addToOutSender lets SQLite choose it.
     * An unmatched id changes nothing but still returns true.
     */
    public boolean updateOutSender(SmsSender smsSender) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put(KEY_SMS_IS_ONCE, smsSender.get_is_once());
            values.put(KEY_SMS_MOBILE, smsSender.getMobile());
            values.put(KEY_SMS_DATE_TIME, smsSender.getDate_time());
            values.put(KEY_SMS_STATUS, smsSender.getStatus());
            values.put(KEY_SMS_MESSAGE, smsSender.getMessage());
            values.put(KEY_SMS_MILTIME, smsSender.getMiltime());

            db.update(TABLE_NAME_OUT_SMS, values, KEY_ID + " = ?", new String[]{String.valueOf(smsSender.getId())});
            db.close();


            return true;

        } catch (Exception e) {

            return false;
        }


    }


    /**
     * Deletes every out_sender row whose milTime equals the argument, so duplicates of the same
     * value are all removed. milTime is bound as a parameter.
     */
    public void deleteByDate(String miltime) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "DELETE  FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_SMS_MILTIME + " = ?";
        db.execSQL(query, new Object[]{miltime});
        db.close();
    }

    /**
     * Returns the pending row (status 0) with the smallest milTime, or null when none is pending.
     * milTime is TEXT, so the ordering compares strings and matches numeric order only when the
     * values have the same number of digits.
     */
    public SmsSender getMyLastItem() {


        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_SMS_STATUS + " = 0 ORDER BY " + KEY_SMS_MILTIME;
        Cursor cursor = db.rawQuery(query, null);

        Log.d("TEST", query);


        if (cursor.moveToFirst()) {
            SmsSender smsSender = new SmsSender();
            smsSender.setId(cursor.getInt(CUL_SMS_ID));
            smsSender.set_is_once(cursor.getInt(CUL_SMS_IS_ONCE));
            smsSender.setMobile(cursor.getString(CUL_SMS_MOBILE));
            smsSender.setDate_time(cursor.getString(CUL_SMS_DATE_TIME));
            smsSender.setStatus(cursor.getString(CUL_SMS_STATUS));
            smsSender.setMessage(cursor.getString(CUL_SMS_MESSAGE));
            smsSender.setMiltime(cursor.getString(CUL_SMS_MILTIME));
            cursor.close();

            return smsSender;

        } else {
            cursor.close();
            return null;
        }


    }

    /**
     * Returns every out_sender row in both statuses, in the order SQLite yields them. Status is
     * read as a string through setStatus.
     */
    public List<SmsSender> getAllSmSSender() {
        List<SmsSender> groupModelsList = new ArrayList<SmsSender>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_OUT_SMS;


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SmsSender smsSender = new SmsSender();
                smsSender.setId(cursor.getInt(CUL_SMS_ID));
                smsSender.set_is_once(cursor.getInt(CUL_SMS_IS_ONCE));
                smsSender.setMobile(cursor.getString(CUL_SMS_MOBILE));
                smsSender.setDate_time(cursor.getString(CUL_SMS_DATE_TIME));
                smsSender.setStatus(cursor.getString(CUL_SMS_STATUS));
                smsSender.setMessage(cursor.getString(CUL_SMS_MESSAGE));
                smsSender.setMiltime(cursor.getString(CUL_SMS_MILTIME));
                groupModelsList.add(smsSender);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return groupModelsList;

    }

    /**
     * Returns pending rows (status 0), newest date_time first. date_time is TEXT, so "newest"
     * means greatest in string order.
     */
    public List<SmsSender> getDontSendsms() {
        List<SmsSender> groupModelsList = new ArrayList<SmsSender>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_SMS_STATUS + " = 0 ORDER BY " + KEY_SMS_DATE_TIME + " DESC ;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SmsSender smsSender = new SmsSender();
                smsSender.setId(cursor.getInt(CUL_SMS_ID));
                smsSender.set_is_once(cursor.getInt(CUL_SMS_IS_ONCE));
                smsSender.setMobile(cursor.getString(CUL_SMS_MOBILE));
                smsSender.setDate_time(cursor.getString(CUL_SMS_DATE_TIME));
                smsSender.setStatus(cursor.getString(CUL_SMS_STATUS));
                smsSender.setMessage(cursor.getString(CUL_SMS_MESSAGE));
                smsSender.setMiltime(cursor.getString(CUL_SMS_MILTIME));
                groupModelsList.add(smsSender);
            } while (cursor.moveToNext());
        }
        cursor.close();


        return groupModelsList;

    }

    /**
     * Same mapping as getDontSendsms, but selects status 1 rows.
     */
    public List<SmsSender> getSendsms() {
        List<SmsSender> groupModelsList = new ArrayList<SmsSender>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_SMS_STATUS + " = 1 ORDER BY " + KEY_SMS_DATE_TIME + " DESC ;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                SmsSender smsSender = new SmsSender();
                smsSender.setId(cursor.getInt(CUL_SMS_ID));
                smsSender.set_is_once(cursor.getInt(CUL_SMS_IS_ONCE));
                smsSender.setMobile(cursor.getString(CUL_SMS_MOBILE));
                smsSender.setDate_time(cursor.getString(CUL_SMS_DATE_TIME));
                smsSender.setStatus(cursor.getString(CUL_SMS_STATUS));
                smsSender.setMessage(cursor.getString(CUL_SMS_MESSAGE));
                smsSender.setMiltime(cursor.getString(CUL_SMS_MILTIME));
                groupModelsList.add(smsSender);
            } while (cursor.moveToNext());
        }
        cursor.close();


        return groupModelsList;

    }

    /**
     * Sets only the status column of the row with this surrogate id; an unknown id updates
     * nothing. For example, (7, 1) moves row 7 from the getDontSendsms list to the getSendsms
     * list.
     */
    public void updateSendSmsStatus(int id, int status) {


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_SMS_STATUS, status);
        // updating row
        db.update(TABLE_NAME_OUT_SMS, cv, KEY_ID + " = ? ", new String[]{String.valueOf(id)});
        db.close(); // Closing database connection

        Log.d("TEST", "SMS UPDATE " + id);


    }


    /**
     * Counts all out_sender rows regardless of status by loading them into a cursor. Returns 0
     * when the query throws.
     */
    public int SmsSendCount() {

        int result = 0;
        try {

            String query = " SELECT * FROM " + TABLE_NAME_OUT_SMS;
            SQLiteDatabase db = this.getReadableDatabase();
            final Cursor cursor = db.rawQuery(query, null);

            result = cursor.getCount();
            cursor.close();


            db.close();
        } catch (Exception ex) {
            ex.getMessage();
        }


        return result;
    }

    /**
     * Deletes the out_sender row with this surrogate id. The id is compared as a quoted literal,
     * which SQLite converts to an integer for the INTEGER PRIMARY KEY column.
     */
    public void deleteSendSsById(int id) {

        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME_OUT_SMS + " WHERE " + KEY_ID + "= '" + id + "'");

    }


}
