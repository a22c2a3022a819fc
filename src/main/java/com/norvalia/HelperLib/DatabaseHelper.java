/*
 * Wraps one SQLite database whose name and version come from CommonSettingGeSe, with eight tables
 * created in onCreate. A version change drops all eight tables and recreates them empty, so cached
 * rows must be fetched again. Query methods return Cursors that the caller must close. Write
 * methods open the writable database on each call, and only saveState groups its inserts in one
 * transaction.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.StateData;

import java.util.ArrayList;

/**
 * Local SQLite cache: operators, child members, states, payment modes, remembered login, theme,
 * OTP status and chat rows. Name and version come from CommonSettingGeSe.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String sqtable_OperatorList = "OperatorList";
    public static String sqtable_ChildUserInfo = "ChildUserInfo";
    public static String sqtable_StateInfo = "StateInfo";
    public static String sqtable_PaymentMode = "PaymentMode";
    public static String sqtable_UserInfo = "UserInfo";
    public static String sqtable_ThemeInfo = "ThemeInfo";
    public static String sqtable_OTPStatus = "OTPStatus";
    public static String sqtable_OldChat = "OldChat";

    public DatabaseHelper(Context context) {
        // Changing the version that CommonSettingGeSe reports triggers onUpgrade on the next open,
        // which wipes every table.
        super(context, CommonSettingGeSe.getDatabaseName(), null, CommonSettingGeSe.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UBServices defaults to 0 when an insert omits it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_OperatorList + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ServiceID TEXT, ServiceName TEXT,"
                + " SMSCode TEXT, ServiceType INTEGER, ServiceMode TEXT, OperatorID TEXT, UBServices INTEGER DEFAULT 0, PLANS_LINK TEXT)");
        // Time defaults to CURRENT_TIMESTAMP, a UTC text in the form YYYY-MM-DD HH:MM:SS, which
        // the Time comparisons below rely on.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_ChildUserInfo + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, MemberName TEXT, MemberCode TEXT,"
                + " MemberId TEXT, FirmName TEXT, MobileNumber TEXT, Commision TEXT, Balance TEXT, DMRBal TEXT, Time TEXT DEFAULT CURRENT_TIMESTAMP)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_StateInfo + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, MemberId INTEGER, STATE_NAME TEXT)");
        // PaymentMode, UserInfo, ThemeInfo and OTPStatus have no primary key, so inserting the
        // same values twice stores two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_PaymentMode + " (ID INTEGER, PaymentMode TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_UserInfo + " (UserID TEXT, Password TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_ThemeInfo + " (Themename TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_OTPStatus + " (MobileNumber TEXT, Status TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + sqtable_OldChat + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, MobileNumber TEXT, Message TEXT,"
                + " Time TEXT DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table listed in onCreate is dropped, so none of the cached data survives an
        // upgrade.
        for (String t : new String[]{sqtable_OperatorList, sqtable_ChildUserInfo, sqtable_StateInfo, sqtable_PaymentMode,
                sqtable_UserInfo, sqtable_ThemeInfo, sqtable_OTPStatus, sqtable_OldChat}) {
            db.execSQL("DROP TABLE IF EXISTS " + t);
        }
        onCreate(db);
    }

    /**
     * Returns all columns of all rows in table order; the table name is joined into the SQL, so it
     * must be one of the names above.
     */
    public Cursor getRecordList(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    public Cursor getParticularRecord(String table, String column, String value) {
        // A null value is bound as "", which matches only rows holding an empty string, never SQL
        // NULL.
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value == null ? "" : value}, null, null, null);
    }

    /** Operators whose ServiceType is one of the comma-separated ids. */
    public Cursor getOperatorList(String table, String serviceTypes) {
        // Trace for "1, 2": the split gives ["1"," 2"], trimming gives ["1","2"], and the marks
        // become "?,?", so two placeholders match two bound ids.
        String[] ids = serviceTypes == null ? new String[0] : serviceTypes.split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            marks.append(i == 0 ? "?" : ",?");
        }
        // A null input gives an empty IN list, which SQLite accepts and which matches no row.
        return getReadableDatabase().query(table, null, "ServiceType IN (" + marks + ")", ids, null, null, null);
    }

    /**
     * The table argument is ignored; the SQL runs exactly as given, with no bound arguments.
     */
    public Cursor getData(String sql, String table) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    /** Rows whose Time is at or after the given time ("" = all rows). */
    public Cursor getTimeRecordList(String time, String table) {
        // Null or empty time returns every row, the same as getRecordList.
        if (time == null || time.isEmpty()) return getRecordList(table);
        // Time is compared as text, which orders correctly only if the given time uses the same
        // YYYY-MM-DD HH:MM:SS form.
        return getReadableDatabase().query(table, null, "Time >= ?", new String[]{time}, null, null, null);
    }

    public void deleteData(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * Rows are appended, not replaced, so callers wanting a fresh list call deleteData first; the
     * whole loop commits once.
     */
    public void saveState(String table, ArrayList<StateData> states) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (StateData st : states) {
                ContentValues cv = new ContentValues();
                cv.put("MemberId", st.getStateID());
                cv.put("STATE_NAME", st.getStateName());
                db.insert(table, null, cv);
            }
            // If anything in the loop throws, this is skipped and endTransaction rolls back every
            // insert of this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each call appends a row and nothing here removes earlier ones, so several logins can be
     * stored.
     */
    public void insertLoginDetail(String userId, String password) {
        ContentValues cv = new ContentValues();
        cv.put("UserID", userId);
        cv.put("Password", password);
        getWritableDatabase().insert(sqtable_UserInfo, null, cv);
    }

    public void saveOTPStatus(String table, String loginId, String status) {
        ContentValues cv = new ContentValues();
        cv.put("MobileNumber", loginId);
        cv.put("Status", status);
        getWritableDatabase().insert(table, null, cv);
    }

    /** Drops chat rows older than the given (negative) number of hours. */
    public void deleteChatRecords(String table, int hours) {
        // Trace for hours = -24: the bound modifier is "-24 hours", so rows with a Time earlier
        // than now minus 24 hours in UTC are deleted; a positive value would delete rows up to a
        // future time, which is all of them.
        getWritableDatabase().delete(table, "Time < datetime('now', ?)", new String[]{hours + " hours"});
    }

    public int updateMobno(String table, String newMobile, String oldMobile) {
        ContentValues cv = new ContentValues();
        cv.put("MobileNumber", newMobile);
        // Returns how many rows were changed; 0 means no row held the old number, and a null old
        // number matches only rows holding "".
        return getWritableDatabase().update(table, cv, "MobileNumber = ?", new String[]{oldMobile == null ? "" : oldMobile});
    }
}
