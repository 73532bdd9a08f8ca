/*
 * Stores objects as JSON files in the app's cache directory, one file per key. Every method turns
 * the key into a path through getCacheFile. write serializes with Gson and overwrites the file,
 * and read or readList parse it back into a given class or a list of it. Failures are logged and
 * end in a null result or no write, never in an exception.
 */
package app.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import logging.Logger;

public class JsonFileCache {
    private Context context;
    public JsonFileCache(Context context) {
        this.context = context;
    }

    private File getCacheFile(String cacheKey) {
        File cacheDir = context.getCacheDir();
        // The key "user" maps to user.json inside the cache directory; the key goes into the file
        // name unchanged.
        return new File(cacheDir, cacheKey + ".json");
    }

    public void remove(String cacheKey){
        File cacheFile = getCacheFile(cacheKey);
        if (cacheFile.exists()){
            cacheFile.delete();
        }
    }

    public boolean exists2(String cacheKey) {
        return getCacheFile(cacheKey).exists();
    }

    public <T> T read(String cacheKey, Class<T> type) {
        File cacheFile = getCacheFile(cacheKey);
        if (!cacheFile.exists()) {
            // Null means either no file or a failed read, so callers cannot tell the two apart.
            return null;
        }
        try (FileInputStream fis = new FileInputStream(cacheFile)){
            // The buffer is sized by available() and filled by a single read call; decoding uses
            // the platform default charset, the same one write encodes with.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String data = new String(buffer);
            return new Gson().fromJson(data, type);
        }catch (Exception e){
            Logger.error(e, "Reading cache file %s failed.", cacheFile);
            e.printStackTrace();
            return null;
        }
    }

    public <T> List<T> readList(String cacheKey, Class<T> type) {
        File cacheFile = getCacheFile(cacheKey);
        if (!cacheFile.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(cacheFile)){
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            String data = new String(buffer);

            // The Class argument carries no element type for List at runtime, so TypeToken builds
            // List<T>; a file holding [1,2] read with Integer.class becomes a list of two
            // Integers.
            Type listType = TypeToken.getParameterized(List.class, type).getType();
            return new Gson().fromJson(data, listType);
        }catch (Exception e){
            Logger.error(e, "Reading cache file %s failed.", cacheFile);
            return null;
        }
    }

    public void write(String cacheKey, Object payload) {
        File cacheFile = getCacheFile(cacheKey);
        try {
            // A false result only means the file already exists, and the stream below truncates
            // it; an IOException ends the write before anything is written.
            cacheFile.createNewFile();
        } catch (IOException e) {
            Logger.error(e, "Can not create cache file for key %s.", cacheKey);
            return;
        }

        try (FileOutputStream os = new FileOutputStream(cacheFile)){
            os.write(new Gson().toJson(payload).getBytes());
            os.flush();
        }catch (Exception e){
            Logger.error(e, "Writing cache file %s failed.", cacheFile);
        }
    }
}
