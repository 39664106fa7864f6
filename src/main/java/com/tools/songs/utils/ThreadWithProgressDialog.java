/*
 * Shows a progress dialog and runs the task's TaskMain on a new thread. It then posts back to the
 * UI thread, which dismisses the dialog and calls OnTaskDone. Cancelling the dialog calls
 * OnTaskDismissed but does not stop the worker, so OnTaskDone still runs once TaskMain returns.
 */
package com.tools.songs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * @Description: 显示进度框，在工作线程执行任务，完成后回到主线程
 */
public class ThreadWithProgressDialog {

	public void Run(final Activity activity, final ThreadWithProgressDialogTask task, String message) {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				task.OnTaskDismissed();
			}
		});
		dialog.show();
		// TaskMain runs off the UI thread, so it must not touch views. Its boolean result is
		// ignored here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.TaskMain();
				// Dismiss and OnTaskDone are posted with runOnUiThread because Android views may
				// only be changed on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						task.OnTaskDone();
					}
				});
			}
		}).start();
	}
}
