/*
 * Records order numbers in the zxInfo table and checks whether one is already stored, opening the
 * database through DatabaseHelper on each call and closing it in a finally block.
 */
package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ZxInfoDao {

	private SQLiteDatabase database;
	private DatabaseHelper dbHelper = new DatabaseHelper();

	public boolean saveOrderNo(String orderNO) {
		// Any exception during open or insert leaves this false; the database is closed either
		// way.
		boolean isSuccess = false;
		try {
			database = this.dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("orderNo", orderNO);
			database.insert("zxInfo", null, values);
			isSuccess = true;
		} catch (Exception exception) {
		} finally {
			silentClose();
		}
		return isSuccess;
	}

	private void silentClose() {
		if (null != database && database.isOpen()) {
			database.close();
		}
	}

	public boolean existsOrderNo(String orderNo) {
		Cursor c = null;
		boolean isExist = false;
		try {
			database = this.dbHelper.openDatabase();
			String selection = "orderNo=?";
			c = database.query("zxInfo", null, selection,
					new String[] { orderNo }, null, null, null, null);
			// A count above zero means at least one stored row matches, so saving the same number
			// more than once still reports true.
			int i = c.getCount();
			if (i > 0) {
				isExist = true;
			}
		} catch (Exception exception) {
		} finally {
			if (null != c && !c.isClosed())
				c.close();
			silentClose();
		}
		return isExist;
	}
}
