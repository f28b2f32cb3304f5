/*
 * Pads an int to at least two digits: 7 gives "07", while 123 stays "123".
 */
package com.weltarex.bus.hn.text;

import java.text.DecimalFormat;

public class NumberFormatUtil {
	public static String formatTwoDigits(int number) {
		return new DecimalFormat("00").format(number);
	}
}
