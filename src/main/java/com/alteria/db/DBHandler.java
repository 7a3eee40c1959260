package com.alteria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.alteria.App;
import com.alteria.entities.Item;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Singleton helper over a prebuilt, read-mostly database file. Its tables come from the asset copy
 * in createDataBase, not from onCreate.
 */
public class DBHandler  extends SQLiteOpenHelper{

    private static String databasePath;
    private static DBHandler instance;
    private static SQLiteDatabase database;

    // Constructor
    private DBHandler(Context context) {
        // The name must match the asset file and the paths built in copyDataBase and
        // checkDataBase.
        super(context, "exportedList.db", null, 1);
        initDatabasePath();
    }

    // Returns singleton class instance
    public static synchronized DBHandler getInstance() {
        if(instance == null) {
            instance = new DBHandler(App.getInstance());
        }
        return instance;
    }

    /**
     * The context is only used on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized DBHandler getInstance(Context context) {
        if(instance == null) {
            instance = new DBHandler(context);
            initDatabasePath();
        }
        return instance;
    }

    // Initialize database path
    private static void initDatabasePath() {
        if (Build.VERSION.SDK_INT >= 4.2) {
            DBHandler.databasePath = App.getInstance().getApplicationInfo().dataDir + "/databases/";
        } else {
            DBHandler.databasePath = "/data/data/" + App.getInstance().getPackageName() + "/databases/";
        }
    }

    /**
     * Gets the database in writable mode, opened once and cached.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The connection is cached in a static field, so all queries share one handle, and it is
        // closed only before the asset copy in createDataBase.
        if (null == DBHandler.database) {
            DBHandler.database = super.getWritableDatabase();
        }
        return DBHandler.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Timber.i( "onCreate()");
        Timber.i( "onCreate() - oldVersion: " + db.getVersion() + " newVersion: " + 1);
        // This runs only when SQLite creates a new empty file. It creates no tables, so queries
        // work only after the asset copy.
        setDatabaseVersion(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies the default database file shipped with the App to the databases folder of the devices internal storage.
     */
    private void copyDataBase() throws IOException {
        Timber.i( "copyDataBase()");
        InputStream inputStream = App.getInstance().getAssets().open("exportedList.db");
        String outFileName = databasePath + "exportedList.db";
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;

        // read() returns -1 at end of stream, which ends the loop.
        while ((length = inputStream.read(buffer)) > 0){
            outputStream.write(buffer,0,length);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();

    }

    /**
     * First initialization of the application, copies the embedded database to the devices internal storage
     */
    public void createDataBase() {
        Timber.i( "createDataBase()");
        initDatabasePath();
        // The file counts as missing when it cannot be opened, including when it is unreadable;
        // the asset then overwrites it.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // Calling this will create a blank database in the default location. It is closed and
            // dropped from the cache before the copy, so no open connection keeps the blank file.
            getWritableDatabase();
            close();
            DBHandler.database = null;
            // Copy our own prebuilt database from the assets
            try {
                copyDataBase();
                // Stamping version 1 on the copied file stops the helper from treating it as new
                // and calling onCreate on a later open.
                getWritableDatabase().setVersion(1);
            } catch (IOException ioException) {
                // An IOException is rethrown as an unchecked Error, so the caller gets no checked
                // exception to handle.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database is already in the databases folder of the internal storage
     */
    private boolean checkDataBase() {
        Timber.i( "checkDataBase()");
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DBHandler.databasePath + "exportedList.db";
            // The database is opened read-only only to test that it exists, and is closed at once.
            // Any SQLiteException means absent.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            /* database doesn't exist (yet) */
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Sets the database version to 1 if it is older, calling onUpgrade first.
     */
    private void setDatabaseVersion(SQLiteDatabase database) {
        Timber.i( "setDatabaseVersion() - oldVersion: " + database.getVersion() + " newVersion: " + 1);
        if (null != database) {
            // onUpgrade is empty, so in effect this only sets the version.
            if (database.getVersion() < 1) {
                // Database version is outdated, upgrade!!!
                onUpgrade(database, database.getVersion(), 1);
                database.setVersion(1);
            }
        }
    }


    /**
     * get products based on query string
     * parameter String queryString
     * returns List<Item>
     */
    public List<Item> getProductList(String queryString){
        Timber.i( "getProductList()");
        List<Item> categoryNames=null;
        // A null or empty query returns null, not an empty list.
        if(!TextUtils.isEmpty(queryString)) {
            // Terms are split on single spaces. "red  apple" gives ["red", "", "apple"], and the
            // empty term becomes "%%", which matches every name.
            String[] split_text = queryString.trim().split(" ");
            StringBuilder query = new StringBuilder();
            List<String> selectionArgs = new ArrayList<>();
            query.append("SELECT * FROM ProductTable WHERE ");
            // Each term becomes a bound LIKE clause, and the clauses are ANDed. "red apple" gives
            // args "%red%" and "%apple%": both words must appear, in any order. A % or _ typed in
            // a term still acts as a wildcard.
            for (int i = 0; split_text != null && i < split_text.length; i++) {
                query.append("(productName LIKE ?)");
                selectionArgs.add("%" + split_text[i] + "%");
                if(split_text.length > i+1){
                    query.append(" AND " );
                }
            }
            // At most 100 rows. With no ORDER BY, which rows come back is unspecified.
            query.append("LIMIT 100");
            categoryNames = new ArrayList<>();
            String testQuery = query.toString();
            Timber.i( "getProductList Query: " + testQuery);
            Cursor c = getWritableDatabase().rawQuery(testQuery, selectionArgs.toArray(new String[0]));
            if((c != null)&&(c.moveToFirst())) {
                int productId = c.getColumnIndexOrThrow("productId");
                int productName = c.getColumnIndexOrThrow("productName");
                do {
                    Item item = new Item(c.getString(productId), c.getString(productName));
                    categoryNames.add(item);
                } while (c.moveToNext());
            }
            c.close();
        }
        return categoryNames;
    }


    /**
     * get category name based on category id
     * parameter long categoryId
     * returns String categoryName
     */
    public String getCategoryName(long categoryId){
        String categoryName = "";
        // A numeric id is concatenated directly, so no quoting is needed.
        String query = "SELECT * FROM CategoryTable WHERE categoryId = " + categoryId;
        Timber.i( "getCategoryName Query: " + query);
        Cursor c = getWritableDatabase().rawQuery(query, null);
        if((c != null)&&(c.moveToFirst())) {
            // Only the first matching row is read. With no match the result is "".
            categoryName = c.getString(c.getColumnIndexOrThrow("categoryHead"));
        }
        c.close();
        return categoryName;
    }

    /**
     * get uom based on category id
     * parameter long categoryId
     * returns String uom
     */
    public String getUom(long categoryId){
        String uom = "";
        String query = "SELECT * FROM UomTable WHERE categoryId = " + categoryId;
        Timber.i( "getUom Query: " + query);
        Cursor c = getWritableDatabase().rawQuery(query, null);
        if((c != null)&&(c.moveToFirst())) {
            uom = c.getString(c.getColumnIndexOrThrow("uom"));
        }
        c.close();
        return uom;
    }

    /**
     * get flavours based on category id
     * parameter long categoryId
     * returns Map of flavour name to flavour values
     */
    public Map<String, List<String>> getFlavour(long categoryId){
        String query = "SELECT * FROM FlavourTable WHERE categoryId = " + categoryId;
        Timber.i( "getFlavour Query: " + query);
        Map<String, List<String>> flavourData = new HashMap<>();
        List<String> productSpecName = new ArrayList<>();
        Cursor c = getWritableDatabase().rawQuery(query, null);
        if((c != null)&&(c.moveToFirst())) {
            int specName = c.getColumnIndexOrThrow("flavourName");
            int specValue = c.getColumnIndexOrThrow("flavourValue");
            // The key is taken from the first row only, and every value for the category goes
            // under it, even if later rows carry a different flavourName. The map has at most one
            // entry and is empty when no rows match.
            String tempSpecName = c.getString(specName);
            do {
                productSpecName.add(c.getString(specValue));
            }while (c.moveToNext());
            flavourData.put(tempSpecName, productSpecName);
        }
        c.close();
        return flavourData;
    }

    /**
     * get attrTable1 based on category id
     * parameter long categoryId
     * returns Map of spec name to spec values from AttrTable1
     */
    public Map<String, List<String>> getAttr1(long categoryId){
        String query = "SELECT * FROM AttrTable1 WHERE categoryId = " + categoryId;
        Timber.i( "getAttr1 Query: " + query);
        Map<String, List<String>> attr1Data = new HashMap<>();
        List<String> productSpecName = new ArrayList<>();
        Cursor c = getWritableDatabase().rawQuery(query, null);
        if((c != null)&&(c.moveToFirst())) {
            int attr1_specName = c.getColumnIndexOrThrow("specName");
            int attr1_specValue = c.getColumnIndexOrThrow("specValue");
            // Same single-key grouping as getFlavour, using specName from the first row.
            String tempSpecName = c.getString(attr1_specName);
            do {
                productSpecName.add(c.getString(attr1_specValue));
            }while (c.moveToNext());
            attr1Data.put(tempSpecName, productSpecName);
        }
        c.close();
        return attr1Data;
    }

    /**
     * get attrTable2 based on category id
     * parameter long categoryId
     * returns Map of spec name to spec values from AttrTable2
     */
    public Map<String, List<String>> getAttr2(long categoryId){
        String query = "SELECT * FROM AttrTable2 WHERE categoryId = " + categoryId;
        Timber.i( "getAttr2 Query: " + query);
        Map<String, List<String>> attr2Data = new HashMap<>();
        List<String> productSpecName = new ArrayList<>();
        Cursor c = getWritableDatabase().rawQuery(query, null);
        if((c != null)&&(c.moveToFirst())) {
            int attr2_specName = c.getColumnIndexOrThrow("specName");
            int attr2_specValue = c.getColumnIndexOrThrow("specValue");
            // Same single-key grouping as getFlavour, using specName from the first row.
            String tempSpecName = c.getString(attr2_specName);
            do {
                productSpecName.add(c.getString(attr2_specValue));
            }while (c.moveToNext());
            attr2Data.put(tempSpecName, productSpecName);
        }
        c.close();
        return attr2Data;
    }
}
