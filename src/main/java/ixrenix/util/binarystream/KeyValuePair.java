package ixrenix.util.binarystream;

/**
 * 键值对
 */
public class KeyValuePair {

	public String Key;
	public String Value;

	public KeyValuePair(String key, String value) {
		this.Key = key;
		this.Value = value;
	}

	public String getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}
}
