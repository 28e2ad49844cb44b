package ixrenix.util.binarystream;

import java.io.ByteArrayOutputStream;

/**
 * 可增长的内存字节流
 */
public class MemoryStream {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public void write(byte[] data, int offset, int count) {
		buffer.write(data, offset, count);
	}

	public byte[] toArray() {
		return buffer.toByteArray();
	}

	public void clear() {
		buffer.reset();
	}
}
