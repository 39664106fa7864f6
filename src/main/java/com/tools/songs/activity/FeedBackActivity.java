/*
 * Takes feedback text and passes it to an app the user picks from the system share chooser. This
 * code does not send the text anywhere itself.
 */
package com.tools.songs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.tools.songs.R;
import com.tools.songs.utils.ToastShow;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final EditText edit = (EditText) findViewById(R.id.edit_feedback);
		findViewById(R.id.btn_feedback_send).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit.getText().toString().trim();
				// Because of trim(), input made only of whitespace counts as empty and just shows
				// a toast.
				if (content.equals("")) {
					ToastShow.shortMessage(FeedBackActivity.this, "反馈内容不能为空");
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, content);
					intent.setType("text/plain");
					// The chooser lists apps that accept plain text, and the text goes in
					// EXTRA_TEXT.
					startActivity(Intent.createChooser(intent, "发送反馈"));
				}
			}
		});
	}
}
