package ixrenix.software.easyinfo;

/**
 * 协议层与服务层的异常，带服务器或本地的错误码。继承 ixrenix.exception.AppException，
 * 界面里捕获后者的地方同样能捕获服务调用的错误。
 */
public class AppException extends ixrenix.exception.AppException {

	private static final long serialVersionUID = 1L;

	public AppException(int errorCode, String detailMessage) {
		super(errorCode, detailMessage);
	}
}
