/*
 * Stores notification messages in the notify table and reads them back as NotifyMessage objects,
 * tracking a read flag per row. Both fields are static, so all instances share one helper and one
 * connection slot, and each constructor call replaces the helper. insertNotify is static and works
 * only after some NotifyDao has been constructed; before that its null helper throws inside the
 * try and it returns false. Each method opens a connection, uses it once and closes it. Errors
 * become false or a list holding whatever was read.
 */
package com.weltarex.bus.hn.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.model.NotifyMessage;

import java.util.ArrayList;

public class NotifyDao {
    private static DatabaseHelper dbManager;
    private static SQLiteDatabase database;

    /**
     * Assigns the shared static helper, so constructing any instance prepares both the static
     * insertNotify and the instance methods.
     */
    public NotifyDao() {
        dbManager = new DatabaseHelper();
    }

    /**
     * title and content go to the columns of those names, which getAll reads them back from.
     */
    public boolean addNotify(String title, String content) {
        NotifyMessage message = new NotifyMessage();
        message.setTitle(title);
        message.setContent(content);
        return insertNotify(message);
    }

    /**
     * Returns true once the insert runs. A null message or an unset helper throws inside the try
     * and yields false.
     */
    public static boolean insertNotify(NotifyMessage message) {
        boolean success = false;
        try {
            database = dbManager.openDatabase();
            // Values map positionally: title and content to their columns, an empty
            // string to the fourth column, and "0" to flag, meaning unread until markRead sets it
            // to "1".
            database.execSQL("insert into notify values(null,?,?,?,?)", new Object[]{message.getTitle(), message.getContent(), "", "0"});
            success = true;
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Throwable th) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            throw th;
        }
        return success;
    }

    /**
     * Returns true whenever the statement runs, even if no row has that id. The finally closes the
     * connection on every path.
     */
    public boolean markRead(int id) {
        boolean success = false;
        try {
            database = dbManager.openDatabase();
            database.execSQL("update notify set flag='1' where _id=" + id);
            success = true;
        } catch (Exception e) {
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return success;
    }

    /**
     * Returns an empty list when the table has no rows or any read fails. Each row's _id goes to
     * id, and title, content and flag to the fields of those names.
     */
    public ArrayList<NotifyMessage> getAll() {
        Cursor cursor = null;
        ArrayList<NotifyMessage> arrayList = new ArrayList();
        try {
            database = dbManager.openDatabase();
            cursor = database.query("notify", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    NotifyMessage message = new NotifyMessage();
                    // _id is read as a string and then parsed. If parsing throws, the catch ends
                    // the loop and the messages gathered so far are still returned.
                    message.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))));
                    message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    message.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    message.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                    arrayList.add(message);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return arrayList;
    }

    /**
     * The int id becomes a string bind argument for _id. True means the delete ran, whether or not
     * a row was removed.
     */
    public boolean deleteNotify(int id) {
        boolean success = false;
        try {
            database = dbManager.openDatabase();
            database.delete("notify", "_id=?", new String[]{new StringBuilder(String.valueOf(id)).toString()});
            success = true;
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            if (database != null && database.isOpen()) {
                database.close();
            }
        } catch (Throwable th) {
            if (database != null && database.isOpen()) {
                database.close();
            }
            throw th;
        }
        return success;
    }
}
