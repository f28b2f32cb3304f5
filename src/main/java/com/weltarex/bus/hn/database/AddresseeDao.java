package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.model.TripKey;

import java.util.ArrayList;

/**
 * Each method opens and closes its own connection; the shared field makes one instance unfit for
 * concurrent use.
 */
public class AddresseeDao {

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper = new DatabaseHelper();

    /**
     * 添加新的收件人
     * 
     * @param addressee 收件人
     * @return 是否添加成功 true：成功 false:失败
     */
    public boolean insertAddressee(TripKey addressee){
        try
        {
            database = dbHelper.openDatabase();
            // The null fills the first column, so column order in the table must match this
            // argument order.
            database.execSQL("insert into addressee values(null,?,?,?,?,?,?)",
                    new Object[] {addressee.getName(), addressee.getCode(), addressee.getStation(), addressee.getTime(), addressee.getDate(), addressee.getSeat()});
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
    public boolean updateAddressee(TripKey addressee){
        try
        {
            database = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            // Column names differ from the TripKey getters; getAddressees reads them back with the
            // same mapping.
            values.put("user", addressee.getName());
            values.put("name", addressee.getCode());
            values.put("mobile", addressee.getStation());
            values.put("zipCode", addressee.getTime());
            values.put("address", addressee.getDate());
            values.put("useTime", addressee.getSeat());
            // The row id is carried in the TripKey type field. Success is reported even when no
            // row matches.
            database.update("addressee", values, "addresseeID=?", new String[] {addressee.getType() + ""});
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
            // SQLite column names are case-insensitive, so "AddresseeID" matches "addresseeID".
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

    public ArrayList<TripKey> getAddressees(){
        Cursor myCursor = null;
        ArrayList<TripKey> addressees = new ArrayList<TripKey>();
        try
        {
            database = dbHelper.openDatabase();
            // Rows come in whatever order SQLite returns, since no ordering is given.
            myCursor = database.query("addressee", null, null, null, null, null, null, null);
            if (myCursor.moveToFirst())
            {
                do {
                    TripKey ay = new TripKey();
                    ay.setType(myCursor.getInt(myCursor.getColumnIndex("addresseeID")));
                    ay.setName(myCursor.getString(myCursor.getColumnIndex("user")));
                    ay.setCode(myCursor.getString(myCursor.getColumnIndex("name")));
                    ay.setStation(myCursor.getString(myCursor.getColumnIndex("mobile")));
                    ay.setTime(myCursor.getString(myCursor.getColumnIndex("zipCode")));
                    ay.setDate(myCursor.getString(myCursor.getColumnIndex("address")));
                    ay.setSeat(myCursor.getString(myCursor.getColumnIndex("useTime")));
                    addressees.add(ay);
                }
                while (myCursor.moveToNext());
            }
        }
        catch (Exception e){
        }
        finally
        {
            if (myCursor != null && !myCursor.isClosed())
            {
                myCursor.close();
            }
            if (database != null && database.isOpen())
            {
                database.close();
            }
        }
        return addressees;
    }
}
