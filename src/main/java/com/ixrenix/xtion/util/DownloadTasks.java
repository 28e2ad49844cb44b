package com.ixrenix.xtion.util;

/**
 * 下载任务：在 CommandTask 之上增加进度通知，publishProgress 在后台线程中调用，
 * onProgressUpdate 在 UI 线程中执行。
 */
public abstract class DownloadTasks<Params, Progress, Result> extends CommandTask<Params, Progress, Result> {

	@Override
	public abstract Result doInBackground(Params... params);

	@SuppressWarnings("unchecked")
	public final void publishProgress(final Progress... values) {
		if (isCancelled()) {
			return;
		}
		getUiHandler().post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void onProgressUpdate(Progress... values) {
	}
}
