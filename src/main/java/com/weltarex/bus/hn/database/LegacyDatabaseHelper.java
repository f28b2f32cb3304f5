/*
 * Locates ark09.db under the application's database directory and opens it with SQLite. migrate
 * moves that file and its journal to the name in ARKApplication.dbName, then alters a table. The
 * constructor fixes dbPath, migrate may repoint it, and openDatabase opens whatever dbPath holds
 * at the time.
 */
package com.weltarex.bus.hn.database;

import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.ARKApplication;

import java.io.File;

public class LegacyDatabaseHelper {
    private String appDir;
    private String dbName;
    private String dbPath;

    public LegacyDatabaseHelper() {
        // Paths are filled lazily: a null or empty directory triggers ARKApplication.initPaths
        // before the directory is read.
        if (ARKApplication.dbDirPath == null || ARKApplication.dbDirPath.equals("")) {
            ARKApplication.initPaths();
        }
        this.appDir = ARKApplication.dbDirPath;
        this.dbName = "ark09.db";
        this.dbPath = String.valueOf(this.appDir) + File.separator + this.dbName;
    }

    public boolean dbExists() {
        return new File(this.dbPath).exists();
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Returns null instead of throwing when the file cannot be opened or created.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
        } catch (Exception e) {
        }
        return database;
    }

    // Moves the old database file and its journal to the current name, then adds the useFeeInfo column
    public void migrate() {
        try {
            File dbFile = new File(this.dbPath);
            File journalFile = new File(String.valueOf(this.dbPath) + "-journal");
            // dbPath is repointed only when the old file exists; otherwise the open below still
            // uses the ark09.db path. On a repeated run the ALTER fails because the column already
            // exists, and the catch swallows that failure.
            if (dbFile.exists()) {
                this.dbPath = String.valueOf(this.appDir) + File.separator + ARKApplication.dbName;
                dbFile.renameTo(new File(this.dbPath));
            }
            if (journalFile.exists()) {
                journalFile.renameTo(new File(String.valueOf(this.appDir) + File.separator + ARKApplication.dbName + "-journal"));
            }
            openDatabase().execSQL("ALTER TABLE tbl_order ADD COLUMN useFeeInfo varchar");
        } catch (Exception e) {
        }
    }
}
