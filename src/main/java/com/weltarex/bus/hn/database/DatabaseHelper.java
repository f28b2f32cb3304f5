/*
 * Manages the single SQLite file whose directory, asset name and path come from ARKApplication. It
 * can copy a bundled asset into place, report on or delete the file, and open it. openDatabase is
 * the entry point the DAOs use: on every open it runs DatabaseSchema.createTables, and when the
 * file did not exist beforehand it also seeds initial data and reopens the connection.
 * createTables and hasColumn each call openDatabase for their own connection, so the column check
 * runs on a second connection while createTables still holds the first.
 */
package com.weltarex.bus.hn.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.ARKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库操作类
 *  
 */
public class DatabaseHelper {
	
    // 获取应用程序数据库文件存放目录
    private String dirPath;
    // 获取起始数据库文件
    private String assetName;
    // 获取固定数据库位置
    private String dbPath ;
    
    
    
 // 初始化库文件位置
    public DatabaseHelper(){
    	// Paths are initialized on demand when ARKApplication has none yet, then copied into
    	// fields, so later changes to ARKApplication's values do not reach an existing helper.
    	if(ARKApplication.dbDirPath == null || ARKApplication.dbDirPath.equals("")) {
    		ARKApplication.initPaths();
    	}
    	dirPath = ARKApplication.dbDirPath;
        assetName = ARKApplication.dbName;
        dbPath = ARKApplication.dbPath;
    }
    
    /**
     * 复制数据库文件
     * @param context Context
     * @throws IOException IOException
     */
    public void copyFromAssets(Context context) throws IOException {
        // 创建数据库文件目录
        File dirFile = new File(dirPath);
        // mkdirs returns false when the directory already exists; the result is not checked and
        // the copy proceeds either way.
        dirFile.mkdirs();
        
        // 创建数据库文件
        File mkFlie = new File(dbPath);
        mkFlie.createNewFile();
        
        // 将初始化数据库文件复制到目标目录
        InputStream is = context.getAssets().open(assetName);
        // FileOutputStream truncates the target, so an existing database file is overwritten by
        // the asset's bytes.
        OutputStream os = new FileOutputStream(dbPath);
        byte[] tmp = new byte[1024];
        int i = 0;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only the
        // i bytes read, so a 2500-byte asset goes out as 1024, 1024 and 452.
        while ((i = is.read(tmp)) > 0) {
            os.write(tmp,0,i);
        }
        os.flush();
        os.close();
        is.close();
        
    }
    
    
    /**
     * 删除数据库文件
     */
    public void deleteDbFile(){
    	File mDbFile = new File(dbPath);
    	// A missing file is left as it is, and the result of delete is not reported to the caller.
    	if(mDbFile.exists()){
    		mDbFile.delete();
    	}
    }
    
    
    /**
     * SD is mounted
     * @return Boolean
     */
    public boolean isStorageMounted(){
    	// Only the exact MEDIA_MOUNTED state counts; a read-only mount returns false here and true
    	// from isStorageReadOnly.
    	if(android.os.Environment.getExternalStorageState().equals(
    			  android.os.Environment.MEDIA_MOUNTED)){
    			return true;
    			}
    	return false;
    }
    
    /**
     * SD is read only
     * @return Boolean
     */
    public boolean isStorageReadOnly(){
    	if(android.os.Environment.getExternalStorageState().equals(
    			android.os.Environment.MEDIA_MOUNTED_READ_ONLY)){
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * db file exists
     * @return Boolean
     */
    public boolean dbFileExists(){
    	File dbFile = new File(dbPath);
    	return dbFile.exists();
    }

	/**
	 * 数据库文件 是否存在
	 * @param fullName fullName
	 * @return boolean
	 */
	public boolean fileExists(String fullName) {
		File dbFile = new File(fullName);
		return dbFile.exists();
	}
    
    /**
     * 获取db文件长度
     * @param mContext mContext
     * @return String
     */
    public String getDbFileSize(Context mContext){
    	if(dbFileExists()){
    		// Formatter turns the byte length into a human-readable size string suited to the
    		// given context's locale.
    		return android.text.format.Formatter.formatFileSize(
    				mContext, 
    				new File(dbPath).length());
    	} else {
    		// The missing-file case returns a fixed message instead of a size, so callers cannot
    		// parse the result as a number.
    		return "不存在db文件";
    	}
    }
    
    

    
    /**
     * 获取数据库对象
     * @return db
     */
    public synchronized SQLiteDatabase openDatabase(){
    	SQLiteDatabase database = null;
    	// Checked before opening: openOrCreateDatabase creates the file if it is missing.
    	boolean existed = dbFileExists();
		try {
			 // openOrCreateDatabase creates an empty file when none exists, which is why existence
			 // has to be captured before this call.
			 database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		} catch (Exception e){
			DatabaseSchema.createTables(database);
			if(!existed){
				try {
					DatabaseSchema.seedData(database);
				} catch (Exception ex){}
				finally{
					if(database != null && database.isOpen()){
						database.close();
					}
					database = SQLiteDatabase.openOrCreateDatabase(dbPath,null);
				}
			}
			return database;
		}
		
		// Runs on every open; because every statement uses IF NOT EXISTS, repeat calls leave
		// existing tables and data untouched.
		DatabaseSchema.createTables(database);
		
		// Seeding runs only when the file was absent before opening; the connection is then
		// reopened so the caller gets a fresh one.
		if(!existed){
			try {
				// Failures while seeding are swallowed and the file is reopened regardless, so the
				// caller still receives a connection.
				DatabaseSchema.seedData(database);
			} catch (Exception e){}
			finally{
				if(database != null && database.isOpen()){
					database.close();
				}
				
				database = SQLiteDatabase.openOrCreateDatabase(dbPath,null);
			}
			return database;
		}
		
		return database;
    }
    
    
    /**
     * 创建常用表
     * @param context context
     */
    public void createTables(Context context){
    	SQLiteDatabase database = null;
    	try {
        		// Going through openDatabase means the base schema and, on a new file, the seed
        		// data are in place before these extra tables are created.
        		database = openDatabase();
        		String notify_sql = "CREATE TABLE IF NOT EXISTS"
                    +" notify (_id INTEGER PRIMARY KEY"
                    + "  AUTOINCREMENT  NOT NULL , title VARCHAR, content VARCHAR,"
                    + " ReceiveTime VARCHAR, flag VARCHAR)";
        		// notify is also defined in DatabaseSchema.createTables; whichever runs first
        		// creates it, and the other statement then does nothing.
        		database.execSQL(notify_sql);
    		
        		String train_map_sql = "CREATE TABLE IF NOT EXISTS "
				+ "TrainMap(_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , train_no "
				+ "VARCHAR, train_code VARCHAR, date VARCHAR)";
        		database.execSQL(train_map_sql);
		
        		String station_history = "CREATE TABLE IF NOT EXISTS "
                    + "TrainStationHistory(_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , train_no "
                    + "VARCHAR, station_json VARCHAR)";
        		database.execSQL(station_history);
		
        		String ZXinfo_sql = "CREATE TABLE IF NOT EXISTS "
                    + "zxInfo (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , orderNo VARCHAR NOT NULL)";
        		database.execSQL(ZXinfo_sql);
        	
        	// fav_train 表缺少 saleTime 列时补上
			if(!hasColumn("fav_train", "saleTime")){
				String sql = "alter table fav_train add saleTime VARCHAR";
				database.execSQL(sql);
			} 
    	} catch(Exception e){
    	} finally {
    		// Any failure above is swallowed, so once one statement throws, the statements after
    		// it in the sequence are skipped.
    		if(database != null && database.isOpen()) {
    			database.close();   			
    		}
    	}
    }
    
    /**
     * 判断表中是否存在某个字段
     * @param TableName TableName
     * @param columnName columnName
     * @return boolean
     */
    private Boolean hasColumn(String TableName,String columnName){
    	
    	Cursor c = null;
    	Boolean result = false;
    	SQLiteDatabase database = null;
    	try {
    		database = openDatabase();
        		// Reads the table's CREATE statement from sqlite_master; no row means the table is
        		// missing and the result stays false.
        		c = database.rawQuery("SELECT name, sql FROM sqlite_master WHERE type=\"table\" AND name =\"" + 
            			TableName + "\"", null);

        		if (c.moveToFirst()) {
            			do {
                			String sql = c.getString(c.getColumnIndex("sql")).toUpperCase();
                			// The check is a case-insensitive substring search over the whole
                			// statement, so looking up "SALETIME" matches the text saleTime
                			// VARCHAR.
                			if (sql.indexOf(columnName.toUpperCase()) != -1) {
                    				result = true;
                    				break;
                				}
                		} while (c.moveToNext());
            		}
    		} catch (Exception e) {
        		e.getMessage();
    		} finally {
            		if (c != null && !c.isClosed()) {
                			c.close();
            			}
            		if(database != null && database.isOpen()){
            			database.close();
            		}
    		}
    	return result;
    }
    
    
}
