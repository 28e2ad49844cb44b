/*
 * Wraps callbacks in a CommandTask: the work callback runs in doInBackground, and optional pre and
 * post callbacks run around it. When built with an activity and tip text, a loading dialog is
 * shown while the task runs, and cancelling that dialog cancels the task.
 */
package com.ixrenix.xtion.util;

import android.app.Service;
import android.content.DialogInterface;

import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

public final class CommandTaskEvent extends CommandTask<Object, Object, Object> {
	BasicUIEvent uiEvent; // Activity运行事件
	PreExecuteEvent preEvent; // Activity预执行事件
	PostExecuteEvent posEvent; // Activity完成执行事件

	String tips;
	BasicSherlockActivity context;
	Service service;

	
	public CommandTaskEvent(BasicUIEvent uiEvent, PreExecuteEvent preEvent, PostExecuteEvent posEvent) {
		this.uiEvent = uiEvent;
		this.preEvent = preEvent;
		this.posEvent = posEvent;
	}

	public CommandTaskEvent(BasicUIEvent uiEvent, BasicSherlockActivity context, String tips) {
		this.uiEvent = uiEvent;
		this.context = context;
		this.tips = tips;
	}

	public CommandTaskEvent(BasicUIEvent uiEvent, Service service) {
		this.uiEvent = uiEvent;
		this.service = service;
	}

	@Override
	public Object doInBackground(Object[] params) {
		System.out.println("do back in");
		// params needs at least two entries, and params[0] must print as an integer. The whole
		// params array is returned as the result.
		uiEvent.execute(Integer.parseInt(params[0].toString()), params[1]);
		return params;
	}

	@Override
	public void onPreExecute(Object[] params) {
		super.onPreExecute();
		if (tips != null && context != null) {
			context.loading(tips);
			if (context.dialog != null) {
				context.dialog
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								// Guarded so that dismissing the dialog does not cancel an already
								// cancelled task a second time.
								if (!isCancelled()) {
									CommandTaskEvent.this.cancel(true);
								}
							}
						});
			}
		}
		if (preEvent != null) {
			preEvent.preExecute(Integer.parseInt(params[0].toString()),
					params[1]);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Skipped when the activity is finishing.
		if (tips != null && context != null && !context.isFinishing()) {
			context.destroyDialog();
		}
		// The post callback runs before ConditionUtil.IS_RUN is reset to false.
		if (posEvent != null) {
			posEvent.postExecute(result);
		}
		//执行完成后，初始化该值
		ConditionUtil.IS_RUN = false;
	}

}
