/*
 * Static helpers for a song app: date formatting, string preferences, text sharing, making a
 * downloaded song the ringtone, alarm or notification sound, toggling and loading favourites, and
 * switching audio between earpiece and speaker. Several methods start a new thread and join it at
 * once, so the caller blocks until the work ends and then reads its result from static fields. The
 * ringtone path looks for the file under SongsDownload, downloads it there if it is absent,
 * inserts it into MediaStore and registers the new entry with RingtoneManager.
 */
package com.tools.songs.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.tools.songs.bean.Song;
import com.tools.songs.database.ApplicationNameDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.kymjs.kjframe.KJDB;

public class AppTools {
	private static SharedPreferences sharedPreferences;
	private static AudioManager audio;
	/**
	 * Outcome of the last setShoucang toggle: 1 after an insert, 0 after a delete, and -1 until a
	 * toggle first finishes.
	 */
	private static int index=-1;
	private static List<Song> list=new ArrayList<Song>();
	
	/**
	 * Parses epoch milliseconds from the string and formats them in the Asia/Shanghai zone, e.g.
	 * "0" gives "1970-01-01 08:00". A non-numeric string throws NumberFormatException.
	 */
	public static String getDetailTime(String millis){
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");  
		Locale loc = new Locale("zh", "CN");
		Date d = new Date(Long.parseLong(millis));
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm", loc);
		df.setTimeZone(tz);
		return df.format(d);
	}
	
	/**
	 * Stores the value under key "type" in a preference file of the same name; getType returns
	 * "none" until one is stored.
	 */
	public static void setType(Context context, String type) {
		SharedPreferences preferences = context.getSharedPreferences("type",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("type", type);
		editor.commit();
	}

	public static String getType(Context context) {
		return context.getSharedPreferences("type",
				Context.MODE_PRIVATE).getString("type", "none");
	}

	public static void setVersion(Context context, String version) {
		SharedPreferences preferences = context.getSharedPreferences("version",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("version", version);
		editor.commit();
	}

	public static String getVersion(Context context) {
		return context.getSharedPreferences("version",
				Context.MODE_PRIVATE).getString("version", "none");
	}
	
	public static void shareText(Context context,String url){
		Intent shareIntent = new Intent(); 
		shareIntent.setAction(Intent.ACTION_SEND); 
		shareIntent.putExtra(Intent.EXTRA_TEXT, "点击链接进行查看\r\n"+url); 
		shareIntent.setType("text/plain"); 
		//设置分享列表的标题
		context.startActivity(Intent.createChooser(shareIntent, "分享到"));
	}
	
	public static void setMyRing(final Context context,final String path,String type){
		try {
			// The local copy is <external storage>/SongsDownload/<last URL segment>, the same path
			// the download below writes to.
			final String localPath = Environment.getExternalStorageDirectory().getPath()+ "/SongsDownload";
			final File sdfile = new File(localPath + "/" + getFileName(path));
			LogCat.log(localPath + "/" + getFileName(path));
			if (sdfile.exists()) {
				settingMyRing(context, sdfile, type);
			}else {
				ToastShow.longMessage(context, "开始下载铃声");
				Thread download = new Thread(new Runnable() {
					@Override
					public void run() {
						FileUtil.saveOtherFile(path, localPath, localPath
								+ "/" + getFileName(path), null);
					}
				});
				download.start();
				// join makes the caller wait for the download so settingMyRing sees the finished
				// file; if the file still does not exist, settingMyRing does nothing.
				download.join();
				settingMyRing(context, sdfile, type);
			}			
		} catch (Exception e) {
			// An interrupted join and IO errors from settingMyRing end here, with no message to
			// the user.
			e.printStackTrace();
		}
	}
	/**
	 * "laidian" maps to ringtone, "naozhong" to alarm and "duanxin" to notification; any other
	 * type sets no IS_* flag and keeps TYPE_RINGTONE. Nothing happens when the file is missing.
	 */
	private static void settingMyRing(Context context,final File sdfile,String type) throws IOException{		
		if (sdfile.exists()) {
			ContentValues values = new ContentValues();
			// MediaStore chooses the path itself and refuses a wildcard type such as "audio/*": the
			// type comes from the file's extension, and the file is copied into the new row below.
			values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());// 歌名
			values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					sdfile.getName().substring(sdfile.getName().lastIndexOf('.') + 1)));// 类型
			int ringType = RingtoneManager.TYPE_RINGTONE;
			// 按类型设置来电、闹钟或短信铃声
			if (type.equals("laidian")) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			} else if (type.equals("naozhong")) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				ringType = RingtoneManager.TYPE_ALARM;
			} else if (type.equals("duanxin")) {
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				ringType = RingtoneManager.TYPE_NOTIFICATION;
			}
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
			// The row must exist before the copy, because the output stream is opened on newUri.
			Uri newUri = context.getContentResolver().insert(uri, values);
			InputStream in = new FileInputStream(sdfile);
			OutputStream out = context.getContentResolver().openOutputStream(newUri);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			RingtoneManager.setActualDefaultRingtoneUri(context,
					ringType, newUri);
			ToastShow.shortMessage(context, "铃声设置成功");
		}
	}
	/**
	 * @Description: 根据网址获取文件名	
	 */
	public static String getFileName(String content) {
		return content.split("/")[content.split("/").length - 1];
	}
	
	/**
	 * Toggles a favourite in ApplicationNameDao on a worker thread: inserts if the id is absent,
	 * deletes it otherwise. After join, index picks the toast.
	 */
	public static void setShoucang(final Context context,final int songId,final String songName,final String songSize,final String songlength,final String songUrl){
		try {
			Thread toggle = new Thread(new Runnable() {
				@Override
				public void run() {
					// 未收藏则收藏，已收藏则取消收藏
					ApplicationNameDao app = new ApplicationNameDao(context);
					if (!app.isQuery(songId)) {
						app.insert(songId,songName,songSize,songlength,songUrl);
						index=1;
					}else {
						app.delete(songId);
						index=0;
					}
				}
			});
			toggle.start();
			toggle.join();
			if (index==1) {
				ToastShow.longMessage(context, "已收藏");
			}else if (index==0) {
				ToastShow.longMessage(context, "已取消");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads every Song from the "Song" database into the shared static list on a separate thread,
	 * and waits for it so the list returned is what is stored. The caller gets a copy, so a later
	 * call does not empty a list that an earlier caller still shows.
	 */
	public static List<Song> getShoucang(final Context context){
		try {
			Thread query = new Thread(new Runnable() {
				@Override
				public void run() {
					list.clear();
					KJDB db=KJDB.create(context,"Song");
					// findAll replaces the shared reference, so the clear above only empties the
					// previous list object.
					list=db.findAll(Song.class);
				}
			});
			query.start();
			query.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<Song>(list);
	}
	/**
	 * 设置手机听筒/免提模式
	 */
	public static void setPhoneMode(Activity context, boolean IsFirstSet) {
		// With IsFirstSet true, the stored "speaker" flag (default false) is applied: false routes
		// to the earpiece with the voice-call stream, true to the speaker with the ring stream,
		// and the same value is written back. With IsFirstSet false the mapping is reversed.
		sharedPreferences = context.getSharedPreferences(
				"phone_schema", Context.MODE_PRIVATE);
		audio = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		boolean  speaker = sharedPreferences.getBoolean(
				"speaker", false);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (IsFirstSet) {
			if (speaker == false) {
				audio.setSpeakerphoneOn(false);
				audio.setMode(AudioManager.MODE_IN_CALL);
				context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
				editor.putBoolean("speaker", false);
			} else {
				audio.setSpeakerphoneOn(true);
				audio.setMode(AudioManager.MODE_RINGTONE);
				context.setVolumeControlStream(AudioManager.STREAM_RING);
				editor.putBoolean("speaker", true);
			}
		} else {
			// The caller has already flipped and stored "speaker" (true is shown as 听筒模式), so
			// only the audio follows it here.
			if (speaker == true) {
				audio.setSpeakerphoneOn(false);
				audio.setMode(AudioManager.MODE_IN_CALL);
				context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			} else {
				audio.setSpeakerphoneOn(true);
				audio.setMode(AudioManager.MODE_RINGTONE);
				context.setVolumeControlStream(AudioManager.STREAM_RING);
			}
		}
		editor.commit();
	}
}
