/*
 * Holds one global switch, DEBUG, off by default and writable by any code.
 */
package com.ellefen.util;

public class LogUtil {
	public static boolean DEBUG = false;
}
