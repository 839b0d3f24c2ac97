/*
 * Holds the single open helper for the database named my_game, which has one table of game id,
 * name and state. getInstance creates it once, using the version from the first call. The
 * constructor throws when an instance already exists, so building one directly after that fails.
 */
package com.ralrobex.spaceplus.gamebox.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyGameDbHelper extends SQLiteOpenHelper {

    private volatile static MyGameDbHelper instance;

    public static MyGameDbHelper getInstance(Context context, int version) {
        if (instance == null) {
            synchronized (MyGameDbHelper.class) {
                if (instance == null) {
                    instance = new MyGameDbHelper(context, "my_game", null, version);
                }
            }
        }
        return instance;
    }

    public MyGameDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        if (null != instance)
            throw new RuntimeException("MyGameSQLiteOpenHelper Has been created！");
    }

    @Override public void onCreate(SQLiteDatabase db) {
        //创建存储游戏ID、游戏名、游戏状态的表my_game
        db.execSQL("CREATE TABLE IF NOT EXISTS my_game (id varchar(100) primary key ,name varchar(100), state integer )");
    }

    /**
     * Does nothing, so raising the version number leaves the schema unchanged.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
