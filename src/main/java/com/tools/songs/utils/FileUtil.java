package com.tools.songs.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 文件下载
 */
public class FileUtil {
	/**
	 * Downloads url into fileName, making the folder dir first. A failed download leaves no file.
	 * handler is not used here.
	 */
	public static void saveOtherFile(String url, String dir, String fileName, Handler handler) {
		File file = new File(fileName);
		try {
			new File(dir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}
}
