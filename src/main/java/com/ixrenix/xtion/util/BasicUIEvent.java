package com.ixrenix.xtion.util;

/**
 * 后台命令事件：CommandTaskEvent 在后台线程中调用 execute。
 */
public interface BasicUIEvent {
	/**
	 * @param cmd 命令号
	 * @param data 命令参数
	 */
	void execute(int cmd, Object data);
}
