/*
 * SQLite helper for a task table in the database named by the caller. SQLiteOpenHelper runs
 * onCreate once, when that database is first created, making an integer primary key id and text
 * columns path, method and state. With the schema version fixed at 1, onUpgrade is not reached.
 */
package com.tencent.net.task.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 任务库，存于给定名字的数据库
public class TaskStorage extends SQLiteOpenHelper {
    public TaskStorage(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE task (id INTEGER PRIMARY KEY, path TEXT, method TEXT, state TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
