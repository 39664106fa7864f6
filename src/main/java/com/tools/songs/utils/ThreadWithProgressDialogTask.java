/*
 * Callbacks for ThreadWithProgressDialog.Run, which ignores all three boolean results.
 */
package com.tools.songs.utils;

/**
 * 后台任务：TaskMain 在工作线程执行，OnTaskDone 在主线程执行
 */
public interface ThreadWithProgressDialogTask {
	boolean TaskMain();

	/** 对话框被取消时调用 */
	boolean OnTaskDismissed();

	boolean OnTaskDone();
}
