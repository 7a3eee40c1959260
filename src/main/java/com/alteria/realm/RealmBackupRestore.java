/*
 * Copies the Realm database file between the app's private files folder, the public Downloads
 * folder and a bundled asset. backup writes a copy of the open default Realm to Downloads. restore
 * copies that file back over the database file in the files folder. copyDataBase seeds the same
 * file from the asset when isDbAvailable finds it missing or too small. backup and restore use the
 * Activity and Realm set by the one-argument constructor; after the no-argument constructor both
 * are null, so only copyDataBase and isDbAvailable can run.
 */
package com.alteria.realm;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.alteria.App;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

public class RealmBackupRestore {
    private Realm realm;
    private String dbFileName = "default.realm";
    private File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private String backupFileName = "inventory.realm";
    private String assetName = "default2";
    /**
     * Full path of the database file, fixed when the object is built; copyDataBase writes here and
     * isDbAvailable checks here.
     */
    private String dbPath = App.getInstance().getFilesDir().getPath() + File.separator + dbFileName;

    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // region constructor -----------------------------------------------------------

    private Activity activity;

    public RealmBackupRestore() {}

    public RealmBackupRestore(Activity activity){
        // The Realm opened here is closed at the end of backup; restore does not use it.
        realm = Realm.getDefaultInstance();
        this.activity = activity;
    }

    public void backup() {
        requestStoragePermission(activity);
        Timber.d("Realm DB Path = " + realm.getPath());
        String text = "File exported to Path: " + downloadDir + File.separator + backupFileName;
        try {
            downloadDir.mkdirs();
            File file = new File(downloadDir, backupFileName);
            // Removes any earlier backup so writeCopyTo writes a new file instead of meeting an
            // existing one.
            file.delete();
            realm.writeCopyTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            text = "File export failed: " + e.getMessage();
        }
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
        Timber.d(text);
        realm.close();
    }

    public void restore() {
        requestStoragePermission(activity);
        // Same location backup writes to, the inventory.realm file in the public Downloads folder.
        String oldFilePath = downloadDir + "/" + backupFileName;
        Timber.d("oldFilePath = " + oldFilePath);
        // The backup is written over dbFileName, so the next open of the default Realm reads it.
        copyFile(oldFilePath, dbFileName);
        Timber.d("Data restore is done");
    }

    /**
     * Returns the absolute path of the written file, or null on IOException. The input is opened
     * before the output file is created or truncated, so a missing input leaves the target as it was.
     */
    private String copyFile(String inputPath, String outputFileName) {
        String newFilePath = null;
        InputStream in;
        OutputStream out;
        try {
            File newFile = new File(activity.getApplicationContext().getFilesDir(), outputFileName);
            newFilePath = newFile.getAbsolutePath();
            File oldLocation = new File(inputPath);
            in = new FileInputStream(oldLocation);

            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written as it is read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();

        } catch (IOException e) {
            newFilePath = null;
            e.printStackTrace();
        }
        return newFilePath;
    }

    private void requestStoragePermission(Activity activity) {
        // Request code 1 identifies the answer in the Activity's permission callback; the request
        // only shows the prompt and this method returns at once.
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS,
                    1);
        }
    }

    // endregion ---------------------------------------------------------------------

    private String getDbPath() {
        return dbPath;
    }

    // Copies the bundled database asset into the app's files dir if it is not there yet
    public void copyDataBase() {
        Timber.i("copyDataBase()");
        // Skips the copy when a file over 100 KB is already present, so an existing database is
        // not overwritten by this method.
        if (isDbAvailable()) {
            Timber.d("Realm DataBase already available");
            return;
        }
        //Open your local db as the input stream
        try {
            InputStream myInput = App.getInstance().getAssets().open(assetName);
            String outFileName = getDbPath();
            Timber.d("outFileName: %s", outFileName);
            // Creates or truncates the target before copying, so an interrupted copy leaves a
            // partial file that isDbAvailable may reject by its size.
            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDbAvailable()) {
            Timber.d("Realm DataBase imported successfully..");
        }
    }

    public boolean isDbAvailable() {
        boolean isDatabase = true;
        String dbFilePath = getDbPath();
        Timber.d("isDbAvailable() @ %s", dbFilePath);
        File dbFile = new File(dbFilePath);
        // length is 0 for a missing file, so the size test below also rejects that case.
        long fileSizeInBytes = dbFile.length();
        int sizeInKb = (int) (fileSizeInBytes / 1024);
        Timber.i("isDbAvailable() file size - %s", sizeInKb);
        // Integer KB rounds down: 102,400 bytes gives 100 and counts as unavailable, while the
        // smallest accepted file is 103,424 bytes (101 KB).
        if (!dbFile.exists() || dbFile.isDirectory() || sizeInKb <= 100) {
            isDatabase = false;
            Timber.w("Realm File not available...");
        } else
            Timber.d("Realm File available...");
        return isDatabase;
    }
}
