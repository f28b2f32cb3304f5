/*
 * Caches city lists in SQLite: the departure cities, the destinations reachable from each one,
 * recently used city pairs, and a key-value dictionary that holds the version of the departure
 * list. The constructor points the base class at DefaultDbFileManager and creates the tables.
 * loadFromCities and loadToCities compare a stored version with one from BusAppUtils. When the
 * stored version is older and updating is allowed, they fetch a new list through ProductApi and
 * save it in one transaction. They then build the display list from the tables. recordCommonCity
 * fills the recent-use table, which puts up to five cities at the top of those lists.
 */
package com.weltarex.bus.hn.database;

import android.database.Cursor;

import com.weltarex.bus.hn.api.ProductApi;
import com.weltarex.bus.hn.helper.DefaultDbFileManager;
import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.CityModel;
import com.weltarex.bus.hn.util.BusAppUtils;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

public class CityDao extends BaseDao {

    public CityDao(){
        // Must be set before createTables, because the base class's openDatabase reads it.
        dataSource = new DefaultDbFileManager();

        createTables();
    }

    public void createTables(){
        openDatabase();

        try
        {
            // All the statements run in one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole schema.
            // IF NOT EXISTS lets every construction rerun these statements without error.
            database.beginTransaction();
            database.execSQL("CREATE TABLE IF NOT EXISTS bus_from_city(" + "  cityName varchar, shortPinyin varchar, pinyin varchar, grade integer, citySort integer, version integer);");

            database
                    .execSQL("CREATE TABLE IF NOT EXISTS bus_to_city(" + "  fromCityName varchar, cityName varchar, shortPinyin varchar, pinyin varchar, grade integer, citySort integer, version integer);");

            // Because of the unique indexes, each REPLACE INTO below overwrites an existing row
            // with the same key instead of adding a duplicate.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bus_from_city_name ON bus_from_city (cityName)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bus_to_city_name ON bus_to_city (fromCityName, cityName)");

            // lastUse holds text in the fixed-width yyyyMMddHHmmss pattern (see recordCommonCity).
            // Its string order matches time order, so max() and ORDER BY on it find the latest
            // use.
            database.execSQL("CREATE TABLE IF NOT EXISTS bus_common_city(" + "fromCityName varchar, toCityName varchar, useCount integer, lastUse varchar);");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_bus_common_city_ft ON bus_common_city (fromCityName, toCityName);");

            database.execSQL("CREATE TABLE IF NOT EXISTS bus_dict(dict_type varchar, dict_code varchar, dict_value varchar);");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_dict_tc ON bus_dict (dict_type, dict_code)");

            database.setTransactionSuccessful();
        }
        catch (Exception ex1){
        }
        finally
        {
            if (database != null)
            {
                database.endTransaction();
            }

            this.closeDatabase();
        }
    }

    public String getDictValue(String sDictType, String sDictCode){
        // Returns an empty string when no entry exists, because queryString maps a missing row to
        // "".
        return


                queryString("SELECT dict_value FROM bus_dict WHERE dict_type = ? and dict_code = ?", new String[] {sDictType, sDictCode});

    }

    public boolean putDictValue(String sDictType, String sDictCode, String sDictValue){
        return this.execute("REPLACE INTO bus_dict(dict_type, dict_code, dict_value) " + "VALUES(?, ?, ?)", new Object[] {sDictType, sDictCode, sDictValue});
    }

    public int getFromCityVersion(){
        int version = 0;
        try
        {
            // A missing entry yields "", so parseInt throws and the version stays 0; any positive
            // configured version then counts as newer.
            version = Integer.parseInt(getDictValue("version", "fromcity"));
        }
        catch (Exception ex){
        }

        if (version < 0)
        {
            version = 0;
        }

        return version;
    }

    public boolean setFromCityVersion(int version){
        return putDictValue("version", "fromcity", Integer.toString(version));
    }

    public boolean clearFromCities(){
        return this.execute("DELETE FROM bus_from_city", new Object[] {});
    }

    public void saveFromCities(ArrayList<CityModel> cities, int version){
        // An empty list leaves the stored cities and version untouched, so an empty download does
        // not advance the version.
        if (cities.size() > 0)
        {
            openDatabase();

            // Turned off before beginTransaction so that the execute calls below do not close the
            // connection that holds the open transaction.
            autoClose = false;
            database.beginTransaction();
            try
            {
                // The delete runs inside the transaction. If any insert or the version write
                // fails, the delete is undone along with the rest.
                boolean cResult = clearFromCities();
                if (cResult)
                {
                    for (CityModel cityInfo : cities)
                    {
                        // The row's version is its to-city list's version (see getCityVersion): 0
                        // until saveToCities stores that list.
                        cResult = this.execute("REPLACE INTO bus_from_city" + "(cityName, shortPinyin, pinyin, grade, citySort, version) "
                                + "VALUES(?, ?, ?, ?, ?, ?)", new Object[] {cityInfo.getName(), cityInfo.getShortPinyin(), cityInfo.getPinyin(), cityInfo.getGrade(), cityInfo.getCitySort() ,0});

                        if (cResult == false)
                        {
                            // Stopping at the first failed insert leaves cResult false, so the
                            // transaction is never marked successful and rolls back.
                            break;
                        }
                    }
                }

                if (cResult)
                {
                    // The version is written in the same transaction as the rows, so the stored
                    // list and its version change together.
                    cResult = this.setFromCityVersion(version);
                }

                if (cResult)
                {
                    database.setTransactionSuccessful();
                }
            }
            catch (Exception e){
            }
            finally
            {
                if (database != null)
                {
                    autoClose = true;
                    database.endTransaction();
                    closeDatabase();
                }
            }
        }
    }

    public int getCityVersion(String from){
        // queryInt gives 0 when the city has no row, so an unknown departure city reads as version
        // 0.
        Integer res = queryInt("SELECT version FROM bus_from_city WHERE cityName = ?", new String[] {from});
        if (res < 0)
        {
            res = 0;
        }

        return res;
    }

    public boolean setCityVersion(int version, String from){
        return execute("UPDATE bus_from_city SET version = ? WHERE cityName = ?", new Object[] {version, from});
    }

    public boolean clearToCities(String sFromCity){
        boolean cResult = false;
        // An empty name returns false without deleting anything, and saveToCities then skips its
        // inserts.
        if (sFromCity.length() > 0)
        {
            cResult = this.execute("DELETE FROM bus_to_city WHERE fromCityName = ?", new Object[] {sFromCity});
        }
        return cResult;
    }

    public void saveToCities(ArrayList<CityModel> cities, String sFromCity, int version){
        // Empty input returns before any transaction starts; a null list or a null name throws
        // here instead.
        if (cities.size() <= 0 || sFromCity.length() <= 0)
        {
            return;
        }
        openDatabase();

        autoClose = false;
        database.beginTransaction();

        try
        {
            boolean cResult = this.clearToCities(sFromCity);
            if (cResult)
            {
                for (CityModel cityInfo : cities)
                {
                    cResult = this.execute("REPLACE INTO bus_to_city" + "(fromCityName, cityName, shortPinyin, pinyin, grade, citySort, version) "
                            + "VALUES(?, ?, ?, ?, ?, ?, ?)", new Object[] {sFromCity, cityInfo.getName(), cityInfo.getShortPinyin(), cityInfo.getPinyin(), cityInfo.getGrade(), cityInfo.getCitySort(), version});

                    if (cResult == false)
                    {
                        break;
                    }
                }
            }

            if (cResult)
            {
                // An UPDATE that matches no departure row still counts as success. The
                // destinations are then committed, and getCityVersion keeps returning 0 for that
                // city.
                cResult = setCityVersion(version, sFromCity);
            }

            if (cResult)
            {
                database.setTransactionSuccessful();
            }
        }
        catch (Exception ex){
        }
        finally
        {
            if (database != null)
            {
                autoClose = true;
                database.endTransaction();
                this.closeDatabase();
            }
        }
    }

    public ArrayList<CityModel> getFromCityList(){
        ArrayList<CityModel> cities = new ArrayList<>();
        Cursor cursor = null;
        // Holds the letter of the last header added. The initial "0" differs from every letter, so
        // the first city whose pinyin starts with a letter gets a header.
        String sIndexKey = "0";
        String sItemKey;
        CityModel cityInfo = null;
        try
        {
            openDatabase();

            // 获取常用城市列表
            String commCityQuery =
                    "SELECT * "
                            + "FROM (SELECT fromCityName, max(lastUse) as lastUse FROM bus_common_city group by fromCityName) ta,"
                            + "bus_from_city tb " + "WHERE ta.fromCityName = tb.cityName " + "Order By lastUse desc limit 5";

            // Joins the departure cities with their latest use in bus_common_city, newest first,
            // and keeps at most five. The group by lists a city once even if it was used in
            // several pairs.
            cursor = database.rawQuery(commCityQuery, null);
            if (cursor.moveToFirst())
            {
                // The header row is added only when at least one recent city exists. These cities
                // appear again under their letters below.
                cities.add(makeIndexHeader("常用城市"));

                do {
                    cityInfo = new CityModel();
                    cityInfo.setName(cursor.getString(cursor.getColumnIndex("cityName")));
                    cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    cityInfo.setGrade(cursor.getInt(cursor.getColumnIndex("grade"))+"");
                    cityInfo.setShortPinyin(cursor.getString(cursor.getColumnIndex("shortPinyin")));
                    cityInfo.setCitySort(cursor.getInt(cursor.getColumnIndex("citySort")));
                    cityInfo.setIndexKey("常用城市");
                    cities.add(cityInfo);
                }
                while (cursor.moveToNext());
            }

            cursor.close();

            // 获取城市列表
            cursor = database.rawQuery("SELECT * FROM bus_from_city ORDER BY substr(pinyin,1,1), grade ", null);
            if (cursor.moveToFirst())
            {
                do {
                    sItemKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                    // A row whose pinyin CommonUtils.isNotBlank rejects is skipped and adds
                    // neither a header nor a city.
                    if (CommonUtils.isNotBlank(sItemKey))
                    {
                        sItemKey = sItemKey.substring(0, 1).toUpperCase();
                        if ((sItemKey.equals(sIndexKey)) == false)
                        {
                            sIndexKey = sItemKey;
                            cities.add(makeIndexHeader(sItemKey));
                        }

                        cityInfo = new CityModel();
                        cityInfo.setName(cursor.getString(cursor.getColumnIndex("cityName")));
                        cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                        cityInfo.setIndexKey(cityInfo.getPinyin().substring(0, 1).toUpperCase());
                        cityInfo.setGrade(cursor.getInt(cursor.getColumnIndex("grade"))+"");
                        cityInfo.setShortPinyin(cursor.getString(cursor.getColumnIndex("shortPinyin")));
                        cityInfo.setCitySort(cursor.getInt(cursor.getColumnIndex("citySort")));
                        cities.add(cityInfo);
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception ex){
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }

            // The connection is closed directly, which leaves the field set but closed;
            // openDatabase reopens it on the next call. After an exception, the list keeps the
            // rows added before it.
            if (database != null)
            {
                autoClose = true;
                database.close();
            }
        }

        return cities;
    }

    public ArrayList<CityModel> getToCityList(String fromCity){
        String sIndexKey = "0";
        ArrayList<CityModel> cities = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            openDatabase();

            String sItemKey;
            CityModel cityInfo;
            // 获取常用城市列表

            String commCityQuery =
                    "SELECT * "
                            + "FROM (SELECT fromCityName,toCityName, max(lastUse) as lastUse FROM bus_common_city "
                            + "where fromCityName  = ? group by toCityName) ta," + "bus_to_city tb "
                            + "WHERE ta.toCityName = tb.cityName " + "and ta.fromCityName = tb.fromCityName "
                            + "Order By lastUse desc limit 5";

            // Counts only the pairs that start at fromCity, grouped by destination. The join on
            // both names drops pairs whose destination is not stored for this departure city,
            // including pairs recorded with an empty destination.
            cursor = database.rawQuery(commCityQuery, new String[] {fromCity});
            if (cursor.moveToFirst())
            {
                cities.add(makeIndexHeader("常用城市"));

                do {
                    cityInfo = new CityModel();

                    cityInfo.setName(cursor.getString(cursor.getColumnIndex("cityName")));
                    cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    cityInfo.setGrade(cursor.getInt(cursor.getColumnIndex("grade"))+"");
                    cityInfo.setShortPinyin(cursor.getString(cursor.getColumnIndex("shortPinyin")));
                    cityInfo.setCitySort(cursor.getInt(cursor.getColumnIndex("citySort")));
                    cityInfo.setIndexKey("常用城市");
                    cities.add(cityInfo);
                }
                while (cursor.moveToNext());
            }

            cursor.close();

            // 获取城市列表
            cursor =
                    database.rawQuery("SELECT * FROM bus_to_city WHERE fromCityName =? ORDER BY substr(pinyin,1,1), grade",
                            new String[] {fromCity});
            // Builds the same lettered layout as getFromCityList, limited to this departure city's
            // destinations.
            if (cursor.moveToFirst())
            {
                do {
                    sItemKey = cursor.getString(cursor.getColumnIndex("pinyin"));
                    if (CommonUtils.isNotBlank(sItemKey))
                    {
                        sItemKey = sItemKey.substring(0, 1).toUpperCase();
                        if ((sItemKey.equals(sIndexKey)) == false)
                        {
                            sIndexKey = sItemKey;
                            cities.add(makeIndexHeader(sItemKey));
                        }

                        cityInfo = new CityModel();
                        cityInfo.setName(cursor.getString(cursor.getColumnIndex("cityName")));
                        cityInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                        cityInfo.setIndexKey(cityInfo.getPinyin().substring(0, 1).toUpperCase());
                        cityInfo.setGrade(cursor.getInt(cursor.getColumnIndex("grade"))+"");
                        cityInfo.setShortPinyin(cursor.getString(cursor.getColumnIndex("shortPinyin")));
                        cityInfo.setCitySort(cursor.getInt(cursor.getColumnIndex("citySort")));
                        cities.add(cityInfo);
                    }
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }

            if (database != null)
            {
                autoClose = true;
                database.close();
            }
        }

        return cities;
    }

    /**
     * Builds a divider row whose name is the key with "-" in front ("B" gives "-B") and whose
     * pinyin fields are empty; grade and citySort are not set.
     */
    private CityModel makeIndexHeader(String sItemKey){
        CityModel cityInfo = new CityModel();

        cityInfo.setName("-" + sItemKey);
        cityInfo.setPinyin("");
        cityInfo.setShortPinyin("");
        cityInfo.setIndexKey("" + sItemKey);

        return cityInfo;
    }

    public void recordCommonCity(String fromCity, String toCity){
        if (fromCity.length() > 0)
        {
            // A null destination is stored as an empty string, which records use of the departure
            // city on its own. Such rows count in the recent list of getFromCityList.
            if (toCity == null)
            {
                toCity = "";
            }

            // queryInt returns 0 for a new pair, so the first record stores a useCount of 1. The
            // read and the replace each open and close the database, outside any shared
            // transaction.
            int lngUseCount = queryInt("SELECT useCount FROM bus_common_city WHERE fromCityName = ? and toCityName = ?", new String[] {
                    fromCity, toCity}) + 1;

            String lastUse = CommonUtils.formatDateWithPattern(CommonUtils.getServerTime(), "yyyyMMddHHmmss");
            execute("REPLACE INTO bus_common_city(fromCityName, toCityName, useCount, lastUse) " + "VALUES(?, ?, ?, ?)", new Object[] {
                    fromCity, toCity, lngUseCount, lastUse});
        }
    }

    public ArrayList<CityModel> loadFromCities(boolean needUpdate) throws Exception{
        // 获取起点城市列表

        int localVersion = getFromCityVersion();
        int cfgVersion = BusAppUtils.getFromCityVersion();
        // Example: with a stored version of 3, a configured version of 5 and needUpdate true, the
        // list is fetched and saved as version 5. The next call reads 5 and skips the fetch. With
        // needUpdate false, the stored list comes back unchanged.
        if (cfgVersion > localVersion && needUpdate == true)
        {
            // The list comes from ProductApi's addGatewayParams. A failed result keeps the stored
            // list and version.
            ApiResult<ArrayList<CityModel>> cityList = new ProductApi().addGatewayParams();

            if (cityList.isSuccess())
            {
                saveFromCities(cityList.getData(), cfgVersion);
            }
        }

        return getFromCityList();
    }

    public ArrayList<CityModel> loadToCities(String fromCityName, boolean needUpdate) throws Exception{
        // 获取目的城市列表

        int localVersion = getCityVersion(fromCityName);
        // One configured version covers all departure cities and is compared with the version
        // stored for each city. Raising it refetches a city's destinations the next time that city
        // is loaded.
        int cfgVersion = BusAppUtils.getToCityVersion();
        if (cfgVersion > localVersion && needUpdate == true)
        {
            ApiResult<ArrayList<CityModel>> cityList = new ProductApi().getToCityList(fromCityName);

            if (cityList.isSuccess())
            {
                saveToCities(cityList.getData(), fromCityName, cfgVersion);
            }
        }

        return getToCityList(fromCityName);
    }

    /**
     * 城市名是否存在
     *
     * @param fromCity
     * @param city
     */
    public boolean containsToCity(String fromCity, String city){
        boolean res = false;
        ArrayList<CityModel> cities = new ArrayList<>();
        // Builds the full display list, headers and recent section included, and compares names
        // exactly. A null city gives false, and so does a failure inside getToCityList, which then
        // returns an empty or partial list.
        cities = this.getToCityList(fromCity);
        for (CityModel model : cities)
        {
            if (model.getName().equals(city)){
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 城市名是否存在
     *
     * @param city
     */
    public boolean containsFromCity(String city){
        boolean res = false;
        ArrayList<CityModel> cities = new ArrayList<>();
        // Runs the same check over the departure list from getFromCityList.
        cities = this.getFromCityList();
        for (CityModel model : cities)
        {
            if (model.getName().equals(city)){
                res = true;
                break;
            }
        }
        return res;
    }
}
