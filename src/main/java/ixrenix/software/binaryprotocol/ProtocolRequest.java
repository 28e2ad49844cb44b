/*
 * Registry and factory for request types. Each prototype is stored in a static table shared by all
 * callers, under a key built from its version and command. parse reads the five-byte header (Int16
 * encoding, byte version, Int16 command), clones the matching prototype and has it read the whole
 * buffer from the start. registerProtocol must have run for a type before parse can build it, and
 * clearCache empties the table.
 */
package ixrenix.software.binaryprotocol;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.Hashtable;

import ixrenix.software.easyinfo.AppException;

public abstract class ProtocolRequest extends ProtocolBase {

	static Hashtable cache = new Hashtable();

	public static void clearCache() {
		if (cache != null && cache.size() > 0) {
			cache.clear();
		}
	}

	public static ProtocolRequest parse(byte[] data) throws AppException {
		if (data == null) {
			throw new AppException(-11001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_input_parameters_response_cannot_null));
		}
		// Five bytes is the header size: 2 + 1 + 2.
		if (data.length < 5) {
			throw new AppException(-15001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_protocol_byte_array));
		}

		ProtocolStream ps = new ProtocolStream(data);

		short encoding = ps.getInt16();
		byte version = ps.getByte();
		short command = ps.getInt16();

		ps.StringEncoding = encoding;
		// Rewind because read begins again with the header in ProtocolBase.
		ps.setPosition(0);

		// Example: version 0 and command 12 give the key "0_12".
		String index = version + "_" + command;

		if (!cache.containsKey(index)) {
			throw new AppException(-15002, XtionApplication.getInstance().getResources()
					.getString(R.string.cannot_find_corresponding_response_protocol));
		}

		// The cached prototype's clone receives the parsed fields.
		ProtocolRequest req = ((ProtocolRequest) cache.get(index)).clone();
		req.read(ps);

		return req;
	}

	public static void registerProtocol(ProtocolRequest req) throws AppException {
		if (req == null) {
			throw new AppException(-11001, XtionApplication.getInstance().getResources()
					.getString(R.string.invalid_input_parameters_response_cannot_null));
		} else {
			String index = req.Version + "_" + req.CommandID;
			// The first registration for a key wins; later prototypes with the same key are
			// ignored.
			if (!cache.containsKey(index)) {
				cache.put(index, req);
			}
		}

	}

	@Override
	public abstract ProtocolRequest clone();

	public ProtocolRequest() {
	}

	public ProtocolRequest(byte version, short commandID) {
		super(version, commandID);
	}
}
