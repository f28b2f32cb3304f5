/*
 * Orders BusModel objects with higher getBookable first, then by full price, then by getFromTime
 * ascending, then by bus number ascending. The price direction depends on the reversed flag, which
 * callers set before sorting. Full prices are strings parsed as doubles on each comparison that
 * reaches that step.
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.model.BusModel;

import java.util.Comparator;

public class PriceSorter
    implements Comparator
{

    private boolean reversed;

    public PriceSorter()
    {
        reversed = false;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // With the raw Comparator, any element that is not a BusModel throws ClassCastException
        // here.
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
        // Only the sign of the result matters to sorting, not the magnitudes 1 to 4. A larger
        // getBookable on bm2 makes r positive, so bm1 sorts after it.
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
        else if ((r = (reversed ? Double.parseDouble(bm1.getFullPrice()) - Double.parseDouble(bm2.getFullPrice())
                : Double.parseDouble(bm2.getFullPrice()) - Double.parseDouble(bm1.getFullPrice()))) != 0)
        {
            // By default r is price2 minus price1, so higher prices sort first, and reversed puts
            // cheaper first; a price string that is not a number throws NumberFormatException.
            if (r > 0)
            {
                result = 3;
            }
            else
            {
                result = -2;
            }
        }
        else if ((r = bm1.getFromTime().compareTo(bm2.getFromTime())) != 0)
        {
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
                result =  1;
            }
            else
            {
                result = -4;
            }
        }
        return result;
    }
}
