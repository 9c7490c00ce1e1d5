/*
 * Opens the openfileinfo database and creates its single table of auto-numbered rows, each holding
 * a file id and a file path.
 */
package com.talrovan.site.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenFileHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    public OpenFileHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising VERSION alone leaves the existing
        // table as it is.
        super(context, "openfileinfo", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table openfileinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fileid varchar(200)," +
                "fileurl varchar(200))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
