/*
 * Stores a history of products in a local SQLite database, one row per product id with its name
 * and the time it was last added. One lazily built instance caches a single writable connection in
 * a static field that every query shares. onCreate stamps version 1 and creates the History table;
 * addToHistory upserts by id, and getAllHistory reads rows newest first, which hasSearchHistory
 * uses to test for any rows.
 */
package com.alteria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.alteria.App;
import com.alteria.entities.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class UserDB extends SQLiteOpenHelper {

    private static String databasePath;
    private static UserDB instance;
    /**
     * Shared by every getWritableDatabase call; this class never clears it, so the first
     * connection stays open.
     */
    private static SQLiteDatabase database;
    private static String historyTable = "History";
    private static String productIdColumn = "productId";

    // Constructor
    private UserDB(Context context) {
        super(context, "UserDb", null, 1);
        initDatabasePath();
    }

    // Returns singleton class instance
    public static synchronized UserDB getInstance() {
        // Built on the first call with the application context, so the same helper and connection
        // are returned afterwards; synchronized keeps two threads from each building one.
        if(instance == null) {
            instance = new UserDB(App.getInstance());
        }
        return instance;
    }

    // Initialize database path
    private static void initDatabasePath() {
        if (Build.VERSION.SDK_INT >= 4.2) {
            UserDB.databasePath = App.getInstance().getApplicationInfo().dataDir + "/databases/";
        } else {
            UserDB.databasePath = "/data/data/" + App.getInstance().getPackageName() + "/databases/";
        }
    }

    /**
     * Gets the database in writable mode, opened once and cached.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (null == UserDB.database) {
            UserDB.database = super.getWritableDatabase();
        }
        return UserDB.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.i( "onCreate()");
        Timber.i( "onCreate() - oldVersion: " + db.getVersion() + " newVersion: " + 1);
        // Within onCreate the new file reports version 0, so setDatabaseVersion runs the empty
        // onUpgrade and sets version 1 before the table is created.
        setDatabaseVersion(db);
        createHistoryTable(db);
    }

    private void createHistoryTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS "+ historyTable + "("+productIdColumn+" TEXT PRIMARY KEY,productName TEXT,timestamp TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Sets the database version to 1 if it is older, calling onUpgrade first.
     */
    private void setDatabaseVersion(SQLiteDatabase database) {
        Timber.i( "setDatabaseVersion() - oldVersion: " + database.getVersion() + " newVersion: " + 1);
        if (null != database) {
            if (database.getVersion() < 1) {
                // Database version is outdated, upgrade!!!
                onUpgrade(database, database.getVersion(), 1);
                database.setVersion(1);
            }
        }
    }

    public void addToHistory(Item item) {
        if(item != null) {
            Timber.d("addToHistory: %s", item.toString());
            ContentValues values = new ContentValues();
            values.put(productIdColumn, item.getId());
            values.put("productName", item.getProductName());
            // The epoch milliseconds go into a TEXT column, so getAllHistory's ordering compares
            // them as text, which matches time order while the values have the same digit count.
            values.put("timestamp", new Date().getTime());
            // Replace on conflict turns a repeated id into an update: adding id "42" twice leaves
            // one row holding the later timestamp, which moves it to the top of getAllHistory.
            getWritableDatabase().insertWithOnConflict(historyTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public boolean hasSearchHistory(){
        List<Item> historyItems = getAllHistory();
        if(historyItems.size() > 0)
            return true;
        return false;
    }

    public List<Item> getAllHistory() {
        Timber.d("getAllSearchHistory()");
        List<Item> items = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + historyTable+" ORDER BY timestamp DESC";
        Timber.d("getAllSearchHistory: "+selectQuery);
        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);
        // moveToFirst is false on an empty table, so the result is then an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                Item item = new Item();
                // The id is stored and read as text, so an id such as "0123" keeps its leading zero.
                item.setId(cursor.getString(cursor.getColumnIndex(productIdColumn)));
                item.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }
}
