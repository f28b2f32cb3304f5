package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Each method opens and closes its own handle. Lookups return "" or false when nothing matches or
 * the query fails.
 */
public class DictDao {
    private SQLiteDatabase database;
    private DatabaseHelper dbManager = new DatabaseHelper();

    public boolean replaceDict(String str, String str2, String str3) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            // REPLACE deletes any row that conflicts on a unique key before inserting, so the call
            // both adds and overwrites. Values are type, code and value, in column order.
            this.database.execSQL("replace into tbl_dict values(?,?,?)", new Object[]{str, str2, str3});
            z = true;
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
        return z;
    }

    public boolean updateDict(String str, String str2, String str3) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dict_value", str3);
            // Returns true even when no row has this type and code; nothing is inserted in that
            // case.
            this.database.update("tbl_dict", contentValues, "dict_type=? and dict_code=?", new String[]{str, str2});
            z = true;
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
        return z;
    }

    public boolean deleteDict(String str, String str2) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("tbl_dict", "dict_type=? and dict_code=?", new String[]{str, str2});
            z = true;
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
        return z;
    }

    public String getValueByCode(String str) {
        Cursor cursor = null;
        String str2 = "";
        try {
            this.database = this.dbManager.openDatabase();
            // The type is ignored here, so when one code appears under several types, whichever
            // row comes first is returned.
            cursor = this.database.query("tbl_dict", null, "dict_code=?", new String[]{str}, null, null, null);
            // A stored null value is returned as null, not "".
            str2 = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("dict_value")) : "";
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
        return str2;
    }

    public String getValueByType(String str, String str2) {
        Cursor cursor = null;
        String str3 = "";
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_type=? AND dict_code=?", new String[]{str, str2}, null, null, null);
            str3 = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("dict_value")) : "";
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
        return str3;
    }

    public boolean existsByCodeAndValue(String str, String str2) {
        Cursor cursor = null;
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_code=? and dict_value=?", new String[]{str, str2}, null, null, null);
            // True when at least one row under any type has both this code and this value.
            z = cursor.moveToFirst();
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
        return z;
    }

    public boolean existsByCode(String str) {
        Cursor cursor = null;
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("tbl_dict", null, "dict_code=?", new String[]{str}, null, null, null);
            // True when the code exists under any type.
            z = cursor.moveToFirst();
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
        return z;
    }
}
