package com.ixrenix.xtion.util;

/**
 * 后台命令执行前的事件，在 UI 线程中调用。
 */
public interface PreExecuteEvent {
	void preExecute(int cmd, Object data);
}
