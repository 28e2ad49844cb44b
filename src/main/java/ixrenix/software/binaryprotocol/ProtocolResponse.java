/*
 * Base class and registry for responses. After the common header, each response carries an Int32
 * error code and a string message, and subclasses append their own fields after those. Prototypes
 * are kept in a static table keyed by version and command. parse reads the five-byte header,
 * clones the registered prototype and has it read the buffer again from position zero, so
 * registerProtocol must run before matching data can be parsed.
 */
package ixrenix.software.binaryprotocol;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Hashtable;

import ixrenix.software.easyinfo.AppException;

public abstract class ProtocolResponse extends ProtocolBase {

	static Hashtable cache = new Hashtable();

	public static void clearCache() {
		if (cache != null && cache.size() > 0) {
			cache.clear();
		}
	}

	public static ProtocolResponse parse(byte[] data) throws AppException {

		if (data == null) {
			throw new AppException(-11001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_input_parameters_input_cannot_null));
		}

		// The header alone is 2 + 1 + 2 = 5 bytes; shorter input cannot hold a version and
		// command.
		if (data.length < 5) {
			throw new AppException(-15001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_protocol_byte_array));
		}

		ProtocolStream ps = new ProtocolStream(data);

		short encoding = ps.getInt16();
		byte version = ps.getByte();
		short command = ps.getInt16();

		ps.StringEncoding = encoding;
		// Rewind so read consumes the header again through super.read before the error code and
		// message.
		ps.setPosition(0);
		String index = version + "_" + command;

		if (!cache.containsKey(index)) {
			throw new AppException(-15002, XtionApplication.getInstance().getResources()
					.getString(R.string.cannot_find_corresponding_response_protocol));
		}

		// The fields are parsed into the clone that the prototype returns.
		ProtocolResponse resp = ((ProtocolResponse) cache.get(index)).clone();
		resp.read(ps);

		return resp;
	}

	public static void registerProtocol(ProtocolResponse response) throws AppException {

		if (response == null) {
			throw new AppException(-11001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_input_parameters_response_cannot_null));
		} else {
			String index = response.Version + "_" + response.CommandID;
			// A later response with the same version and command does not replace the first.
			if (!cache.containsKey(index)) {
				cache.put(index, response);
			}
		}
	}

	@Override
	public abstract ProtocolResponse clone();

	/**
	 * Held as an int and serialized as Int32, although the constructor takes a short.
	 */
	public int ErrorCode;

	public String Message;

	ProtocolResponse() {
	}

	public ProtocolResponse(byte version, short commandID, short errorCode, String message) {
		super(version, commandID);
		this.ErrorCode = errorCode;
		this.Message = message;
	}

	@Override
	protected void read(ProtocolStream input) {
		super.read(input);
		// The order must mirror write: header, then the Int32 code, then the string; subclasses
		// add their fields after calling super.
		this.ErrorCode = input.getInt32();
		this.Message = input.getString();
	}

	@Override
	protected void write(ProtocolStream output) {
		super.write(output);
		output.write(this.ErrorCode);
		output.write(this.Message);
	}

}
