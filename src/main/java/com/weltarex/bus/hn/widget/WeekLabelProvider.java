/*
 * Maps a weekday index from 1 to 7 to a one-character name from a fixed table, and shifts day
 * numbers for a chosen first day of the week. getWeekName indexes the table directly with no range
 * check.
 */
package com.weltarex.bus.hn.widget;

public class WeekLabelProvider {

    private static final String[] WEEK_NAMES = buildWeekNames();

    // startDay 1 shifts by one, startDay 2 shifts by two and wraps past 7 to 1; other values give -1
    public static int shiftWeekDay(int day, int startDay) {
        int i = -1;
        if (startDay == 2) {
            i = day + 2;
            if (i > 7) {
                i = 1;
            }
        }
        if (startDay == 1) {
            i = 1 + day;
        }
        return i;
    }




    private static String[] buildWeekNames() {
        // Only slots 1 to 7 are filled. Slots 0, 8 and 9 stay null, so getWeekName returns null
        // for them, and an index outside 0 to 9 throws.
        String[] names = new String[10];
        names[1] = "\u65e5";
        names[2] = "\u4e00";
        names[3] = "\u4e8c";
        names[4] = "\u4e09";
        names[5] = "\u56db";
        names[6] = "\u4e94";
        names[7] = "\u516d";
        return names;
    }

    public static String getWeekName(int week) {
        return WEEK_NAMES[week];
    }

}
