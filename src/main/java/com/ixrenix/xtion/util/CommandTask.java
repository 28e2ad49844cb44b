package com.ixrenix.xtion.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 后台命令任务：doInBackground 在新线程中执行，onPreExecute/onPostExecute/onCancelled
 * 经主线程 Handler 在 UI 线程中执行（与 AsyncTask 相同的约定，但每个任务一个线程）。
 */
public abstract class CommandTask<Params, Progress, Result> {
	private static final String TAG = "CommandTask";

	private volatile boolean cancelled = false;
	private volatile boolean started = false;
	private Thread worker;

	/** 主线程 Handler（每次取当前的主 Looper） */
	static Handler getUiHandler() {
		return new Handler(Looper.getMainLooper());
	}

	static boolean isUiThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 启动任务：先在 UI 线程执行 onPreExecute(params)，再在新线程中执行 doInBackground。
	 * 一个任务只能执行一次。
	 */
	@SuppressWarnings("unchecked")
	public final CommandTask<Params, Progress, Result> execute(final Params... params) {
		synchronized (this) {
			if (started) {
				throw new IllegalStateException("Cannot execute task: the task has already been executed");
			}
			started = true;
		}
		if (isUiThread()) {
			onPreExecute(params);
			startWorker(params);
		} else {
			getUiHandler().post(new Runnable() {
				@Override
				public void run() {
					onPreExecute(params);
					startWorker(params);
				}
			});
		}
		return this;
	}

	private void startWorker(final Params[] params) {
		if (cancelled) {
			onCancelled(null);
			return;
		}
		worker = new Thread("CommandTask") {
			@Override
			public void run() {
				// 后台建的视图（如转动的加载图）要求本线程有 Looper
				Looper.prepare();
				Result result = null;
				boolean failed = false;
				try {
					result = doInBackground(params);
				} catch (Throwable e) {
					failed = true;
					Log.e(TAG, "doInBackground failed", e);
				}
				final Result r = result;
				final boolean f = failed;
				getUiHandler().post(new Runnable() {
					@Override
					public void run() {
						if (f || cancelled) {
							onCancelled(r);
						} else {
							onPostExecute(r);
						}
					}
				});
			}
		};
		worker.start();
	}

	/**
	 * 在后台线程中执行。
	 */
	public abstract Result doInBackground(Params[] params);

	/**
	 * 在 UI 线程中、doInBackground 之前执行；默认调用 onPreExecute()。
	 */
	public void onPreExecute(Params[] params) {
		onPreExecute();
	}

	public void onPreExecute() {
	}

	/**
	 * 在 UI 线程中、doInBackground 正常结束且未取消时执行。
	 */
	public void onPostExecute(Result result) {
	}

	/**
	 * 在 UI 线程中、任务被取消或 doInBackground 抛出异常时执行（代替 onPostExecute）。
	 */
	public void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 取消任务；mayInterruptIfRunning 为 true 时中断后台线程。
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (cancelled) {
			return false;
		}
		cancelled = true;
		Thread t = worker;
		if (mayInterruptIfRunning && t != null) {
			t.interrupt();
		}
		return true;
	}
}
