/*
 * Stores and reads the user's saved recipients in the addressee table of the database that
 * DatabaseHelper opens. Each public method opens the database into the shared database field, runs
 * one statement or query, and closes the database in its finally block, so no connection stays
 * open between calls. Failures are swallowed: the write methods then return false, and
 * getAddressees returns whatever rows it had read so far.
 */
package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.model.Addressee;

import java.util.ArrayList;

public class AddresseeDao {

    /**
     * Reassigned at the start of every method and closed in that method's finally block, so it
     * does not hold an open connection between calls.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper = new DatabaseHelper();

    /**
     * 添加新的收件人
     * 
     * @param addressee 收件人
     * @return 是否添加成功 true：成功 false:失败
     */
    public boolean insertAddressee(Addressee addressee){
        try
        {
            database = dbHelper.openDatabase();
            // The statement has no column list, so the seven values must follow the table's column
            // order. The first value is bound to null and left to the table definition, and the
            // user field goes second.
            database.execSQL("insert into addressee values(null,?,?,?,?,?,?)",
                    new Object[] {addressee.getUser(), addressee.getName(), addressee.getMobile(), addressee.getZipCode(), addressee.getAddress(), addressee.getUseTime()});
            // Any exception from opening or executing skips this return; the method then returns
            // false after the finally block closes the database.
            return true;
        }
        catch (Exception ignored){
        }
        finally
        {
            if (database != null && database.isOpen())
            {
                database.close();
            }
        }
        return false;
    }

    /**
     * 更新收件人信息
     * 
     * @param addressee 收件人
     * @return 是否更新成功 true：成功 false：失败
     */
    public boolean updateAddressee(Addressee addressee){
        try
        {
            database = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            // getAddressees reads these columns back.
            values.put("user", addressee.getUser());
            values.put("name", addressee.getName());
            values.put("mobile", addressee.getMobile());
            values.put("zipCode", addressee.getZipCode());
            values.put("address", addressee.getAddress());
            values.put("useTime", addressee.getUseTime());
            // The row id is the addresseeId. Success is reported even when no row matches.
            database.update("addressee", values, "addresseeID=?", new String[] {addressee.getAddresseeId() + ""});
            return true;
        }
        catch (Exception e){
        }
        finally
        {
            if (database != null && database.isOpen())
            {
                database.close();
            }
        }
        return false;
    }

    /**
     * <p>
     * 删除收件人信息
     * </p>
     * 
     * @param addresseeId 收件人信息的ID
     * @return 是否删除成功 true：成功 false：失败
     */
    public boolean deleteAddressee(int addresseeId){
        try
        {
            database = dbHelper.openDatabase();
            // SQLite column names are case-insensitive, so AddresseeID here and addresseeID in the
            // update name the same column. True is returned whether or not a row was removed.
            database.delete("addressee", "AddresseeID=?", new String[] {addresseeId + ""});
            return true;
        }
        catch (Exception e){
        }
        finally
        {
            if (database != null && database.isOpen())
            {
                database.close();
            }
        }
        return false;
    }

    public ArrayList<Addressee> getAddressees(){
        Cursor myCursor = null;
        ArrayList<Addressee> addressees = new ArrayList<Addressee>();
        try
        {
            database = dbHelper.openDatabase();
            // Passing null for the columns and the selection returns every column of every row,
            // with no ordering requested.
            myCursor = database.query("addressee", null, null, null, null, null, null, null);
            if (myCursor.moveToFirst())
            {
                do {
                    Addressee addressee = new Addressee();
                    // getColumnIndex returns -1 for a missing column and the getter then throws;
                    // the catch leaves the list holding the rows read before that point.
                    addressee.setAddresseeId(myCursor.getInt(myCursor.getColumnIndex("addresseeID")));
                    addressee.setUser(myCursor.getString(myCursor.getColumnIndex("user")));
                    addressee.setName(myCursor.getString(myCursor.getColumnIndex("name")));
                    addressee.setMobile(myCursor.getString(myCursor.getColumnIndex("mobile")));
                    addressee.setZipCode(myCursor.getString(myCursor.getColumnIndex("zipCode")));
                    addressee.setAddress(myCursor.getString(myCursor.getColumnIndex("address")));
                    addressee.setUseTime(myCursor.getString(myCursor.getColumnIndex("useTime")));
                    addressees.add(addressee);
                }
                while (myCursor.moveToNext());
            }
        }
        catch (Exception e){
        }
        finally
        {
            // The cursor is closed before the database it reads from.
            if (myCursor != null && !myCursor.isClosed())
            {
                myCursor.close();
            }
            if (database != null && database.isOpen())
            {
                database.close();
            }
        }
        // Empty when the table has no rows or opening the database fails.
        return addressees;
    }
}
