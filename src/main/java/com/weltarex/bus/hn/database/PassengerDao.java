package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

/**
 * Column names differ from the bean fields. passengerID holds seatNumber, user holds name,
 * passengerName holds phone, passportType holds idNumber, passportCode holds idCode and birthDate
 * holds decodedIdNumber.
 */
public class PassengerDao {
    private SQLiteDatabase database;
    private DatabaseHelper dbManager = new DatabaseHelper();

    public boolean addPassenger(Passenger passenger) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            // The phone is stored upper-cased because every lookup below compares against the
            // upper-cased value. A null phone throws, and the method then returns false.
            this.database.execSQL("insert into passenger values(null,?,?,?,?,?,?)", new Object[]{passenger.getName(), passenger.getTicketType(), passenger.getPhone().toUpperCase(), passenger.getIdNumber(), passenger.getIdCode(), passenger.getDecodedIdNumber()});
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

    public boolean updatePassenger(Passenger passenger) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("user", passenger.getName());
            contentValues.put("passengerType", passenger.getTicketType());
            // Upper-cased as in addPassenger, for the upper-cased lookups.
            contentValues.put("passengerName", passenger.getPhone().toUpperCase());
            contentValues.put("passportType", passenger.getIdNumber());
            contentValues.put("passportCode", passenger.getIdCode());
            contentValues.put("birthDate", passenger.getDecodedIdNumber());
            // Rows are keyed by passengerID, read from seatNumber. The method returns true even
            // when no row matched.
            this.database.update("passenger", contentValues, "passengerID=?", new String[]{new StringBuilder(String.valueOf(passenger.getSeatNumber())).toString()});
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

    public boolean deletePassenger(int i) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("passenger", "passengerID=?", new String[]{new StringBuilder(String.valueOf(i)).toString()});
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

    /**
     * Removes every passenger of every user.
     */
    public boolean deleteAll() {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("passenger", null, null);
            z = true;
        } catch (Exception e) {
        } finally {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return z;
    }

    public boolean deleteByPassport(Passenger passenger) {
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            // Removes all rows with this id type and id code, whatever the user or ticket type.
            this.database.delete("passenger", "passportType=? and passportCode=?", new String[]{passenger.getIdNumber(), passenger.getIdCode()});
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

    /**
     * Returns only the first matching row, or null when nothing matches or the query fails, for
     * example when the ticket type is null.
     */
    public Passenger findPassenger(Passenger passenger) {
        Cursor cursor = null;
        Passenger passenger2 = null;
        try {
            this.database = this.dbManager.openDatabase();
            String str;
            String[] args;
            // Child tickets are matched by birth date, all others by passport
            if (passenger.getTicketType().equals("儿童票")) {
                str = "birthDate=? and passengerType = ? and passengerName =?";
                args = new String[]{passenger.getDecodedIdNumber(), passenger.getTicketType(), passenger.getPhone().toUpperCase()};
            } else {
                str = "passportType=? and passportCode=? and passengerType = ? and passengerName =?";
                args = new String[]{passenger.getIdNumber(), passenger.getIdCode(), passenger.getTicketType(), passenger.getPhone().toUpperCase()};
            }
            cursor = this.database.query("passenger", null, str, args, null, null, null, null);
            if (cursor.moveToFirst()) {
                passenger2 = new Passenger();
                passenger2.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                passenger2.setName(cursor.getString(cursor.getColumnIndex("user")));
                passenger2.setTicketType(cursor.getString(cursor.getColumnIndex("passengerType")));
                passenger2.setPhone(cursor.getString(cursor.getColumnIndex("passengerName")));
                passenger2.setIdNumber(cursor.getString(cursor.getColumnIndex("passportType")));
                passenger2.setIdCode(cursor.getString(cursor.getColumnIndex("passportCode")));
                passenger2.setDecodedIdNumber(cursor.getString(cursor.getColumnIndex("birthDate")));
            } else {
                passenger2 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return passenger2;
    }

    public boolean passengerExists(Passenger passenger) {
        Cursor cursor = null;
        boolean z = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("passenger", null, "passportType=? and passportCode=? and passengerType = ? and passengerName =?", new String[]{passenger.getIdNumber(), passenger.getIdCode(), passenger.getTicketType(), passenger.getPhone().toUpperCase()}, null, null, null, null);
            // The method counts matches without reading any columns, always keying on id type and
            // code, even for child tickets.
            z = cursor.getCount() > 0;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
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

    /**
     * str and str2 are the id type and code. Rows with no user (null or empty) match any str3, so
     * they are returned for every account.
     */
    public Passenger findByPassport(String str, String str2, String str3) {
        Cursor cursor = null;
        Passenger passenger = null;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("passenger", null, "passportType=? and passportCode=? and ( user=? or ifnull(user, '') = '')", new String[]{str, str2, str3}, null, null, null, null);
            if (!cursor.moveToFirst()) {
                passenger = null;
            } else {
                passenger = new Passenger();
                passenger.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                passenger.setName(cursor.getString(cursor.getColumnIndex("user")));
                passenger.setTicketType(cursor.getString(cursor.getColumnIndex("passengerType")));
                passenger.setPhone(cursor.getString(cursor.getColumnIndex("passengerName")));
                passenger.setIdNumber(cursor.getString(cursor.getColumnIndex("passportType")));
                passenger.setIdCode(cursor.getString(cursor.getColumnIndex("passportCode")));
                passenger.setDecodedIdNumber(cursor.getString(cursor.getColumnIndex("birthDate")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return passenger;
    }

    /**
     * Always returns a string: "1970-01-01" when no row matches or any step fails.
     */
    public String getBirthDate(String str, String str2) {
        String str3 = "1970-01-01";
        Cursor cursor = null;
        try {
            // For identity cards the birth date is taken from the card number itself
            if (str.equals("身份证") || str.equals("二代身份证")) {
                // No database is opened on this path, so the finally block finds nothing to close.
                str3 = CommonUtils.formatIdCardBirthday(str2);
            } else {
                this.database = this.dbManager.openDatabase();
                cursor = this.database.query("passenger", null, "passportType=? and passportCode=?", new String[]{str, str2}, null, null, null, null);
                str3 = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("birthDate")) : "1970-01-01";
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (this.database != null && this.database.isOpen()) {
                    this.database.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            str3 = "1970-01-01";
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return str3;
    }

    /**
     * The whole table is read and filtered in memory, comparing users case-insensitively. Matching
     * rows get the argument itself as their name, not the stored spelling.
     */
    public ArrayList<Passenger> getByUser(String str) {
        Cursor cursor = null;
        ArrayList<Passenger> arrayList = new ArrayList();
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("passenger", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Passenger passenger = new Passenger();
                    passenger.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                    String string = cursor.getString(cursor.getColumnIndex("user"));
                    // Rows without a user belong to the default account
                    if (CommonUtils.isBlank(string)) {
                        // So getByUser("weltarex") also returns rows stored without a user.
                        string = "weltarex";
                    }
                    if (str.equalsIgnoreCase(string)) {
                        passenger.setName(str);
                        passenger.setTicketType(cursor.getString(cursor.getColumnIndex("passengerType")));
                        passenger.setPhone(cursor.getString(cursor.getColumnIndex("passengerName")));
                        passenger.setIdNumber(cursor.getString(cursor.getColumnIndex("passportType")));
                        passenger.setIdCode(cursor.getString(cursor.getColumnIndex("passportCode")));
                        passenger.setDecodedIdNumber(cursor.getString(cursor.getColumnIndex("birthDate")));
                        arrayList.add(passenger);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return arrayList;
    }

    // Stores passengers that are not saved yet, then copies the stored id and birth date back onto the list
    public ArrayList<Passenger> mergePassengers(ArrayList<Passenger> arrayList) {
        // The first pass inserts; the second pass must follow it so the lookup sees the newly
        // assigned passengerID. A passenger whose insert failed is returned unchanged.
        for (Passenger passenger : arrayList) {
            if (findPassenger(passenger) == null) {
                addPassenger(passenger);
            }
        }
        for (Passenger passenger2 : arrayList) {
            Passenger findPassenger = findPassenger(passenger2);
            if (findPassenger != null) {
                passenger2.setSeatNumber(findPassenger.getSeatNumber());
                // For adults with an identity card, the birth date already held is kept; all other
                // passengers take the stored one.
                if (!passenger2.getIdNumber().equals("身份证") || !passenger2.getTicketType().endsWith("成人票")) {
                    passenger2.setDecodedIdNumber(findPassenger.getDecodedIdNumber());
                }
            }
        }
        return arrayList;
    }
}
