package ixrenix.util.binarystream;

/**
 * 基本类型与字节数组的互相转换，低位字节在前（little-endian），与 ProtocolStream 一致。
 */
public class BitConverter {

	public static byte[] getBytes(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}

	public static byte[] getBytes(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	public static int toInt32(byte[] value) {
		return (value[0] & 0xFF) | (value[1] & 0xFF) << 8 | (value[2] & 0xFF) << 16 | (value[3] & 0xFF) << 24;
	}
}
