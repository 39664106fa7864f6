/*
 * Builds a titled message dialog in steps. builder() inflates the layout and creates the Dialog,
 * and it must come first: every setter looks up views in the inflated layout, so calling one
 * before builder() throws a NullPointerException on the null view. Each setter returns this, so
 * calls chain as builder().setTitle(...).setMsg(...).setPositiveButton(...). show() then displays
 * the dialog. Subclasses pass their own layout through the protected constructor and add buttons
 * through setButton.
 */
package com.tools.songs.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tools.songs.R;

/**
 * 提示框：标题、内容和按钮，点按钮执行其监听后关闭
 */
public class MyAlertDialog {
	private Context context;
	private int layoutId;
	private Dialog dialog;
	private View view;

	public MyAlertDialog(Context context) {
		this(context, R.layout.view_alert_dialog);
	}

	/**
	 * Lets subclasses supply a layout, which must contain every id looked up by the setters used
	 * on it.
	 */
	protected MyAlertDialog(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
	}

	public MyAlertDialog builder() {
		view = LayoutInflater.from(context).inflate(layoutId, null);
		dialog = new Dialog(context);
		// FEATURE_NO_TITLE has to be requested before setContentView, or the Dialog throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		((TextView) view.findViewById(R.id.tv_dialog_title)).setText(title);
		return this;
	}

	public MyAlertDialog setMsg(String msg) {
		((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(msg);
		return this;
	}

	public MyAlertDialog setPositiveButton(String text, OnClickListener listener) {
		return setButton(R.id.btn_dialog_pos, text, listener);
	}

	public MyAlertDialog setNegativeButton(String text, OnClickListener listener) {
		return setButton(R.id.btn_dialog_neg, text, listener);
	}

	/**
	 * Shows the button, with text when it is not null; a click runs listener, then closes.
	 */
	protected MyAlertDialog setButton(int id, String text, final OnClickListener listener) {
		Button button = (Button) view.findViewById(id);
		button.setVisibility(View.VISIBLE);
		if (text != null) {
			button.setText(text);
		}
		// The listener runs before dismiss, so it still sees the dialog showing. A null listener
		// makes the click throw before the dialog closes.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
