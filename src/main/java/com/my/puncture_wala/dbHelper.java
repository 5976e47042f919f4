/*
 * Creates the user and news tables in the punctureWalaDatabase file the first time it is opened,
 * and hands the database to dbAdapter.
 */
package com.my.puncture_wala;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_CREATE = "create table user( uid text primary key,uname text not null,upwd text not null);";
    private static final String DATABASE_CREATE2 = "create table news( uid text primary key,unews text not null);";
    public static final String DATABASE_NAME = "punctureWalaDatabase";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and raising it makes the
     * next open call onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public dbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
