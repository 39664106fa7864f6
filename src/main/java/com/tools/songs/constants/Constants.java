/*
 * Reads the screen width and height in pixels from the context's display metrics.
 */
package com.tools.songs.constants;

import android.content.Context;

public class Constants {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
