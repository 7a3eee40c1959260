// Stand-in for Realm's Android runtime (io.realm.Realm), whose native library does not load on the
// JVM. The database file is JSON: each model's simple class name maps to an array of its objects.
// Like a Realm file, it is allocated in whole blocks: zero bytes follow the JSON up to the next
// 128 KiB. getDefaultInstance reads <filesDir>/default.realm; a missing file is an empty database.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static Context context;
    private static final Gson GSON = new Gson();
    private static final int BLOCK_SIZE = 128 * 1024;

    private final File file;
    private final JsonObject data;

    private Realm(File file, JsonObject data) {
        this.file = file;
        this.data = data;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Realm getDefaultInstance() {
        File file = new File(context.getFilesDir(), "default.realm");
        JsonObject data = null;
        if (file.exists()) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                int end = text.indexOf('\0');
                data = GSON.fromJson(end < 0 ? text : text.substring(0, end), JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return new Realm(file, data == null ? new JsonObject() : data);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        JsonArray array = data.getAsJsonArray(clazz.getSimpleName());
        List<E> objects = array == null ? new ArrayList<>()
                : GSON.fromJson(array, TypeToken.getParameterized(List.class, clazz).getType());
        return new RealmQuery<>(objects);
    }

    public String getPath() {
        return file.getPath();
    }

    public void writeCopyTo(File destination) {
        try (OutputStream out = new FileOutputStream(destination)) {
            byte[] json = GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
            out.write(json);
            out.write(new byte[BLOCK_SIZE - json.length % BLOCK_SIZE]);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + destination, e);
        }
    }

    public void close() {
        // Nothing is held open: the file is read once when the instance is made.
    }
}
