package de.ralrorex.hanisauland.handle_data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.ralrorex.hanisauland.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the app's one database connection. The database ships prebuilt in the assets and is
 * copied to the app's database path on first start, or again when the copy there has an older
 * version (user_version) than the one asked for. init must run before getInstance, or
 * getInstance throws.
 */
public class DatabaseManager {

    private static DatabaseManager sInstance;
    private final Context mContext;
    /**
     * Shared by all reads and writes, so nested transactions from several threads queue on the
     * same connection.
     */
    private final SQLiteDatabase mDatabase;

    private DatabaseManager(Context context, String file, String assetFolder, int version) throws IOException {
        mContext = context.getApplicationContext();
        File path = mContext.getDatabasePath(file);
        if (!path.exists()) {
            copyAsset(assetFolder + "/" + file, path);
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        if (database.getVersion() < version) {
            // An older copy is replaced whole by the shipped one.
            database.close();
            copyAsset(assetFolder + "/" + file, path);
            database = SQLiteDatabase.openDatabase(path.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }
        mDatabase = database;
    }

    /**
     * A later call replaces the instance and opens the database again.
     */
    public static synchronized void init(Context context, String file, String assetFolder, int version) {
        try {
            sInstance = new DatabaseManager(context, file, assetFolder, version);
        } catch (IOException e) {
            throw new IllegalStateException("Database asset could not be copied", e);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call init(..) method first.");
        }
        return sInstance;
    }

    private void copyAsset(String asset, File path) throws IOException {
        path.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(asset);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDatabase;
    }

    public SQLiteDatabase getWritableDatabase() {
        return mDatabase;
    }

    public boolean isTabletMode() {
        return mContext.getResources().getBoolean(R.bool.isTabletMode);
    }
}
