/*
 * Stores the game list in one SQLite table, my_game, keyed by id, through one process-wide
 * instance obtained via getInstance. Reads and writes synchronize on two separate lock objects.
 * Two readers or two writers run one at a time, but a reader and a writer can overlap. A row is
 * listed only while its state is above zero: updateState with -1 hides it, and delete drops the
 * row entirely. save chooses between insert and update by first calling exists.
 */
package com.ralrobex.spaceplus.gamebox.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.gamebox.data.MyGame;

import java.util.ArrayList;
import java.util.List;

public class MyGameDao {
    /**
     * Static, yet assigned in every constructor call; because MyGameDbHelper.getInstance keeps a
     * single helper, each call stores that same object.
     */
    private static MyGameDbHelper dbHelper;
    private SQLiteDatabase database;
    private Object writeLock;
    private Object readLock;

    private volatile static MyGameDao instance;

    /**
     * Opens the writable database immediately, so constructing the DAO does disk work on the
     * calling thread.
     */
    public MyGameDao(Context context) {
        readLock = new Object();
        writeLock = new Object();
        dbHelper = MyGameDbHelper.getInstance(context, 1);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on the volatile field; only the Context from the first call is used,
     * and later ones are ignored.
     */
    public static MyGameDao getInstance(Context context) {
        if (instance == null) {
            synchronized (MyGameDao.class) {
                if (instance == null) {
                    instance = new MyGameDao(context);
                }
            }
        }
        return instance;
    }

    public List<MyGame> getAllGames() {
        synchronized (readLock) {
            // Only rows with state above zero come back, so a game set to -1 by updateState leaves
            // the list but stays in the table.
            Cursor cursor = database.rawQuery("select * from my_game WHERE state > 0 ", new String[] {});
            // A null or empty cursor yields a new empty list, so callers never receive null from
            // here.
            if (null == cursor || cursor.getCount() <= 0) {
                if (cursor != null) cursor.close();
                return new ArrayList<MyGame>();
            }
            List<MyGame> games = new ArrayList<MyGame>();
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int state = cursor.getInt(cursor.getColumnIndex("state"));
                MyGame item = new MyGame(id, name, state);
                games.add(item);
            }
            cursor.close();
            return games;
        }
    }

    /**
     * The existence check runs under the read lock and the write under the write lock;
     * needStateChange only matters for an existing row, since a new row always stores the given
     * state.
     */
    public void save(MyGame info, boolean needStateChange) {
        if (exists(info.getId())) {
            update(info, needStateChange);
            return;
        }
        synchronized (writeLock) {
            database.execSQL("INSERT INTO my_game(id, name,state) VALUES (?,?,?)", new String[] {
                    info.getId(),
                    info.getName(),
                    String.valueOf(info.getState())
            });
        }
    }

    private void update(MyGame info, boolean needStateChange) {
        synchronized (writeLock) {
            if (needStateChange) {
                database.execSQL("UPDATE my_game SET name = ? , state = ? WHERE id = ?", new String[] {
                        info.getName(),
                        String.valueOf(info.getState()),
                        info.getId()
                });
            } else {
                database.execSQL("UPDATE my_game SET name = ? WHERE id = ?", new String[] {
                        info.getName(),
                        info.getId()
                });
            }
        }
    }

    public void delete(String id) {
        synchronized (writeLock) {
            database.execSQL("DELETE FROM my_game WHERE id = ?", new String[] {
                    id
            });
        }
    }

    /**
     * Sets the state of the row whose id equals packageName; if no row matches, nothing changes.
     */
    public void updateState(String packageName, int state) {
        synchronized (writeLock) {
            database.execSQL("UPDATE my_game SET  state = ? WHERE id = ?", new String[] {
                    String.valueOf(state), packageName
            });
        }
    }

    /**
     * True only when a row with this id exists and its state is above zero, whereas exists ignores
     * state.
     */
    public boolean hasActiveGame(String packageName) {
        synchronized (readLock) {
            Cursor c = database.rawQuery("select * from my_game where id  = ? and state > 0", new String[] {
                    packageName
            });
            if (c.moveToNext()) {
                c.close();
                return true;
            } else {
                c.close();
                return false;
            }
        }
    }

    public boolean exists(String packageName) {
        synchronized (readLock) {
            Cursor c = database.rawQuery("select * from my_game where id  = ? ", new String[] {
                    packageName
            });
            if (c.moveToNext()) {
                c.close();
                return true;
            } else {
                c.close();
                return false;
            }
        }
    }

    /**
     * Closes the shared database connection when this object is garbage-collected.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        database.close();
    }
}
