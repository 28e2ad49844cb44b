package ixrenix.software.binaryprotocol;

/**
 * 用于解析二进制协议的基类。二进制协议的开始三个字段，始终是StringEncoding，Version，CommandID，不能改变顺序。<br />
 * 其中StringEncoding为Int16类型，用来指定协议中字符串的编码。目前支持:<br />
 * 1. GBK(对应ProtocolEnvironment.ENCODINGS[0]，值为0).<br />
 * 2. UTF-16LE(对应ProtocolEnvironment.ENCODINGS[1]，值为1).<br />
 * 3. UTF-8(对应ProtocolEnvironment.ENCODINGS[2]，值为2).<br />
 *
 */
public abstract class ProtocolBase {

	/**
	 * 协议的版本号
	 */
	public byte Version;

	/**
	 * 协议的命令码
	 */
	public short CommandID;

	public ProtocolBase() {
	}

	public ProtocolBase(byte version, short commandID) {
		this.Version = version;
		this.CommandID = commandID;
	}

	/**
	 * 获取二进制协议的数组形式，用来传输
	 * 
	 * @return 请求数据
	 */
	public byte[] getBytes() {
		// Serializes through the overridable write, so subclass fields follow the StringEncoding,
		// Version and CommandID header.
		ProtocolStream stream = new ProtocolStream();
		this.write(stream);
		byte[] output = stream.toArray();
		return output;
	}

	/**
	 * StringEncoding, Version then CommandID. read must consume the fields in the same order, and
	 * subclasses call super first so these three stay ahead of their own fields.
	 */
	protected void write(ProtocolStream output) {
		output.write(output.StringEncoding);
		output.writeByte(this.Version);
		output.write(this.CommandID);
	}

	protected void read(ProtocolStream input) {
		input.StringEncoding = input.getInt16();
		this.Version = input.getByte();
		this.CommandID = input.getInt16();
	}

}
