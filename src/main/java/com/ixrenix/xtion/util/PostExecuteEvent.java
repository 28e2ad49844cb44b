package com.ixrenix.xtion.util;

/**
 * 后台命令执行完成后的事件，在 UI 线程中调用。
 */
public interface PostExecuteEvent {
	void postExecute(Object result);
}
