/*
 * Keeps a local SQLite store with four tables: key/value settings, units, access devices keyed by
 * IP with a numeric type, and numbered port traffic slots. Unit and device imports empty their
 * table and then refill it from a list. The traffic table is filled once with zeroed slots by
 * initPortRecords, then overwritten slot by slot and read back newest first. Any change of schema
 * version drops all four tables and creates them again, so all stored data is lost. Most write
 * methods close the database when they finish, while most read methods leave it open.
 */
package vnpt.phuyen.CTSMobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import vnpt.phuyen.CTSMobile.type.AccessDevice;
import vnpt.phuyen.CTSMobile.type.PortTraffic;
import vnpt.phuyen.CTSMobile.type.VnptUnit;

public class xTestDB extends SQLiteOpenHelper {
    public xTestDB(Context context) {
        // Uses database file "CTSDB" at schema version 6; raising the version makes the helper run
        // onUpgrade on next open.
        super(context, "CTSDB", null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper runs this only when the database file is first created.
        createSettingsTable(db);
        createVnptUnitsTable(db);
        createAccessDevicesTable(db);
        createPortTrafficsTable(db);
    }

    /**
     * Version numbers are not looked at: any upgrade drops every table and builds the schema from
     * scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop Table If Exist
        db.execSQL("DROP TABLE IF EXISTS Settings");
        db.execSQL("DROP TABLE IF EXISTS VnptUnits");
        db.execSQL("DROP TABLE IF EXISTS AccessDevices");
        db.execSQL("DROP TABLE IF EXISTS PortTraffics");
        //Create new tables
        onCreate(db);
    }

    //region -- Settings Table
    void createSettingsTable(SQLiteDatabase db) {
        // Key is the primary key, so each key has at most one row. SQLite matches column names
        // without regard to case, so the lowercase "key" and "value" used in updateKey refer to
        // these columns.
        String query = "CREATE TABLE Settings ( Key TEXT PRIMARY KEY, Value TEXT)";
        db.execSQL(query);
    }

    /**
     * Returns the stored Value for the key, or null when no row matches.
     */
    public String getKey(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor csr = db.query("Settings", new String[]{"Value"},
                "Key=?", new String[]{key}, null, null, null, null);
        String value = null;
        if (csr != null && csr.moveToFirst()) {
            value = csr.getString(0);
        }
        if (csr != null) csr.close();
        return value;
    }

    /**
     * Works as an upsert: it checks whether the key exists, then inserts or updates. Calling
     * updateKey("a","1") on an empty table inserts a row; a second call with "2" changes that same
     * row.
     */
    public void updateKey(String key, String value) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);

        // Check exists
        String selectQuery = "SELECT Key FROM Settings WHERE Key =?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{key});
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (!exists) {
            //Add new
            db.insert("Settings", null, values);
        } else {
            //Update
            db.update("Settings", values, "Key = ?", new String[]{key});
        }

        db.close();
    }
    //endregion

    //region -- VnptUnits Table
    void createVnptUnitsTable(SQLiteDatabase db) {
        // ParentID is a plain integer column with no constraint on it.
        String query = "CREATE TABLE VnptUnits ( UnitID INTEGER PRIMARY KEY, UnitName TEXT, ParentID INTEGER)";
        db.execSQL(query);
    }

    //region -- Lấy tất cả các VnptUnits
    public ArrayList<VnptUnit> getAllVnptUnits() {
        ArrayList<VnptUnit> vnptUnitList = new ArrayList<VnptUnit>();

        // Select all query
        String selectQuery = "SELECT * FROM VnptUnits";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Columns are read by position in the order the table was created (UnitID,
                // UnitName, ParentID), because the query is SELECT *. A NULL in UnitID or ParentID
                // makes parseInt throw.
                int unitID = Integer.parseInt(cursor.getString(0));
                String unitName = cursor.getString(1);
                int parentID = Integer.parseInt(cursor.getString(2));
                VnptUnit vnp = new VnptUnit(unitID, unitName, parentID);
                // Adding unit to list
                vnptUnitList.add(vnp);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return unit list
        return vnptUnitList;
    }
    //endregion

    //region -- data
    public void importVnptUnits(ArrayList<VnptUnit> unitList) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Every existing unit is deleted before the insert, so the table afterwards holds exactly
        // the given list, and an empty list leaves it empty. A repeated unitID breaks the primary
        // key, so SQLiteDatabase.insert returns -1 and the first row stays.
        db.delete("VnptUnits", null, null);

        for (VnptUnit unitItem : unitList) {
            ContentValues values = new ContentValues();
            values.put("unitID", unitItem.getUnitID());
            values.put("unitName", unitItem.getUnitName());
            values.put("parentID", unitItem.getParentID());
            // Inserting Row
            db.insert("VnptUnits", null, values);
        }


        db.close();
    }
    //endregion

    //region -- Xóa VnptUnits theo key
    public void deleteUnit(int unitID) {

        SQLiteDatabase db = this.getWritableDatabase();
        String key = Integer.toString(unitID);
        // Deletes by primary key; an ID with no matching row changes nothing.
        db.delete("VnptUnits", "UnitID=?", new String[]{key});
        db.close();
    }
    //endregion

    //region -- Đếm số lượng VnptUnits
    // Đếm số lượng units
    public int getVnptUnitsCount() {
        // The count comes from loading every row and reading the cursor's row count.
        String countQuery = "SELECT  * FROM VnptUnits";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
    //endregion
    //endregion

    //region -- Devices Table
    void createAccessDevicesTable(SQLiteDatabase db) {
        // DeviceIp is the primary key. The DeviceType values 1, 2 and 3 are the ones filtered on
        // by getAllDslams, getAllSwitchs and getAllGponDevices.
        String query = "CREATE TABLE AccessDevices ( DeviceIp TEXT PRIMARY KEY," +
                " DeviceType INTEGER, SystemName TEXT, ProductCode TEXT, UnitID INTEGER, ReadCommunity TEXT)";
        db.execSQL(query);
    }

    //region -- Lấy danh sách tất cả dslam
    public ArrayList<AccessDevice> getAllDslams() {
        ArrayList<AccessDevice> vnptDeviceList = new ArrayList<AccessDevice>();

        // Select all query
        String selectQuery = "SELECT * FROM AccessDevices WHERE DeviceType = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Column positions are: 0 DeviceIp, 1 DeviceType (not read, since the filter fixes
                // it), 2 SystemName, 3 ProductCode, 4 UnitID, 5 ReadCommunity.
                String deviceIp = cursor.getString(0);
                String systemName = cursor.getString(2);
                String productCode = cursor.getString(3);
                int unitID = Integer.parseInt(cursor.getString(4));
                String readCommunity = cursor.getString(5);
                int deviceType = 1;

                // The constructor takes unitID before deviceType, which is a different order from
                // the table's columns.
                AccessDevice vnptDevice = new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
                // Adding device to list
                vnptDeviceList.add(vnptDevice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return device list
        return vnptDeviceList;
    }
    //endregion

    //region -- Lấy danh sách tất cả switch
    public ArrayList<AccessDevice> getAllSwitchs() {
        ArrayList<AccessDevice> vnptDeviceList = new ArrayList<AccessDevice>();

        // Select all query
        String selectQuery = "SELECT * FROM AccessDevices WHERE DeviceType = 2";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String deviceIp = cursor.getString(0);
                String systemName = cursor.getString(2);
                String productCode = cursor.getString(3);
                int deviceType = 2;
                // A NULL UnitID makes parseInt throw, which ends the whole listing.
                int unitID = Integer.parseInt(cursor.getString(4));
                String readCommunity = cursor.getString(5);

                AccessDevice vnptDevice = new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
                // Adding device to list
                vnptDeviceList.add(vnptDevice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return device list
        return vnptDeviceList;
    }
    //endregion

    //region -- Lấy danh sách tất cả gpon
    public ArrayList<AccessDevice> getAllGponDevices() {
        ArrayList<AccessDevice> vnptDeviceList = new ArrayList<AccessDevice>();

        // Select all query
        String selectQuery = "SELECT * FROM AccessDevices WHERE DeviceType = 3";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String deviceIp = cursor.getString(0);
                String systemName = cursor.getString(2);
                String productCode = cursor.getString(3);
                int deviceType = 3;
                int unitID = Integer.parseInt(cursor.getString(4));
                String readCommunity = cursor.getString(5);

                AccessDevice vnptDevice = new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
                // Adding device to list
                vnptDeviceList.add(vnptDevice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return device list
        return vnptDeviceList;
    }
    //endregion

    //region -- Devices theo loại (dslam, switch) và theo ID
    public ArrayList<AccessDevice> getDevices(int deviceType, int unitID) {
        ArrayList<AccessDevice> vnptDeviceList = new ArrayList<AccessDevice>();

        // Select all query
        String selectQuery = "SELECT * FROM AccessDevices WHERE DeviceType = " + String.valueOf(deviceType) +
                " AND UnitID = " + String.valueOf(unitID);

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String deviceIp = cursor.getString(0);
                String systemName = cursor.getString(2);
                String productCode = cursor.getString(3);
                String readCommunity = cursor.getString(5);

                AccessDevice vnptDevice =
                        new AccessDevice(deviceIp, systemName, productCode, unitID, deviceType, readCommunity);
                // Adding device to list
                vnptDeviceList.add(vnptDevice);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return device list
        return vnptDeviceList;
    }
    //endregion

    //region -- data
    public void importAccessDevices(List<AccessDevice> deviceList) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The import empties the table first. An IP that appears twice in the list fails the
        // primary key, insert returns -1, and the first device with that IP is kept.
        db.delete("AccessDevices", null, null);

        for (AccessDevice deviceItem : deviceList) {
            ContentValues values = new ContentValues();
            values.put("deviceIp", deviceItem.getDeviceIp());
            values.put("deviceType", deviceItem.getDeviceType());
            values.put("systemName", deviceItem.getSystemName());
            values.put("productCode", deviceItem.getProductCode());
            values.put("unitID", deviceItem.getUnitID());
            values.put("readCommunity", deviceItem.getReadCommunity());
            // Inserting Row
            db.insert("AccessDevices", null, values);
        }

        db.close();
    }

    public void truncateAccessDevices() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("AccessDevices", null, null);
        db.close();
    }

    /**
     * Inserts devices without clearing the table first. An IP that is already stored is not
     * inserted, and the existing row stays as it was.
     */
    public void addAccessDevices(List<AccessDevice> deviceList, int unitID) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (AccessDevice deviceItem : deviceList) {
            ContentValues values = new ContentValues();
            values.put("deviceIp", deviceItem.getDeviceIp());
            values.put("deviceType", deviceItem.getDeviceType());
            values.put("systemName", deviceItem.getSystemName());
            values.put("productCode", deviceItem.getProductCode());
            // Each device's own unit ID is ignored; every row gets the unitID argument.
            values.put("unitID", unitID);
            values.put("readCommunity", deviceItem.getReadCommunity());
            // Inserting Row
            db.insert("AccessDevices", null, values);
        }

        db.close();
    }

    /**
     * Behaves like addAccessDevices, except that each device keeps its own unit ID.
     */
    public void addAllAccessDevices(List<AccessDevice> deviceList) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (AccessDevice deviceItem : deviceList) {
            ContentValues values = new ContentValues();
            values.put("deviceIp", deviceItem.getDeviceIp());
            values.put("deviceType", deviceItem.getDeviceType());
            values.put("systemName", deviceItem.getSystemName());
            values.put("productCode", deviceItem.getProductCode());
            values.put("unitID", deviceItem.getUnitID());
            values.put("readCommunity", deviceItem.getReadCommunity());
            // Inserting Row
            db.insert("AccessDevices", null, values);
        }

        db.close();
    }
    //endregion

    //region -- Devices Count
    public int getAccessDevicesCount() {
        String countQuery = "SELECT * FROM AccessDevices";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
    //endregion
    //endregion

    //region -- PortTraffics Table
    void createPortTrafficsTable(SQLiteDatabase db) {
        // The table has no primary key. CurrentIndex names a slot, and a Time of 0 marks an empty
        // slot, which getPortTraffic and getCurrentIndex skip.
        String query = "CREATE TABLE PortTraffics ( CurrentIndex INTEGER, Time INTEGER, TrafficIn INTEGER, TrafficOut INTEGER)";
        db.execSQL(query);
    }

    //region -- Insert data mặc định
    public void initPortRecords(int recordNum) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Inserts slots 1 through recordNum, all zeroed. A recordNum of 0 or less inserts nothing.
        // Calling this again adds duplicate slot numbers, because nothing prevents it.
        for (int i = 1; i <= recordNum; i++) {
            ContentValues values = new ContentValues();
            values.put("CurrentIndex", i);
            values.put("Time", 0);
            values.put("TrafficIn", 0);
            values.put("TrafficOut", 0);
            // Inserting Row
            db.insert("PortTraffics", null, values);
        }


        db.close();
    }
    //endregion

    //region -- Update PortTraffic
    public void updatePortTraffic(PortTraffic traffic) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Time", traffic.getTime());
        values.put("TrafficIn", traffic.getTrafficIn());
        values.put("TrafficOut", traffic.getTrafficOut());

        // Overwrites every row with a matching CurrentIndex. If the slot was never created by
        // initPortRecords, no row changes.
        db.update("PortTraffics", values, "CurrentIndex = ?", new String[]{traffic.getCurrentIndex() + ""});

        db.close();
    }
    //endregion

    //region -- Reset time
    public void resetTime() {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("Time", 0);
        values.put("TrafficIn", 0);
        values.put("TrafficOut", 0);

        // A null where clause updates every row, so each slot becomes empty while the number of
        // slots stays the same.
        db.update("PortTraffics", values, null, null);

        db.close();
    }
    //endregion

    //region -- Get PortTraffic
    public ArrayList<PortTraffic> getPortTraffic() {
        ArrayList<PortTraffic> vnptPortTrafficList = new ArrayList<PortTraffic>();

        // Returns only filled slots, newest first; "time" in lowercase still refers to the Time
        // column.
        String selectQuery = "SELECT * FROM PortTraffics where time > 0 order by Time DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Values are read by position in table order: CurrentIndex, Time, TrafficIn,
                // TrafficOut.
                int currentIndex = cursor.getInt(0);
                long time = cursor.getLong(1);
                long trafficIn = cursor.getLong(2);
                long trafficOut = cursor.getLong(3);
                PortTraffic vnptPortTraffic = new PortTraffic(currentIndex, time, trafficIn, trafficOut);
                // Adding traffic record to list
                vnptPortTrafficList.add(vnptPortTraffic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return traffic list
        return vnptPortTrafficList;
    }
    //endregion

    //region -- Get current index
    public int getCurrentIndex() {
        // Index of the most recent record
        String selectQuery = "select CurrentIndex from PortTraffics where Time > 0 and Time in (select max(time) from PortTraffics)";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int currentIndex = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return currentIndex;
    }
    //endregion

    //region -- Get PortRecord number
    public int getRecordNum() {
        // Counts every slot, empty ones included; an empty table gives 0.
        String selectQuery = "SELECT count(CurrentIndex) FROM PortTraffics";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int recordNum = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return recordNum;
    }

    public void deletePortTraffic() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Removes all slots, so updatePortTraffic finds no rows until initPortRecords runs again.
        db.delete("PortTraffics", null, null);
        db.close();
    }
}
