/*
 * A MyAlertDialog on the view_setting_dialog layout with four buttons: laidian, naozhong, duanxin
 * and cancel. Each setter reveals its button through setButton and keeps the label from the
 * layout. A click runs the given listener and then closes the dialog.
 */
package com.tools.songs.view;

import android.content.Context;
import android.view.View.OnClickListener;

import com.tools.songs.R;

/**
 * 设置铃声对话框：来电、闹钟、短信、取消
 */
public class SettingSongsDialog extends MyAlertDialog {

	public SettingSongsDialog(Context context) {
		super(context, R.layout.view_setting_dialog);
	}

	@Override
	public SettingSongsDialog builder() {
		super.builder();
		return this;
	}

	public SettingSongsDialog setLaidianButton(OnClickListener listener) {
		// Null text keeps the label the layout gives the button.
		setButton(R.id.btn_setting_laidian, null, listener);
		return this;
	}

	public SettingSongsDialog setNaozhongButton(OnClickListener listener) {
		setButton(R.id.btn_setting_naozhong, null, listener);
		return this;
	}

	public SettingSongsDialog setDuanxinButton(OnClickListener listener) {
		setButton(R.id.btn_setting_duanxin, null, listener);
		return this;
	}

	public SettingSongsDialog setCancelButton(OnClickListener listener) {
		setButton(R.id.btn_setting_cancel, null, listener);
		return this;
	}
}
