/*
 * Holds the table and column names shared with ConfigDictDao, plus the DDL and seed statements
 * that DatabaseHelper runs against each opened connection. createTables issues only IF NOT EXISTS
 * statements, so it can run on every open without disturbing existing tables or rows. seedData
 * wraps three private steps in one transaction, and each step clears its table before inserting
 * fixed rows, so repeating the seed restores the same contents instead of duplicating them.
 * createTrainTable stands apart and runs only when a caller passes it a connection.
 */
package com.weltarex.bus.hn.database;

import android.database.sqlite.SQLiteDatabase;

/** 
 * 数据库表结构及初始数据
 */
public class DatabaseSchema {
		
	/**
	 * Database Table Info： zip dict
	 */
	public static final String ZIPDICT_TABLE = "config_dict";

	
	
	
	// fields in table regardless of table
	/**
	 * （字典表用）
	 */
	public static final String FIELD_DICT_TYPE                          = "dict_type";
	/**
	 * 字典表用）
	 */
	public static final String FIELD_DICT_CODE                          = "dict_code";
	/**
	 * (字典表用）
	 */
	public static final String FIELD_DICT_VALUE                         = "dict_value";
	/**
	 * 公共字段（字典表用）
	 */
	public static final String FIELD_DICT_SEQ                           = "dict_seq";
	/**
	 * 公共字段（字典表用）
	 */
	public static final String FIELD_DICT_DESC                          = "dict_desc";

	
    /**
     * create tables of server data     
     * @param database database
     */
    public static void createTables(SQLiteDatabase database){        
        // Android's SQLiteDatabase keeps the database locale in android_metadata; seedMetadata
        // fills its single row.
        String create_metaTable = "CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT)";
        database.execSQL(create_metaTable);
        

        
        // tbl_dict holds key/value rows identified by type and code; the unique index created
        // further down rejects a second row with the same pair.
        String create_tblDict = "CREATE TABLE IF NOT EXISTS tbl_dict(" 
             + "dict_type varchar,  dict_code varchar, dict_value varchar)";        
        database.execSQL(create_tblDict);        


        // saleTime is part of this definition; DatabaseHelper.createTables adds it with ALTER
        // TABLE only when fav_train exists without it.
        String preference_sql = "CREATE TABLE IF NOT EXISTS"
                + " fav_train(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "trainNumber VARCHAR,fromStation  VARCHAR,fromDate VARCHAR,"
                + "fromTime VARCHAR,toStation VARCHAR,toDate VARCHAR,toTime VARCHAR, useTime VARCHAR,"
                + "mileage VARCHAR,trainType VARCHAR,isOpenClock VARCHAR,saleTime VARCHAR)";
        database.execSQL(preference_sql);

        // Same definition as in DatabaseHelper.createTables, so the table is identical whichever
        // path creates it first.
        String notify_sql = "CREATE TABLE IF NOT EXISTS notify (_id INTEGER PRIMARY KEY"
                + "  AUTOINCREMENT  NOT NULL , title VARCHAR, content VARCHAR,"
                + " ReceiveTime VARCHAR, flag VARCHAR)";
        database.execSQL(notify_sql);

        // id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid alias; pid is a plain
        // integer with no foreign-key constraint.
        String create_tblArea = "CREATE TABLE IF NOT EXISTS tbl_area(id integer PRIMARY KEY NOT NULL"
            + ",pid integer(10),name varchar(255))";        
        database.execSQL(create_tblArea);

        // station_common_order starts at 0 and is raised by the trigger below each time a row is
        // updated.
        String create_CommonTable = "CREATE TABLE IF NOT EXISTS tbl_common_station (station_id "
            + "INTEGER  PRIMARY KEY DEFAULT NULL" 
            + ",station_name Varchar(255) DEFAULT NULL," 
            + "station_short_name Varchar(255) DEFAULT NULL," 
            + "pinyin Varchar(255)," 
            + "station_common_order integer DEFAULT 0)";
        database.execSQL(create_CommonTable);


        // Defines the same table as above; with IF NOT EXISTS this statement changes nothing once
        // tbl_dict exists.
        String create_PopTable = "CREATE TABLE IF NOT EXISTS tbl_dict(dict_type varchar, "
            + " dict_code varchar, dict_value varchar)";        
        database.execSQL(create_PopTable);        

        // The explicit station_id values given in seedStations take the place of AUTOINCREMENT
        // ids, and station_pop_order stores each seeded rank.
        String create_PopStationTable = "CREATE TABLE IF NOT EXISTS tbl_pop_station ("
            + "station_id integer  PRIMARY KEY AUTOINCREMENT DEFAULT NULL," 
            + "station_name Varchar(255) DEFAULT NULL," 
            + "station_short_name Varchar(255) DEFAULT NULL,"
            + "pinyin Varchar(255) DEFAULT NULL,station_pop_order integer DEFAULT NULL)";
        database.execSQL(create_PopStationTable);

      

        // Uniqueness covers the (dict_type, dict_code) pair only: ("dbinfo", "stationstamp") can
        // appear once, while the same code under another type is allowed.
        String create_TblDictCode_Index = "CREATE UNIQUE INDEX IF NOT EXISTS "
                    + " tbl_dict_code ON tbl_dict(dict_type,dict_code)";
        database.execSQL(create_TblDictCode_Index);

        // feedbackID has no primary key or unique constraint, so inserting the same feedback twice
        // stores two rows.
        String feedback_sql = "CREATE TABLE IF NOT EXISTS feedback(feedbackID integer,"
                + " consult_pid integer, consult_id integer, consult_type integer, user_id integer,"
                + " user_name varchar, user_mobile varchar, user_email varchar, question_type varchar,"
                + " order_number varchar, content varchar, tags varchar, create_time vcrahar, "
                + " is_read integer);";
        database.execSQL(feedback_sql);
        
        // This column order fixes the binding of ConfigDictDao's positional values(?,?,?,?,?) as
        // type, code, value, seq, desc. The table has no key or unique index here, so the REPLACE
        // in ConfigDictDao.replaceAll finds no conflicting row and inserts.
        String config_sql = "CREATE TABLE IF NOT EXISTS config_dict(dict_type varchar,"
            +"  dict_code varchar, dict_value varchar,dict_seq varchar,"
            +"dict_desc varchar)";
        database.execSQL(config_sql);
        
        // The trigger's own update does not fire it again, because SQLite leaves recursive
        // triggers off by default. An update that sets station_common_order to 5 therefore ends
        // with 6, and one that leaves it at 3 ends with 4.
        String trigger_sql = "CREATE TRIGGER IF NOT EXISTS modify_station_common_order "
            +" after update on tbl_common_station "
            +" BEGIN "
            +"  update tbl_common_station set station_common_order = station_common_order + 1 where station_id = new.station_id ;"
            +" END";
        database.execSQL(trigger_sql);
        
        // st_seq is an integer, so it orders numerically, unlike the varchar dict_seq in
        // config_dict.
        String st12306_sql = "CREATE TABLE IF NOT EXISTS st12306(st_code varchar,st_name varchar,"
            +" st_py_s1 varchar, st_py_s2 varchar, st_py_full varchar, st_seq integer);";
        database.execSQL(st12306_sql);
        
        // Rows are tied to an account only through the plain user text column, and addresseeID is
        // assigned by AUTOINCREMENT.
        String addressee_sql = "CREATE TABLE IF NOT EXISTS addressee(addresseeID integer primary key autoincrement,"
        		+"user varchar, name varchar, mobile varchar, zipCode varchar, address varchar, useTime varchar);";
        database.execSQL(addressee_sql);
        
        // Like addressee, rows are grouped by the user column, and passengerID is generated by
        // AUTOINCREMENT.
        String passenger_sql = "CREATE TABLE IF NOT EXISTS passenger(passengerID integer primary key autoincrement,"
        		+"user varchar, passengerType varchar, passengerName varchar, passportType varchar, passportCode varchar, birthDate varchar);";
        database.execSQL(passenger_sql);
        
        // realPay and insuranceAmount are the only double columns; every other column except
        // orderID is stored as varchar text.
        String order_sql = "CREATE TABLE IF NOT EXISTS tbl_order(orderID integer primary key autoincrement, order_id varchar,"
        		+"user varchar, orderChannel varchar,orderType varchar, orderNo varchar,orderAction varchar,orderDate varchar,"
        		+"remainingPayTime varchar,trainNo varchar,fromDate varchar,fromStation varchar,toStation varchar,orderStatus varchar,"
        		+"realPay double,ticketInfos varchar,contractMobile varchar,insuranceAmount double,useFeeInfo varchar);";
        database.execSQL(order_sql);
    }

    
    
    /**
     * insert initial values into tables
     * @param database database
     */
    public static void seedData(SQLiteDatabase database){
    	// All three steps share this transaction, so their deletes and inserts become visible
    	// together when endTransaction commits.
    	database.beginTransaction();
    	
        seedMetadata(database);
        seedStations(database);        
        seedDictionary(database);

        
        // Marking success before endTransaction is what makes the transaction commit; without it
        // the seeded rows would be rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

     
    
    /**
     * insert popular stations
     * @param database database
     */
    private static void seedStations(SQLiteDatabase database){        
    	    // Clearing the table first lets the 25 fixed rows go in again without primary-key
    	    // conflicts on station_id.
    	    database.execSQL("delete from tbl_pop_station ");
    	 	// Values are written as quoted strings; the integer columns' affinity stores "19" and
    	 	// "2" as the integers 19 and 2.
    	 	database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"19\",\"上海\",\"sh\",\"shanghai\",\"2\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"25\",\"南京\",\"nj\",\"nanjing\",\"12\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"33\",\"济南\",\"jn\",\"jinan\",\"11\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"37\",\"天津\",\"tj\",\"tianjin\",\"3\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"45\",\"杭州\",\"hz\",\"hangzhou\",\"10\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"48\",\"合肥\",\"hf\",\"hefei\",\"22\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"61\",\"郑州\",\"zz\",\"zhengzhou\",\"13\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"68\",\"北京\",\"bj\",\"beijing\",\"1\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"69\",\"西安\",\"xa\",\"xian\",\"4\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"89\",\"广州\",\"gz\",\"guangzhou\",\"8\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"104\",\"长沙\",\"cs\",\"changsha\",\"16\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"113\",\"太原\",\"ty\",\"taiyuan\",\"24\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"132\",\"长春\",\"cc\",\"changchun\",\"14\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"133\",\"哈尔滨\",\"heb\",\"haerbin\",\"15\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"146\",\"福州\",\"fz\",\"fuzhou\",\"23\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"147\",\"南昌\",\"nc\",\"nanchang\",\"21\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"158\",\"成都\",\"cd\",\"chengdu\",\"9\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"177\",\"大连\",\"dl\",\"dalian\",\"17\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"216\",\"石家庄\",\"sjz\",\"shijiazhuang2\",\"20\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"252\",\"青岛\",\"qd\",\"qingdao\",\"19\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"265\",\"重庆\",\"cq\",\"chongqing\",\"6\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"278\",\"深圳\",\"sz\",\"shenzhen\",\"5\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"313\",\"乌鲁木齐\",\"wlmq\",\"wulumuqi\",\"25\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"335\",\"沈阳\",\"sy\",\"shenyang3\",\"18\")");
		    database.execSQL("INSERT INTO tbl_pop_station(station_id,station_name,station_short_name,pinyin,station_pop_order) VALUES (\"3102\",\"武汉\",\"wh\",\"wuhan\",\"7\")");
    }
    

    /**
     * insert dictionary into table
     * @param database database
     */
    private static void seedDictionary(SQLiteDatabase database){
    	 // Clearing every row of tbl_dict first means the insert below cannot collide with an
    	 // existing (dbinfo, stationstamp) row in the unique index.
    	 database.execSQL("delete from tbl_dict ");
         // 车站数据时间戳
         database.execSQL("INSERT INTO tbl_dict (dict_type,dict_code,dict_value) "
             + " VALUES (\"dbinfo\",\"stationstamp\",\"20130220000000\")");   
        }
    
    /**
     *  set metadata into table
     * @param database database
     */
    private static void seedMetadata(SQLiteDatabase database){
    	// Deleting before inserting keeps exactly one locale row, so a repeated seed does not add
    	// a second.
    	database.execSQL("delete from android_metadata ");
    	database.execSQL("INSERT INTO android_metadata (locale) VALUES (\"zh_CN\")");
    }

        

     /**
     * create train table
     * @param database database
     */
    public static void createTrainTable(SQLiteDatabase database){        
        // train has no primary key; train_id is a plain integer column, so duplicate ids are
        // accepted.
        String create_trainTable = "CREATE TABLE IF NOT EXISTS train(train_id integer "
            + ",train_number varchar, sub_train_number varchar, to_station_name varchar, to_time varchar, from_time varchar,"
            + "to_station_id integer, station_num integer, day integer, km integer);";
        
        database.execSQL(create_trainTable);
        
        // A non-unique index on train_id speeds up lookups by that column without rejecting
        // duplicate values.
        String create_train_Index = "CREATE INDEX IF NOT EXISTS "
            + " index_train ON train( train_id)";

        database.execSQL(create_train_Index);
    }
    
     
}
