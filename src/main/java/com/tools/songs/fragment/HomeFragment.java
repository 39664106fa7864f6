/*
 * Builds the home screen. Its buttons preview the current system ringtone, alarm or notification
 * sound, open the song list, flip a stored speaker setting, open feedback, empty a download folder
 * and show an about box. The three sound buttons share setMediaSong, which plays the current
 * default through the player field and shows a dialog whose buttons stop that playback. The
 * speaker setting lives in the phone_schema preferences under speaker, and changedPhoneSchema
 * keeps the button label in step with it.
 */
package com.tools.songs.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.tools.songs.R;
import com.tools.songs.activity.FeedBackActivity;
import com.tools.songs.activity.SongsListActivity;
import com.tools.songs.utils.AppTools;
import com.tools.songs.utils.ToastShow;
import com.tools.songs.view.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

/**
 * 首页
 */
public class HomeFragment extends SupportFragment {
	// 首页功能按钮
	@BindView(id = R.id.btn_home_lingsheng)
	private Button btn_lingsheng;
	@BindView(id = R.id.btn_home_naozhong)
	private Button btn_naozhong;
	@BindView(id = R.id.btn_home_duanxin)
	private Button btn_duanxin;
	@BindView(id = R.id.btn_home_shoucang)
	private Button btn_shoucang;
	@BindView(id = R.id.btn_home_moshi)
	private Button btn_moshi;
	@BindView(id = R.id.btn_home_feedback)
	private Button btn_feedback;
	@BindView(id = R.id.btn_home_clearcache)
	private Button btn_clearcache;
	@BindView(id = R.id.btn_home_aboutus)
	private Button btn_aboutus;

	/**
	 * Each launching click assigns a fresh Intent to this shared field before starting it.
	 */
	private Intent intent;

	// 公共播放器
	private MediaPlayer player;
	// 通话模式设置
	private SharedPreferences sharedPreferences;

	private View root_view;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating only once lets the same view come back after the view is destroyed;
		// onDestroyView detaches it from its old parent so it can be added again.
		if (root_view == null) {
			root_view = inflater.inflate(R.layout.fragment_home_main, container, false);
		}
		return root_view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (root_view != null) {
			((ViewGroup) root_view.getParent()).removeView(root_view);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Passing false only shows the stored mode on the button, without changing it or calling
		// AppTools.
		changedPhoneSchema(false);
		btn_lingsheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMediaSong(0);
			}
		});
		btn_naozhong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMediaSong(1);
			}
		});
		btn_duanxin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMediaSong(2);
			}
		});
		btn_shoucang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), SongsListActivity.class);
				// The favourites button opens SongsListActivity with index 2, where the ringtone
				// dialog's change button passes 0.
				intent.putExtra("index", 2);
				startActivity(intent);
			}
		});
		btn_moshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changedPhoneSchema(true);
			}
		});
		btn_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), FeedBackActivity.class);
				startActivity(intent);
			}
		});
		btn_clearcache.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showClearCacheDialog();
			}
		});
		btn_aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAboutUsDialog();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}

	/**
	 * 播放当前系统默认的对应类型铃声，并弹出对话框提供更换选项
	 * 
	 * @param ringType
	 *            0：来电铃声 1：闹铃铃声 2：短信铃声
	 */
	private void setMediaSong(int ringType) {
		// A ringType outside 0-2 leaves ringUri null, so the method returns with nothing played
		// and no dialog. A new player is made on each call, after the last one is released, and the
		// dialog buttons stop whichever one the field holds.
		Uri ringUri = null;
		String titleStr = "";
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		switch (ringType) {
		case 0:
			ringUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_RINGTONE);
			titleStr = "当前来电铃声";
			break;
		case 1:
			ringUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM);
			titleStr = "当前闹钟铃声";
			break;
		case 2:
			ringUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION);
			titleStr = "当前短信铃声";
			break;
		default:
			break;
		}
		// An empty URI string counts the same as having no default sound.
		if (ringUri == null || ringUri.toString().equals("")) {
			return;
		}
		// Playback starts before the dialog is shown, and a failure inside loadCurrentSong is only
		// printed, so the dialog still appears.
		loadCurrentSong(ringUri);
		String ringToneName = ringUri.toString().split("/")[ringUri.toString().split("/").length - 1];
		new MyAlertDialog(getActivity()).builder().setTitle(titleStr).setMsg(ringToneName)
				.setPositiveButton("更换", new OnClickListener() {
					@Override
					public void onClick(View v) {
						player.stop();
						intent = new Intent(getActivity(), SongsListActivity.class);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						player.stop();
					}
				}).show();
	}

	/**
	 * 加载并播放系统默认铃声
	 * 
	 * @param ringUri
	 */
	private void loadCurrentSong(Uri ringUri) {
		try {
			// reset returns the player to idle so setDataSource is accepted, and prepare blocks
			// until the sound is ready for start.
			player.reset();
			player.setDataSource(getActivity(), ringUri);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置通话模式
	 * 
	 * @param isClick
	 */
	private void changedPhoneSchema(boolean isClick) {
		sharedPreferences = getActivity().getSharedPreferences("phone_schema", Context.MODE_PRIVATE);
		// A missing key reads as false, so the button starts at 响铃模式 until the user switches it.
		boolean state = sharedPreferences.getBoolean("speaker", false);
		Editor editor = sharedPreferences.edit();
		// Example: with false stored, a click sets the label 听筒模式 and stores true, and a second
		// click goes back.
		if (isClick) {
			if (state) {
				btn_moshi.setText("  响铃模式");
				editor.putBoolean("speaker", false);
			} else {
				btn_moshi.setText("  听筒模式");
				editor.putBoolean("speaker", true);
			}
			// commit writes the value before returning, so it is saved before the thread below
			// starts.
			editor.commit();
			// The AppTools call runs on a new thread, so the click returns without waiting for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					AppTools.setPhoneMode(getActivity(), false);
				}
			}).start();
		} else {
			if (state) {
				btn_moshi.setText("  听筒模式");
			} else {
				btn_moshi.setText("  响铃模式");
			}
		}
	}

	/**
	 * 显示清理缓存提示框
	 */
	private void showClearCacheDialog() {
		new MyAlertDialog(getActivity()).builder().setTitle("清理缓存").setMsg("是否确认要清理？")
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 清空 AppTools.setMyRing 复用的铃声缓存目录
						File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/SongsDownload").listFiles();
						for (int i = 0; files != null && i < files.length; i++) {
							files[i].delete();
						}
						ToastShow.shortMessage(getActivity(), "清理成功");
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * 显示关于我们提示框
	 */
	private void showAboutUsDialog() {
		new MyAlertDialog(getActivity()).builder().setTitle("关于我们").setMsg("示例工作室")
				.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
