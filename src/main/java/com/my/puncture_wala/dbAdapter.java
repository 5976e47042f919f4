/*
 * Stores users (uid, name, password) and news items (uid, text) in two SQLite tables, with insert,
 * update, delete and select calls for each. A caller builds the adapter with a Context, calls
 * open() to get a writable database from dbHelper, works through the shared database field, then
 * calls close(). The methods ending in 2 do the same for the news table, and every row is matched
 * by its uid.
 */
package com.my.puncture_wala;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class dbAdapter {
    public static final String KEY_UID = "uid";
    public static final String KEY_UNAME = "uname";
    public static final String KEY_UNEWS = "unews";
    public static final String KEY_UPWD = "upwd";
    private Context context;
    private SQLiteDatabase database;
    private dbHelper dbHelper;
    private static final String DATABASE_TABLE = "user";
    private static final String DATABASE_TABLE2 = "news";

    public dbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must run before any data method, since they all use the database field set here. Returns
     * this so calls can chain, as in new dbAdapter(ctx).open().
     */
    public dbAdapter open() throws SQLException {
        this.dbHelper = new dbHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.dbHelper.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails, for example when the uid already exists
     * as the primary key.
     */
    public long insert(String uid, String uname, String upwd) {
        ContentValues initialValues = createContentValues(uid, uname, upwd);
        return this.database.insert("user", null, initialValues);
    }

    /**
     * The values also rewrite uid to the same value. Because uid is the primary key, at most one
     * row matches, so true means that row existed.
     */
    public boolean update(String uid, String uname, String upwd) {
        ContentValues updateValues = createContentValues(uid, uname, upwd);
        return this.database.update("user", updateValues, "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    public boolean delete(String uid) {
        return this.database.delete("user", "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    /**
     * The caller owns the returned Cursor and must close it.
     */
    public Cursor selectAll() {
        return this.database.query("user", new String[]{KEY_UID, "uname", "upwd"}, null, null, null, null, null);
    }

    /**
     * Yields zero or one row, because uid is the primary key.
     */
    public Cursor select(String uid) {
        return this.database.query("user", new String[]{KEY_UID, "uname", "upwd"}, "uid=?", new String[]{String.valueOf(uid)}, null, null, null);
    }

    private ContentValues createContentValues(String uid, String uname, String upwd) {
        ContentValues values = new ContentValues();
        values.put(KEY_UID, uid);
        values.put("uname", uname);
        values.put("upwd", upwd);
        return values;
    }

    /**
     * Returns -1 if a news row with this uid already exists, so each uid holds at most one news
     * entry, which update2 replaces.
     */
    public long insert2(String uid, String unews) {
        ContentValues initialValues = createContentValues2(uid, unews);
        return this.database.insert("news", null, initialValues);
    }

    public boolean update2(String uid, String unews) {
        ContentValues updateValues = createContentValues2(uid, unews);
        return this.database.update("news", updateValues, "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    public boolean delete2(String uid) {
        return this.database.delete("news", "uid=?", new String[]{String.valueOf(uid)}) > 0;
    }

    public Cursor selectAll2() {
        return this.database.query("news", new String[]{KEY_UID, "unews"}, null, null, null, null, null);
    }

    public Cursor select2(String uid) {
        return this.database.query("news", new String[]{KEY_UID, "unews"}, "uid=?", new String[]{String.valueOf(uid)}, null, null, null);
    }

    private ContentValues createContentValues2(String uid, String unews) {
        ContentValues values = new ContentValues();
        values.put(KEY_UID, uid);
        values.put("unews", unews);
        return values;
    }
}
