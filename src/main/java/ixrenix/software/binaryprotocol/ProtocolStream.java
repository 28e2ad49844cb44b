package ixrenix.software.binaryprotocol;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/**
 * 二进制协议的读写流：一块可增长的字节缓冲区，写入追加在当前位置，读取从当前位置向后。
 * <p>
 * 编码规则（低位字节在前）：Int16/Int32/Int64 定长；boolean 为 1 字节；String 为 Int32 字节数
 * （null 为 -1）加按 StringEncoding 编码的字节；UUID 为 16 字节（null 为全 0）；Date 为 Int64 毫秒
 * （null 为 Long.MIN_VALUE）；byte[]、String[]、Object[] 为 Int32 个数（null 为 -1）加各项，
 * Object[] 的每项先写 1 字节类型标记。
 */
public class ProtocolStream {

	/** 字符串编码，ProtocolEnvironment.ENCODINGS 的下标 */
	public short StringEncoding = ProtocolEnvironment.DEFAULT_ENCODING;

	private byte[] buffer;
	private int length;
	private int position;

	public ProtocolStream() {
		buffer = new byte[64];
	}

	public ProtocolStream(byte[] data) {
		buffer = data == null ? new byte[0] : data;
		length = buffer.length;
	}

	public long getLength() {
		return length;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public byte[] toArray() {
		return Arrays.copyOf(buffer, length);
	}

	public void clear() {
		length = 0;
		position = 0;
	}

	// ---------------- 写 ----------------

	public void write(byte[] data, int offset, int count) {
		ensure(position + count);
		System.arraycopy(data, offset, buffer, position, count);
		position += count;
		if (position > length) {
			length = position;
		}
	}

	public void writeByte(byte value) {
		write(new byte[] { value }, 0, 1);
	}

	public void write(boolean value) {
		writeByte((byte) (value ? 1 : 0));
	}

	public void write(short value) {
		writeLittleEndian(value, 2);
	}

	public void write(int value) {
		writeLittleEndian(value, 4);
	}

	public void write(long value) {
		writeLittleEndian(value, 8);
	}

	public void write(String value) {
		if (value == null) {
			write(-1);
			return;
		}
		byte[] bytes;
		try {
			bytes = value.getBytes(encoding());
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		write(bytes.length);
		write(bytes, 0, bytes.length);
	}

	public void write(UUID value) {
		if (value == null) {
			write(0L);
			write(0L);
		} else {
			write(value.getMostSignificantBits());
			write(value.getLeastSignificantBits());
		}
	}

	public void write(Date value) {
		write(value == null ? Long.MIN_VALUE : value.getTime());
	}

	public void write(byte[] value) {
		if (value == null) {
			write(-1);
			return;
		}
		write(value.length);
		write(value, 0, value.length);
	}

	public void write(String[] value) {
		if (value == null) {
			write(-1);
			return;
		}
		write(value.length);
		for (String s : value) {
			write(s);
		}
	}

	public void write(Object[] value) {
		if (value == null) {
			write(-1);
			return;
		}
		write(value.length);
		for (Object o : value) {
			if (o == null) {
				writeByte((byte) 0);
			} else if (o instanceof Integer) {
				writeByte((byte) 1);
				write(((Integer) o).intValue());
			} else if (o instanceof Long) {
				writeByte((byte) 3);
				write(((Long) o).longValue());
			} else if (o instanceof Boolean) {
				writeByte((byte) 4);
				write(((Boolean) o).booleanValue());
			} else if (o instanceof UUID) {
				writeByte((byte) 5);
				write((UUID) o);
			} else if (o instanceof Date) {
				writeByte((byte) 6);
				write((Date) o);
			} else if (o instanceof byte[]) {
				writeByte((byte) 7);
				write((byte[]) o);
			} else if (o instanceof Short) {
				writeByte((byte) 8);
				write(((Short) o).shortValue());
			} else if (o instanceof Byte) {
				writeByte((byte) 9);
				writeByte(((Byte) o).byteValue());
			} else if (o instanceof Double) {
				writeByte((byte) 10);
				write(Double.doubleToLongBits((Double) o));
			} else {
				writeByte((byte) 2);
				write(o.toString());
			}
		}
	}

	// ---------------- 读 ----------------

	public int read(byte[] data, int offset, int count) {
		int n = Math.max(0, Math.min(count, length - position));
		System.arraycopy(buffer, position, data, offset, n);
		position += n;
		return n;
	}

	public byte getByte() {
		return (byte) readLittleEndian(1);
	}

	public boolean getBoolean() {
		return getByte() != 0;
	}

	public short getInt16() {
		return (short) readLittleEndian(2);
	}

	public int getInt32() {
		return (int) readLittleEndian(4);
	}

	public long getInt64() {
		return readLittleEndian(8);
	}

	public String getString() {
		int count = getInt32();
		if (count < 0) {
			return null;
		}
		byte[] bytes = take(count);
		try {
			return new String(bytes, encoding());
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	public UUID getGuid() {
		long most = getInt64();
		long least = getInt64();
		return most == 0 && least == 0 ? null : new UUID(most, least);
	}

	public Date getDateTime() {
		long time = getInt64();
		return time == Long.MIN_VALUE ? null : new Date(time);
	}

	public byte[] getByteArray() {
		int count = getInt32();
		return count < 0 ? null : take(count);
	}

	public String[] getStringArray() {
		int count = getInt32();
		if (count < 0) {
			return null;
		}
		String[] value = new String[count];
		for (int i = 0; i < count; i++) {
			value[i] = getString();
		}
		return value;
	}

	public Object[] getObjectArray() {
		int count = getInt32();
		if (count < 0) {
			return null;
		}
		Object[] value = new Object[count];
		for (int i = 0; i < count; i++) {
			switch (getByte()) {
			case 1:
				value[i] = getInt32();
				break;
			case 2:
				value[i] = getString();
				break;
			case 3:
				value[i] = getInt64();
				break;
			case 4:
				value[i] = getBoolean();
				break;
			case 5:
				value[i] = getGuid();
				break;
			case 6:
				value[i] = getDateTime();
				break;
			case 7:
				value[i] = getByteArray();
				break;
			case 8:
				value[i] = getInt16();
				break;
			case 9:
				value[i] = getByte();
				break;
			case 10:
				value[i] = Double.longBitsToDouble(getInt64());
				break;
			default:
				value[i] = null;
			}
		}
		return value;
	}

	// ---------------- 内部 ----------------

	private String encoding() {
		String[] names = ProtocolEnvironment.ENCODINGS;
		return StringEncoding >= 0 && StringEncoding < names.length ? names[StringEncoding] : names[0];
	}

	private void ensure(int size) {
		if (size > buffer.length) {
			buffer = Arrays.copyOf(buffer, Math.max(size, buffer.length * 2));
		}
	}

	private void writeLittleEndian(long value, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		write(b, 0, size);
	}

	private long readLittleEndian(int size) {
		if (position + size > length) {
			throw new IndexOutOfBoundsException("read past the end of the stream: " + (position + size) + " > " + length);
		}
		long value = 0;
		for (int i = 0; i < size; i++) {
			value |= (buffer[position + i] & 0xFFL) << (8 * i);
		}
		position += size;
		// 按宽度做符号扩展
		int shift = 64 - 8 * size;
		return (value << shift) >> shift;
	}

	private byte[] take(int count) {
		if (count > length - position) {
			throw new IndexOutOfBoundsException("read past the end of the stream: " + count + " bytes");
		}
		byte[] data = Arrays.copyOfRange(buffer, position, position + count);
		position += count;
		return data;
	}
}
