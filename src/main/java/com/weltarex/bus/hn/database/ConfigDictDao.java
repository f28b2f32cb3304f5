/*
 * Reads and writes rows of the config_dict table as ContactInfo objects. Each method opens a
 * connection through its DatabaseHelper and closes it before returning. Fields map the same way in
 * the positional inserts and in query: title to dict_type, code to dict_code, type to dict_value,
 * remark to dict_seq and number to dict_desc. Lookups all go through query, so getAll, findByType
 * and findFirst share its filtering and ordering, while replace and replaceByType delete the
 * matching rows before writing new ones. Write and delete methods report failure by returning
 * false rather than by throwing.
 */
package com.weltarex.bus.hn.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.model.ContactInfo;

import java.util.ArrayList;

/**
 * 字典表操作
 */
public class ConfigDictDao {

    /**
     * Each DAO owns its own helper, so the helper's synchronized openDatabase only serializes
     * calls made through this instance.
     */
    private DatabaseHelper dbHelper = new DatabaseHelper();
    /**
     * Shared by every method and reassigned on each call; between calls it refers to a closed
     * connection.
     */
    private SQLiteDatabase database;

    /**
     * The delete and the writes use separate connections with no enclosing transaction, and
     * deleteByType's result does not stop the writes, so the type's rows are removed before any
     * new row is written.
     */
    public void replaceByType(String type, ArrayList<ContactInfo> cis) {
        deleteByType(type);
        replaceAll(cis);
    }


    /**
     * Deletes by the title as dict_type plus the code before inserting, so re-saving an entry with
     * the same title and code replaces the earlier rows instead of adding beside them.
     */
    public void replace(ContactInfo ci)  {
        deleteByTypeAndCode(ci.getTitle(), ci.getCode());
        insert(ci);
    }



    /**
     * 插入一条记录
     * @param cis ContactInfo
     */
    public boolean insert(ContactInfo cis)  {
        try {
            database = dbHelper.openDatabase();

            // The five placeholders bind in the table's column order from DatabaseSchema:
            // dict_type, dict_code, dict_value, dict_seq, dict_desc.
            String insert_sql = "insert into config_dict values(?,?,?,?,?)";
            String[] args = {cis.getTitle(), cis.getCode(), cis.getType(),
                    cis.getRemark(), cis.getNumber()};
            database.execSQL(insert_sql, args);
            return true;
        } catch (Exception e){
            return false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    public boolean replaceAll(ArrayList<ContactInfo> cis){
        try {
            database = dbHelper.openDatabase();
            // Each statement commits on its own, so if one throws, false is returned and the rows
            // written before it stay in the table; an empty list opens and closes the database and
            // returns true.
            for (ContactInfo c : cis) {
                String insert_sql = "REPLACE into config_dict values(?,?,?,?,?)";
                String[] args = {c.getTitle(), c.getCode(), c.getType(),
                        c.getRemark(), c.getNumber()};
                database.execSQL(insert_sql, args);
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return true;
    }



    /**
     * 获取 hash 类型的所有记录
     * @return arraylist
     */
    public ArrayList<ContactInfo> getAll()  {
        // An empty code makes query filter by dict_type alone, so this returns every row of type
        // "hash".
        return query("hash", "");

    }


    /**
     * 根据类型 code 删除
     * @param type type
     * @param code code
     */
    public boolean deleteByTypeAndCode(String type, String code) {
        try {
            database = dbHelper.openDatabase();

            String where = "dict_type=? and dict_code=?";
            String[] args = {type, code};
            database.delete(DatabaseSchema.ZIPDICT_TABLE, where, args);
            return true;
        } catch (Exception e){
            return false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }


    }


    /**
     * 删除所有
     */
    public boolean deleteAll()  {
        try {
            database = dbHelper.openDatabase();
            database.delete(DatabaseSchema.ZIPDICT_TABLE, null, null);
            return true;
        } catch (Exception e){
            return false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }


    /**
     * 根据类型删除
     * @param type type
     */
    public boolean deleteByType(String type) {
        try {
            database = dbHelper.openDatabase();

            String where = "dict_type=?";
            String[] args = {type};
            database.delete(DatabaseSchema.ZIPDICT_TABLE, where, args);

            return true;
        } catch (Exception e){
            return false;
        } finally {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }


    public ContactInfo findFirst(String type,String code)  {
        ArrayList<ContactInfo> list = query(type, code);
        // query returns an empty list both on no match and on error, so null here covers both
        // cases.
        if (list != null && list.size() > 0) {
                return list.get(0);
            }
        return null;
    }

    /**
     * 根据类型查找
     * @param tp type
     * @return arraylist
     */
    public ArrayList<ContactInfo> findByType(String tp) {
        return query(tp, "");
    }

    /**
     * 根据类型 或者类型+code 查找
     * @param type type
     * @param code code
     * @return list
     */
    public ArrayList<ContactInfo> query(String type, String code) {
        ArrayList<ContactInfo> mList = new ArrayList<ContactInfo>();
        Cursor cursor = null;
        try {
                database = dbHelper.openDatabase();

                String where = "dict_type=?";
                String[] args = {type};
                // Null and "" both mean no code filter; for example query("hash", null) and
                // query("hash", "") run the same type-only query.
                if (code != null && !code.equals("")) {
                        where += " and dict_code=?";
                        args = new String[]{type, code};
                    }
                // dict_seq is a varchar column, so ascending order is textual: "10" sorts before
                // "2".
                cursor = database.query(DatabaseSchema.ZIPDICT_TABLE, null, where, args, null, null, " dict_seq asc", null);
                // moveToFirst is false on an empty result, which leaves the list empty.
                if (cursor.moveToFirst()) {
                        do {
                                ContactInfo c = new ContactInfo();
                                c.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseSchema.FIELD_DICT_TYPE)));
                                c.setCode(cursor.getString(cursor.getColumnIndex(DatabaseSchema.FIELD_DICT_CODE)));
                                c.setNumber(cursor.getString(cursor.getColumnIndex(DatabaseSchema.FIELD_DICT_DESC)));
                                c.setType(cursor.getString(cursor.getColumnIndex(DatabaseSchema.FIELD_DICT_VALUE)));
                                c.setRemark(cursor.getString(cursor.getColumnIndex(DatabaseSchema.FIELD_DICT_SEQ)));
                                mList.add(c);
                            } while (cursor.moveToNext());
                    }
            } catch (Exception e) {
        } finally {
                // Errors are swallowed by the empty catch, so the caller gets whatever rows were
                // added before a failure, possibly none.
                if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                if (database != null && database.isOpen()) {
                        database.close();
                    }
            }
        return mList;
    }





}
