package ixrenix.exception;

/**
 * 网络通道的错误码
 */
public class ErrorCodes {

	public static final int CONNECT_FAILED = -10001;
	public static final int SEND_FAILED = -10002;
	public static final int RECEIVE_FAILED = -10003;

	public static AppException connectFailed(String message) {
		return new AppException(CONNECT_FAILED, message);
	}

	public static AppException sendFailed(String message) {
		return new AppException(SEND_FAILED, message);
	}

	public static AppException receiveFailed(String message) {
		return new AppException(RECEIVE_FAILED, message);
	}
}
