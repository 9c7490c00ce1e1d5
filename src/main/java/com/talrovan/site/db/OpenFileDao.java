/*
 * Data access for a SQLite table that maps a file id to a local file path. Each method opens its
 * own database through OpenFileHelper and closes it before returning, so no connection is held
 * between calls. Rows are added with insert and looked up or removed by fileid, while
 * deleteAllFile deletes the files the stored paths point to and leaves the rows in place.
 */
package com.talrovan.site.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talrovan.site.entity.OpenFileData;

import java.io.File;

public class OpenFileDao {
    private String table = "openfileinfo";
    private OpenFileHelper helper;
    private Context context;

    public OpenFileDao(Context context) {
        this.context = context;
        helper = new OpenFileHelper(context);
    }

    /**
     * insert用来插入数据
     *
     * @param openFileData
     */
    public long insert(OpenFileData openFileData) {
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileid", openFileData.getFileid());
        values.put("fileurl", openFileData.getFileurl());
        // Returns the new row id, or -1 if SQLite rejects the insert; fileids are not checked for
        // duplicates, so a repeated id adds another row.
        long id = database.insert(table, null, values);
        database.close();
        return id;
    }

    public int delete(String fileid) {
        SQLiteDatabase database = helper.getWritableDatabase();
        // Returns how many rows matched the id, 0 if none.
        int temp = database.delete(table, "fileid=?", new String[]{fileid});
        database.close();
        return temp;
    }

    /**
     * 删除全部操作
     */
    public void deleteAll() {
        SQLiteDatabase database = helper.getReadableDatabase();
        database.delete(table, null, null);
        database.close();
    }

    /**
     * 删除SD卡所有文件
     */
    public void deleteAllFile() {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(table, null, null, null, null, null, null);
        // A stored path whose file no longer exists is skipped, and the rows themselves are not
        // removed.
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex("fileurl"));
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        cursor.close();
        database.close();
    }

    public void update() {
        SQLiteDatabase database = helper.getWritableDatabase();
        database.close();
    }

    public OpenFileData queryById(String fileid) {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query(table, null, "fileid=?", new String[]{fileid}, null, null, null);
        OpenFileData openFileData = null;

        // Only the first row the cursor returns is read; null is returned when no row matches.
        if (cursor.moveToNext()) {
            openFileData = new OpenFileData();
            openFileData.setFileid(cursor.getString(cursor.getColumnIndex("fileid")));
            openFileData.setFileurl(cursor.getString(cursor.getColumnIndex("fileurl")));
        }
        cursor.close();
        database.close();
        return openFileData;
    }

}
