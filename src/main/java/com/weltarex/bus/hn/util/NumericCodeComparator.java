/*
 * Raw Comparator for LinkInfo lists, so "10" comes after "9" by value rather than as text.
 */
package com.weltarex.bus.hn.util;

import com.weltarex.bus.hn.model.LinkInfo;

import java.util.Comparator;

/**
 * Orders LinkInfos by their code read as a number, smaller first.
 */
public class NumericCodeComparator
    implements Comparator
{

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Codes must be integer strings; a non-numeric code throws NumberFormatException out of
        // the sort.
        return Integer.parseInt(((LinkInfo)lhs).getCode()) - Integer.parseInt(((LinkInfo)rhs).getCode());
    }
}
