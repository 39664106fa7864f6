/*
 * Logs info messages only while islog is true, which starts false.
 */
package com.tools.songs.utils;

import android.util.Log;

/**
 * @Description: Log打印工具
 */
public class LogCat {
	static boolean islog = false;

	public static void log(String s) {
		if (islog) {
			Log.i("zw", s);
		}
	}

}
