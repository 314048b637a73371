/*
 * Null-tolerant blank checks in which whitespace-only strings count as blank.
 */
package cn.ixritia.mmi.mbox_cdlyjd.util;

public class StringUtil {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
