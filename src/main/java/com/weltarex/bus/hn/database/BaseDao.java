/*
 * Shared base for DAOs that open their database through a DbFileManager, so a subclass must set
 * dataSource before calling any other method. openDatabase reuses the open connection or opens a
 * new one. While autoClose is true, each query or execute call closes the connection afterwards.
 * Clearing autoClose lets a caller run several calls on one connection, for example inside a
 * transaction, and then close it itself.
 */
package com.weltarex.bus.hn.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.helper.DbFileManager;

public class BaseDao {

    protected DbFileManager dataSource;
    protected SQLiteDatabase database;
    /**
     * Holds the message of the last exception thrown in execute; a later successful call does not
     * clear it.
     */
    protected String errorMessage;
    /**
     * Set to true by the constructor. While it is false, queryInt, queryString and execute leave
     * the connection open.
     */
    protected boolean autoClose;

    public BaseDao(){
        autoClose = true;
    }

    public void openDatabase(){
        if (database == null)
        {
            database = dataSource.openDatabase();
        }
        else if (database.isOpen() == false)
        {
            database = dataSource.openDatabase();
        }
    }

    public void closeDatabase(){
        if (database != null)
        {
            if (database.isOpen())
            {
                database.close();
            }
            // Set to null so the next openDatabase opens a fresh connection.
            database = null;
        }
    }

    public int queryInt(String sql, String[] selectionArgs){
        openDatabase();

        Cursor c = null;
        int lngReturn = 0;
        try
        {
            c = database.rawQuery(sql, selectionArgs);
            if (c.moveToNext())
            {
                if (c.getColumnCount() > 0)
                {
                    // Only the first column of the first row is read. No row, no column or an
                    // exception all leave the result at 0.
                    lngReturn = c.getInt(0);
                }
            }
            c.close();
        }
        catch (Exception e){
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
            if (this.autoClose)
            {
                this.closeDatabase();
            }
        }
        return lngReturn;
    }

    public String queryString(String sql, String[] selectionArgs){
        String strReturn = null;
        Cursor c = null;
        this.openDatabase();
        try
        {
            c = database.rawQuery(sql, selectionArgs);
            if (c.moveToNext())
            {
                if (c.getColumnCount() > 0)
                {
                    strReturn = (c.getString(0));
                }
            }
            c.close();
        }
        catch (Exception e){
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
            if (this.autoClose)
            {
                this.closeDatabase();
            }
        }

        // A missing row, an SQL NULL and an error all come back as an empty string, never as null.
        if (strReturn == null)
        {
            strReturn = "";
        }

        return strReturn;
    }

    public boolean execute(String sql, Object[] bindArgs){
        openDatabase();
        try
        {
            database.execSQL(sql, bindArgs);
            return true;
        }
        catch (Exception ex){
            // Unlike the query methods, execute keeps the failure's message and prints its stack
            // trace before it returns false.
            errorMessage = ex.getMessage();
            ex.printStackTrace();
        }
        finally
        {
            if (this.autoClose)
            {
                this.closeDatabase();
            }
        }

        return false;
    }
}
