/*
 * Tests how the database file default.realm in the app's files directory is saved and brought
 * back. backup copies it to Downloads as inventory.realm and shows a toast with the path. restore
 * copies the backup back, and rerunning App.onCreate makes RealmHelper read the restored
 * catalogue. Restoring when no backup exists leaves the file untouched. copyDataBase replaces a
 * file of 100 KB or less with a 131072-byte one and keeps anything larger.
 */
package com.alteria.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.alteria.App;
import com.alteria.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RealmBackupRestoreTest {

    private File dbFile;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        dbFile = new File(App.getInstance().getFilesDir(), "default.realm");
    }

    // A catalogue that is not the bundled one, zero-padded to the given size.
    private void writeCatalogue(int size) throws Exception {
        // The catalogue holds one product, "9 Green Tea". Arrays.copyOf pads it with zero bytes up
        // to the requested size.
        byte[] json = "{\"Product\":[{\"productId\":\"9\",\"productName\":\"Green Tea\"}]}".getBytes();
        Files.write(dbFile.toPath(), Arrays.copyOf(json, size));
    }

    @Test
    public void restoredBackupIsReadOnNextStart() throws Exception {
        // Backup writes to shared external storage, so the write permission is granted first.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At 128 × 1024 = 131072 bytes, the file is above the 100 KB limit checked in the second
        // test, so it is kept rather than replaced.
        writeCatalogue(128 * 1024);
        new RealmBackupRestore(activity).backup();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("/inventory.realm"));

        // The file is deleted first, so the data read afterwards can only have come from the
        // backup.
        dbFile.delete();
        new RealmBackupRestore(activity).restore();
        App.getInstance().onCreate();
        assertEquals(Arrays.asList("9 Green Tea"), RealmHelperTest.names(RealmHelper.getProductList("tea")));
        // No rice is found, which shows that the bundled catalogue, where rice exists, was not
        // loaded in place of the backup.
        assertTrue(RealmHelper.getProductList("rice").isEmpty());

        // Restoring with no backup present leaves the database as it is.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "inventory.realm").delete();
        long size = dbFile.length();
        new RealmBackupRestore(activity).restore();
        assertEquals(size, dbFile.length());
    }

    @Test
    public void copyDataBaseKeepsOnlyFilesOver100Kb() throws Exception {
        // 100 × 1024 = 102400 bytes is not over the limit, so the file is replaced by a
        // 131072-byte one. 101 × 1024 = 103424 bytes is over the limit and stays.
        writeCatalogue(100 * 1024);
        new RealmBackupRestore().copyDataBase();
        assertEquals(128 * 1024, dbFile.length());
        writeCatalogue(101 * 1024);
        new RealmBackupRestore().copyDataBase();
        assertEquals(101 * 1024, dbFile.length());
    }
}
