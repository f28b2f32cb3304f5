/*
 * Persists Passenger objects in the passenger table and finds them again. getName is stored in
 * user, getTicketType in passengerType, getPhone in passengerName, getIdNumber in passportType,
 * getIdCode in passportCode, getDecodedIdNumber in birthDate, and getSeatNumber serves as the
 * passengerID key. Phone is upper-cased on every write and lookup, so stored and queried values
 * compare alike. Each method opens its own connection into the database field and closes it, with
 * any cursor, before returning. Failures come back as false, null, an empty or partial list, or a
 * default date. mergePassengers combines findPassenger and addPassenger.
 */
package com.weltarex.bus.hn.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltarex.bus.hn.bean.Passenger;
import com.weltarex.bus.hn.util.CommonUtils;

import java.util.ArrayList;

public class PassengerDao {
    /**
     * Replaced on every call, so it holds only the connection of the call in progress or the last
     * one.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbManager = new DatabaseHelper();

    /**
     * A null in the first column plus six bound values fill the row by position, so their order
     * must match the table's columns. No duplicate check is made here; mergePassengers calls
     * findPassenger first. A null phone throws at toUpperCase inside the try, which closes the
     * connection and returns false.
     */
    public boolean addPassenger(Passenger passenger) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.execSQL("insert into passenger values(null,?,?,?,?,?,?)", new Object[]{passenger.getName(), passenger.getTicketType(), passenger.getPhone().toUpperCase(), passenger.getIdNumber(), passenger.getIdCode(), passenger.getDecodedIdNumber()});
            success = true;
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
        return success;
    }

    /**
     * Rewrites all six data columns of the row whose passengerID equals getSeatNumber. The
     * passenger must therefore carry an id taken from findPassenger, findByPassport, getByUser or
     * mergePassengers. True means the update ran, even when no row had that id.
     */
    public boolean updatePassenger(Passenger passenger) {
        boolean success = false;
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
            this.database.update("passenger", contentValues, "passengerID=?", new String[]{new StringBuilder(String.valueOf(passenger.getSeatNumber())).toString()});
            success = true;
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
        return success;
    }

    /**
     * Deletes by passengerID. Returns true once the statement runs, whether or not a row matched.
     */
    public boolean deletePassenger(int passengerId) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("passenger", "passengerID=?", new String[]{new StringBuilder(String.valueOf(passengerId)).toString()});
            success = true;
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
        return success;
    }

    /**
     * A null where clause removes every row of the table, for all users.
     */
    public boolean deleteAll() {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("passenger", null, null);
            success = true;
        } catch (Exception e) {
        } finally {
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return success;
    }

    /**
     * Removes every row with this passportType and passportCode, whatever its user, ticket type or
     * phone.
     */
    public boolean deleteByPassport(Passenger passenger) {
        boolean success = false;
        try {
            this.database = this.dbManager.openDatabase();
            this.database.delete("passenger", "passportType=? and passportCode=?", new String[]{passenger.getIdNumber(), passenger.getIdCode()});
            success = true;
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
        return success;
    }

    /**
     * Returns a new Passenger built from the first row matching the identity fields plus ticket
     * type and upper-cased phone, with passengerID as its seat number. Returns null when nothing
     * matches or the lookup throws, for example on a null ticket type.
     */
    public Passenger findPassenger(Passenger passenger) {
        Cursor cursor = null;
        Passenger stored = null;
        try {
            this.database = this.dbManager.openDatabase();
            String selection;
            String[] args;
            // Child tickets are matched by birth date, all others by passport
            if (passenger.getTicketType().equals("儿童票")) {
                selection = "birthDate=? and passengerType = ? and passengerName =?";
                args = new String[]{passenger.getDecodedIdNumber(), passenger.getTicketType(), passenger.getPhone().toUpperCase()};
            } else {
                selection = "passportType=? and passportCode=? and passengerType = ? and passengerName =?";
                args = new String[]{passenger.getIdNumber(), passenger.getIdCode(), passenger.getTicketType(), passenger.getPhone().toUpperCase()};
            }
            cursor = this.database.query("passenger", null, selection, args, null, null, null, null);
            if (cursor.moveToFirst()) {
                stored = new Passenger();
                stored.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                stored.setName(cursor.getString(cursor.getColumnIndex("user")));
                stored.setTicketType(cursor.getString(cursor.getColumnIndex("passengerType")));
                stored.setPhone(cursor.getString(cursor.getColumnIndex("passengerName")));
                stored.setIdNumber(cursor.getString(cursor.getColumnIndex("passportType")));
                stored.setIdCode(cursor.getString(cursor.getColumnIndex("passportCode")));
                stored.setDecodedIdNumber(cursor.getString(cursor.getColumnIndex("birthDate")));
            } else {
                stored = null;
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
        return stored;
    }

    /**
     * Always matches by the passport pair, ticket type and phone. Unlike the child-ticket branch
     * of findPassenger, it never consults birthDate. Any matching row makes the count positive,
     * and any failure leaves false.
     */
    public boolean passengerExists(Passenger passenger) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("passenger", null, "passportType=? and passportCode=? and passengerType = ? and passengerName =?", new String[]{passenger.getIdNumber(), passenger.getIdCode(), passenger.getTicketType(), passenger.getPhone().toUpperCase()}, null, null, null, null);
            exists = cursor.getCount() > 0;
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
        return exists;
    }

    /**
     * Rows with no user (null or empty) match any user, so they are returned for every account.
     */
    public Passenger findByPassport(String idType, String idCode, String user) {
        Cursor cursor = null;
        Passenger passenger = null;
        try {
            this.database = this.dbManager.openDatabase();
            // ifnull maps a null user column to an empty string, so one comparison admits both
            // null and empty rows.
            cursor = this.database.query("passenger", null, "passportType=? and passportCode=? and ( user=? or ifnull(user, '') = '')", new String[]{idType, idCode, user}, null, null, null, null);
            if (!cursor.moveToFirst()) {
                passenger = null;
            } else {
                passenger = new Passenger();
                passenger.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                // The row's own user column is copied, so a match made through the blank-user rule
                // comes back with a null or empty name.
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
     * The two identity-card type literals derive the date from idCode. Any other type reads
     * birthDate from the first row with that passportType and passportCode. No match, or any
     * exception, gives 1970-01-01; a null idType throws at equals and also ends at this default.
     */
    public String getBirthDate(String idType, String idCode) {
        String birthDate = "1970-01-01";
        Cursor cursor = null;
        try {
            // For identity cards the birth date is taken from the card number itself
            if (idType.equals("身份证") || idType.equals("二代身份证")) {
                birthDate = CommonUtils.formatIdCardBirthday(idCode);
            } else {
                this.database = this.dbManager.openDatabase();
                cursor = this.database.query("passenger", null, "passportType=? and passportCode=?", new String[]{idType, idCode}, null, null, null, null);
                birthDate = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("birthDate")) : "1970-01-01";
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (this.database != null && this.database.isOpen()) {
                    this.database.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            birthDate = "1970-01-01";
        } finally {
            // The finally checks isClosed and isOpen again, so resources already closed in the try
            // are not closed twice, and those left open by an exception are released.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (this.database != null && this.database.isOpen()) {
                this.database.close();
            }
        }
        return birthDate;
    }

    /**
     * Reads the whole table and filters in Java, comparing user while ignoring case, so
     * getByUser("ABC") also returns rows stored as abc. Matched passengers get the caller's
     * spelling as their name. An exception stops the scan but keeps the rows already collected,
     * and a null user throws at the first row, giving an empty list.
     */
    public ArrayList<Passenger> getByUser(String user) {
        Cursor cursor = null;
        ArrayList<Passenger> arrayList = new ArrayList();
        try {
            this.database = this.dbManager.openDatabase();
            cursor = this.database.query("passenger", null, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // A Passenger is built for every row but kept only when the user matches.
                    Passenger passenger = new Passenger();
                    passenger.setSeatNumber(cursor.getInt(cursor.getColumnIndex("passengerID")));
                    String rowUser = cursor.getString(cursor.getColumnIndex("user"));
                    // Rows without a user belong to the default account
                    if (CommonUtils.isBlank(rowUser)) {
                        // So getByUser("weltarex") also returns rows stored without a user.
                        rowUser = "weltarex";
                    }
                    if (user.equalsIgnoreCase(rowUser)) {
                        passenger.setName(user);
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
    public ArrayList<Passenger> mergePassengers(ArrayList<Passenger> passengers) {
        // The first pass inserts each passenger that findPassenger cannot see. A duplicate later
        // in the list finds the row its twin just added and is not inserted again.
        for (Passenger passenger : passengers) {
            if (findPassenger(passenger) == null) {
                addPassenger(passenger);
            }
        }
        // addPassenger does not report the new passengerID, so a second lookup per passenger
        // fetches it. The list's own objects are updated in place and the same list is returned.
        for (Passenger passenger : passengers) {
            Passenger stored = findPassenger(passenger);
            if (stored != null) {
                passenger.setSeatNumber(stored.getSeatNumber());
                // The caller's birth date is kept only when getIdNumber equals the identity-card
                // literal and the ticket type ends with the adult-ticket literal. For example, a
                // child ticket with that id type still takes the stored birthDate, and so does an
                // adult ticket with another id type.
                if (!passenger.getIdNumber().equals("身份证") || !passenger.getTicketType().endsWith("成人票")) {
                    passenger.setDecodedIdNumber(stored.getDecodedIdNumber());
                }
            }
        }
        return passengers;
    }
}
