/*
 * Static helpers that show a toast with the given text. They differ only in the display length,
 * short or long, and each needs a Context to build the toast.
 */
package com.tools.songs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @Description: Toast提示
 */
public class ToastShow {
	public static void shortMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void longMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
