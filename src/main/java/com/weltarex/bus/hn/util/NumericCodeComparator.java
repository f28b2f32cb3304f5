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
    public int compare(Object obj, Object obj1)
    {
        return Integer.parseInt(((LinkInfo)obj).getCode()) - Integer.parseInt(((LinkInfo)obj1).getCode());
    }
}
