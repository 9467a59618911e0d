/*
 * Keeps the app's local data in SQLite behind one cached writable connection, reached through
 * db(), which reopens it after close. Screens 1 and 2 of a quotation each write their own columns
 * of a single row with id 1 through update-then-insert, so saving one screen leaves the other's
 * columns untouched. Rate records are appended to a separate table, and buildQuotationDetails
 * joins both into one QuotationDetails. The dashboard cache stores rows under text keys, replacing
 * on conflict, and keeps its load date in a table that saveDatabaseDate empties before each
 * insert.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.store.DashboardRow;
import model.QuotationDetails;
import model.RateRecord;

/**
 * The application's local data (ApplicationClass.dataManager), on SQLite:
 * the quotation being entered over the three SendQuotation screens (customer and terms in one
 * row, rate records in another table), and the target-vs-actual dashboard cache (rows "A", "B",
 * "D" and the date they were loaded on).
 */
public class AttendanceDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "InlandData.db";
    /**
     * Raising this version makes onUpgrade drop every table, losing both the quotation in progress
     * and the cached dashboard.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_QUOTATION = "quotation";
    private static final String TABLE_RATE = "rate_record";
    private static final String TABLE_DASHBOARD = "dashboard_row";
    private static final String TABLE_DASHBOARD_DATE = "dashboard_date";

    /** The quotation table holds one row, the quotation in progress. */
    private static final String QUOTATION_ID = "1";

    /**
     * One order shared by the dashboard code: onCreate builds the columns from it, saveRow pairs
     * figures[i] with column i, and getRow reads cursor index i as column i into the DashboardRow
     * constructor. Reordering it moves values between fields with no error.
     */
    private static final String[] DASHBOARD_COLUMNS = {"actual_year", "actual_quarter", "actual_month",
            "actual_week", "target_year", "target_quarter", "target_month", "target_week",
            "achieve_year", "achieve_quarter", "achieve_month", "achieve_week"};

    /**
     * The connection is cached; it is null until open() runs and again after close().
     */
    private SQLiteDatabase database;

    public AttendanceDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id has no AUTOINCREMENT because only id 1 is ever written.
        db.execSQL("CREATE TABLE " + TABLE_QUOTATION + " (id INTEGER PRIMARY KEY, customer_type TEXT,"
                + " customer_name TEXT, add1 TEXT, state TEXT, city TEXT, zip_code TEXT, contact_person TEXT,"
                + " add2 TEXT, phone TEXT, mobile TEXT, email TEXT, source TEXT, customer_code TEXT,"
                + " quotation_from TEXT, quotation_to TEXT, bill_cr_days TEXT, overdue TEXT, charge TEXT)");
        // AUTOINCREMENT ids rise in insert order and are not reused after deletes, so ordering by
        // id gives the order in which records were added.
        db.execSQL("CREATE TABLE " + TABLE_RATE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, service_type TEXT,"
                + " rate_type TEXT, vehicle_type TEXT, from_city TEXT, to_city TEXT, diplomat TEXT, rate TEXT,"
                + " remark TEXT)");
        // row_key is the primary key, which lets saveRow replace a row by key. The loop yields
        // "(row_key TEXT PRIMARY KEY, actual_year TEXT, ..., achieve_week TEXT)".
        StringBuilder dashboard = new StringBuilder("CREATE TABLE " + TABLE_DASHBOARD + " (row_key TEXT PRIMARY KEY");
        for (String column : DASHBOARD_COLUMNS) {
            dashboard.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(dashboard.append(")").toString());
        db.execSQL("CREATE TABLE " + TABLE_DASHBOARD_DATE + " (id INTEGER PRIMARY KEY, load_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All four tables are dropped and rebuilt empty; no data is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUOTATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DASHBOARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DASHBOARD_DATE);
        onCreate(db);
    }

    /** Creates the tables on first use; called once when the application starts. */
    public void initialize() {
        open();
    }

    public AttendanceDatabase open() {
        // The first getWritableDatabase call on a device creates the file and runs onCreate.
        database = getWritableDatabase();
        return this;
    }

    private SQLiteDatabase db() {
        // Opens lazily, including after close(), so callers never need to pair open and close
        // themselves.
        if (database == null || !database.isOpen()) {
            open();
        }
        return database;
    }

    @Override
    public synchronized void close() {
        super.close();
        // Clearing the field makes the next db() call reopen rather than hand out a closed handle.
        database = null;
    }

    // ----- quotation (SendQuotation1..3) -----

    /** Screen 1: the customer and address. Replaces what an earlier pass through screen 1 saved. */
    public void saveQuotation1(String customerType, String customerName, String add1, String state,
                               String city, String zipCode, String contactPerson, String add2,
                               String phone, String mobile, String email, String source,
                               String customerCode) {
        // Only screen-1 columns are put here, so the update in saveQuotationValues keeps whatever
        // screen 2 stored.
        ContentValues values = new ContentValues();
        values.put("customer_type", customerType);
        values.put("customer_name", customerName);
        values.put("add1", add1);
        values.put("state", state);
        values.put("city", city);
        values.put("zip_code", zipCode);
        values.put("contact_person", contactPerson);
        values.put("add2", add2);
        values.put("phone", phone);
        values.put("mobile", mobile);
        values.put("email", email);
        values.put("source", source);
        values.put("customer_code", customerCode);
        saveQuotationValues(values);
    }

    /** Screen 2: validity dates and payment terms. */
    public void saveQuotation2(String quotationFrom, String quotationTo, String billCrDays,
                               String overdue, String charge) {
        ContentValues values = new ContentValues();
        values.put("quotation_from", quotationFrom);
        values.put("quotation_to", quotationTo);
        values.put("bill_cr_days", billCrDays);
        values.put("overdue", overdue);
        values.put("charge", charge);
        saveQuotationValues(values);
    }

    private void saveQuotationValues(ContentValues values) {
        // Update first; 0 rows changed means no row exists yet, either on the first save or after
        // clearAll, so it inserts with id 1. For example, if screen 2 is saved first, the row is
        // inserted with only the screen-2 columns and the screen-1 columns stay null until screen
        // 1 updates them.
        int updated = db().update(TABLE_QUOTATION, values, "id = ?", new String[]{QUOTATION_ID});
        if (updated == 0) {
            values.put("id", QUOTATION_ID);
            db().insert(TABLE_QUOTATION, null, values);
        }
    }

    /** Screen 3: one more rate record. */
    public void addRecord(String serviceType, String rateType, String vehicleType, String from,
                          String to, String diplomat, String rate, String remark) {
        ContentValues values = new ContentValues();
        values.put("service_type", serviceType);
        values.put("rate_type", rateType);
        values.put("vehicle_type", vehicleType);
        values.put("from_city", from);
        values.put("to_city", to);
        values.put("diplomat", diplomat);
        values.put("rate", rate);
        values.put("remark", remark);
        db().insert(TABLE_RATE, null, values);
    }

    public int recordCount() {
        // COUNT(*) always returns one row, and the 0 fallback covers a cursor that has none.
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_RATE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The rate records in the order they were added. */
    public ArrayList<RateRecord> getRecords() {
        ArrayList<RateRecord> records = new ArrayList<RateRecord>();
        // Cursor indices 0 to 6 follow this projection's order, matching the RateRecord
        // constructor's arguments.
        Cursor cursor = db().query(TABLE_RATE, new String[]{"service_type", "rate_type", "vehicle_type",
                "from_city", "to_city", "diplomat", "rate"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                records.add(new RateRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /** The saved screens 1 and 2 with every rate record; fields never saved are "". */
    public QuotationDetails buildQuotationDetails() {
        QuotationDetails details = new QuotationDetails();
        // A null projection selects every column, which is why text() looks each one up by name.
        Cursor cursor = db().query(TABLE_QUOTATION, null, "id = ?", new String[]{QUOTATION_ID},
                null, null, null);
        try {
            // With no quotation row the screen-1 and screen-2 setters are skipped, but the rate
            // records are still attached below.
            if (cursor.moveToFirst()) {
                details.setCustomerType(text(cursor, "customer_type"));
                details.setCustomerName(text(cursor, "customer_name"));
                details.setAdd1(text(cursor, "add1"));
                details.setState(text(cursor, "state"));
                details.setCity(text(cursor, "city"));
                details.setZipCode(text(cursor, "zip_code"));
                details.setContactPerson(text(cursor, "contact_person"));
                details.setAdd2(text(cursor, "add2"));
                details.setPhoneNo(text(cursor, "phone"));
                details.setMobileNo(text(cursor, "mobile"));
                details.setEmail(text(cursor, "email"));
                details.setSource(text(cursor, "source"));
                details.setCustomerCode(text(cursor, "customer_code"));
                details.setQuotationFrom(text(cursor, "quotation_from"));
                details.setQuotationTo(text(cursor, "quotation_to"));
                details.setBillCrDays(text(cursor, "bill_cr_days"));
                details.setOverdue(text(cursor, "overdue"));
                details.setCharge(text(cursor, "charge"));
            }
        } finally {
            cursor.close();
        }
        details.setRateRecords(getRecords());
        return details;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing; a stored
        // null comes back as "".
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        return value == null ? "" : value;
    }

    public void clearRecords() {
        // Deleting does not reset the AUTOINCREMENT counter, so records added afterwards still
        // sort after any earlier ones.
        db().delete(TABLE_RATE, null, null);
    }

    /** Drops the whole quotation in progress: screens 1 and 2 and the rate records. */
    public void clearAll() {
        // With the row gone, the next saveQuotation1 or saveQuotation2 call inserts a fresh id-1
        // row.
        db().delete(TABLE_QUOTATION, null, null);
        clearRecords();
    }

    // ----- target vs actual cache (TargetVsActualTop) -----

    /** Stores (or replaces) the row under key: actual, target, achieved; year, quarter, month, week each. */
    public void saveRow(String key, String actualYear, String actualQuarter, String actualMonth,
                        String actualWeek, String targetYear, String targetQuarter, String targetMonth,
                        String targetWeek, String achieveYear, String achieveQuarter, String achieveMonth,
                        String achieveWeek) {
        // Must keep DASHBOARD_COLUMNS' order, because figures[i] is stored in column i.
        String[] figures = {actualYear, actualQuarter, actualMonth, actualWeek, targetYear, targetQuarter,
                targetMonth, targetWeek, achieveYear, achieveQuarter, achieveMonth, achieveWeek};
        ContentValues values = new ContentValues();
        values.put("row_key", key);
        for (int i = 0; i < DASHBOARD_COLUMNS.length; i++) {
            values.put(DASHBOARD_COLUMNS[i], figures[i]);
        }
        // CONFLICT_REPLACE removes any row with the same key before inserting, so saving "A" twice
        // leaves one "A" row.
        db().insertWithOnConflict(TABLE_DASHBOARD, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** True when at least one dashboard row is stored. */
    public boolean hasDashboardData() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_DASHBOARD, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /** The row stored under key, or null when there is none. */
    public DashboardRow getRow(String key) {
        // row_key is not in the projection, so index 0 is actual_year.
        Cursor cursor = db().query(TABLE_DASHBOARD, DASHBOARD_COLUMNS, "row_key = ?", new String[]{key},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new DashboardRow(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                    cursor.getString(11));
        } finally {
            cursor.close();
        }
    }

    public void clearRows() {
        db().delete(TABLE_DASHBOARD, null, null);
    }

    /** The date (yyyy-MM-dd) the cached rows were loaded on, or "" when none is stored. */
    public String getDatabaseDate() {
        // Newest row first, limited to one, so the most recent date is returned even if the table
        // ever holds several.
        Cursor cursor = db().query(TABLE_DASHBOARD_DATE, new String[]{"load_date"}, null, null, null, null,
                "id DESC", "1");
        try {
            // A row whose load_date is null is treated as no date and gives "".
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /** Stores date as the cache's load date, replacing any earlier one. */
    public void saveDatabaseDate(String date) {
        // Clearing first keeps the table at a single row.
        clearDates();
        ContentValues values = new ContentValues();
        values.put("load_date", date);
        db().insert(TABLE_DASHBOARD_DATE, null, values);
    }

    public void clearDates() {
        db().delete(TABLE_DASHBOARD_DATE, null, null);
    }
}
