package com.alteria;

import android.app.Application;

import com.alteria.realm.RealmBackupRestore;

import io.realm.Realm;
import timber.log.Timber;

/**
 * The application: seeds the catalogue from the bundled asset and keeps the default Realm open.
 */
public class App extends Application {

    private static App instance;
    private Realm realm;

    public static App getInstance() {
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: RealmBackupRestore reads the files dir through getInstance().
        instance = this;
        Timber.plant(new Timber.DebugTree());
        new RealmBackupRestore().copyDataBase();
        Realm.init(this);
        realm = Realm.getDefaultInstance();
    }
}
