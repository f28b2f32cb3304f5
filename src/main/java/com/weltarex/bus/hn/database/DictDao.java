/*
 * Reads and writes the rows of tbl_dict, where each row is addressed by dict_type plus dict_code
 * and carries a dict_value. Every method opens its own connection through DatabaseHelper and keeps
 * it in the shared database field. Each one closes that connection, and any cursor, before
 * returning: on success, on a caught Exception, and before rethrowing any other Throwable. Callers
 * never see an exception. Writers report false, string lookups return an empty string, and
 * existence checks return false. Each call is self-contained, so no call order is required.
 */
package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DictDao {
    /**
     * Every method overwrites this, so it only ever refers to the connection of the call in
     * progress or the last one.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbManager = new DatabaseHelper();

    /**
     * Values bind by position to the columns of tbl_dict in their declared order, so the arguments
     * must follow that order. With SQLite's replace, a row that collides on a unique constraint is
     * deleted and the new one is inserted; without such a constraint it simply inserts. Returns
     * true once the statement runs, and false if opening or executing threw.
     */
    public boolean replaceDict(String type, String code, String value) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.execSQL("replace into tbl_dict values(?,?,?)", new Object[]{type, code, value});
            success = true;
            // Closing here and again in each catch has the effect of a finally: the connection is
            // released on every exit path.
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return success;
    }

    /**
     * Changes only dict_value of rows matching both type and code, and never inserts. The
     * affected-row count from update is ignored, so true means only that the statement ran. For
     * example, updateDict("a","x","1") on an empty table still returns true.
     */
    public boolean updateDict(String type, String code, String value) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dict_value", value);
            this.database.update("tbl_dict", contentValues, "dict_type=? and dict_code=?", new String[]{type, code});
            success = true;
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return success;
    }

    /**
     * Deletes every row with this type and code pair. As in updateDict, true is returned whether
     * zero or several rows were removed.
     */
    public boolean deleteDict(String type, String code) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("tbl_dict", "dict_type=? and dict_code=?", new String[]{type, code});
            success = true;
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return success;
    }

    /**
     * Matches on dict_code alone. A code stored under several types yields whichever matching row
     * the query returns first, since no order is given. An unmatched code or any failure gives an
     * empty string, so a stored empty value looks the same as a missing one.
     */
    public String getValueByCode(String code) {
        Cursor cursor = null;
        String value = "";
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_code=?", new String[]{code}, null, null, null);
            // moveToFirst is false on an empty result, which selects the empty-string branch
            // instead of reading from a cursor with no current row.
            value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("dict_value")) : "";
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return value;
    }

    /**
     * Same lookup as getValueByCode but narrowed to one type. Unmatched or failing lookups also
     * return an empty string.
     */
    public String getValueByType(String type, String code) {
        Cursor cursor = null;
        String value = "";
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_type=? AND dict_code=?", new String[]{type, code}, null, null, null);
            value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("dict_value")) : "";
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return value;
    }

    /**
     * True when at least one row has this code and value under any type. moveToFirst serves as the
     * row-exists test, and a failed query leaves the false default.
     */
    public boolean existsByCodeAndValue(String code, String value) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_code=? and dict_value=?", new String[]{code, value}, null, null, null);
            exists = cursor.moveToFirst();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return exists;
    }

    /**
     * Existence check on dict_code alone, across all types, with the same true/false convention as
     * existsByCodeAndValue.
     */
    public boolean existsByCode(String code) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_code=?", new String[]{code}, null, null, null);
            exists = cursor.moveToFirst();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Throwable th) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
            throw th;
        }
        return exists;
    }
}
