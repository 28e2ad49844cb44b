/*
 * Checked exception that carries an integer error code with its message, plus a timeout flag set
 * after construction; the no-argument constructor leaves the code at 0.
 */
package ixrenix.exception;

public class AppException extends Exception {

	private boolean isTimeOut = false;
	private int errorCode;

	public AppException() {
		super();
	}

	public AppException(int errorCode, String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	public void setTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
