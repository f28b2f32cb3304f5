/*
 * Null-tolerant string checks and conversions.
 */
package com.weltarex.bus.hn.text;

public class TextUtil {
	public static boolean isBlank(String value) {
		// Whitespace-only counts as blank: "  " trims to length 0 and returns true.
		return value == null || value.trim().length() == 0;
	}

	public static boolean equalsSafe(String first, String second) {
		return first == second || (first != null && first.equals(second));
	}

	public static boolean equalsIgnoreCaseSafe(String first, String second) {
		// Unlike equalsSafe, a null first argument gives false even when the second is also null.
		return first != null && first.equalsIgnoreCase(second);
	}

	public static boolean containsSafe(String text, String value) {
		return text != null && text.contains(value);
	}

	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
}
