/*
 * Compares the String form of getPhone in plain String order, so a null value sorts as the text
 * "null".
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.bean.Passenger;

import java.util.Comparator;

/**
 * Orders Passengers by name (kept in the phone field), so the same selection always puts the same
 * adult first.
 */
public class NameComparator
    implements Comparator<Passenger>
{

    @Override
    public int compare(Passenger p1, Passenger p2)
    {
        return String.valueOf(p1.getPhone()).compareTo(String.valueOf(p2.getPhone()));
    }
}
