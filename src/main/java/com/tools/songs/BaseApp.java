/*
 * Keeps the application instance in a static field and tracks the last chosen song. A main-thread
 * handler takes a Song from msg.obj, stores it and starts a PlayerHelper on it.
 */
package com.tools.songs;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tools.songs.bean.Song;
import com.tools.songs.helper.PlayerHelper;

public class BaseApp extends Application {
	public static BaseApp app;
	/** 当前播放的歌曲 */
	private Song song;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		// BaseApp.app stays null until this runs.
		app = this;
		// 各列表把点中的 Song 作为 msg.obj 发来：记为当前歌曲并播放
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				song = (Song) msg.obj;
				new PlayerHelper(BaseApp.this, song).start();
			}
		};
	}

	public Handler getHandler() {
		return handler;
	}

	public Song getSong() {
		// Null until the handler gets its first message.
		return song;
	}
}
