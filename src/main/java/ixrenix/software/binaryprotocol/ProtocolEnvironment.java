/*
 * Shared protocol constants: string encoding names indexed by the StringEncoding header value, and
 * the default encoding and version.
 */
package ixrenix.software.binaryprotocol;

public class ProtocolEnvironment {

	public static final String[] ENCODINGS = { "GBK", "UTF-16LE", "UTF-8" };
	public static final byte DEFAULTVERSION = 0x00;

	public static final short DEFAULT_ENCODING = 0x00;
	public static final byte DEFAULT_VERSION = 0x00;

	public ProtocolEnvironment() {
	}

}
