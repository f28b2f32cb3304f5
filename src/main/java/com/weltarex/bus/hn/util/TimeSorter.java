/*
 * Orders BusModel objects with higher getBookable first, then by getFromTime, then by full price
 * ascending and bus number ascending. By default getFromTime is compared with its operands
 * swapped, giving descending natural order; setting reversed gives ascending order instead. Full
 * prices are parsed from strings on each comparison that reaches that step.
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.model.BusModel;

import java.util.Comparator;

public class TimeSorter
    implements Comparator
{

    private boolean reversed;

    public TimeSorter()
    {
        reversed = false;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // With the raw Comparator, a non-BusModel element throws ClassCastException here.
        return compareModels((BusModel)lhs, (BusModel)rhs);
    }

    public boolean getReversed()
    {
        return reversed;
    }

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    public int compareModels(BusModel bm1, BusModel bm2)
    {
        int result = 0;
        double r;
        // Only the sign of the returned value affects sorting; the magnitudes 1 to 4 do not.
        if ((r = bm2.getBookable() - bm1.getBookable()) != 0)
        {
            if (r > 0)
            {
                result = 4;
            }
            else
            {
                result = -1;
            }
        }
        else if ((r = (reversed ? bm1.getFromTime().compareTo(bm2.getFromTime()) : bm2.getFromTime().compareTo(bm1.getFromTime()))) != 0)
        {
            if (r > 0)
            {
                result = 3;
            }
            else
            {
                result = -2;
            }
        }
        else if ((r = Double.parseDouble(bm1.getFullPrice()) - Double.parseDouble(bm2.getFullPrice())) != 0)
        {
            // This price difference is price1 minus price2 with no reversal, so cheaper sorts
            // first; unparsable prices throw NumberFormatException.
            if (r > 0)
            {
                result = 2;
            }
            else
            {
                result = -3;
            }
        }
        else if ((r = bm1.getBusNumber().compareTo(bm2.getBusNumber())) != 0)
        {
            if (r > 0)
            {
                result = 1;
            }
            else
            {
                result = -4;
            }
        }
        return result;
    }
}
