/*
 * Maps the string codes "0" to "5" to the kinds of upload allowed. getInstance searches the
 * constants in order and returns null for a null or unknown code.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

public enum UploadFileLimit {
	all("0"), image("1"), video("2"), audio("3"),imageAndVideo("4"),imageAndAudio("5");

	String value;

	private UploadFileLimit(String value) {
		this.value = value;
	}

	public static UploadFileLimit getInstance(String value) {
		for (UploadFileLimit status : UploadFileLimit.values()) {
			if (value != null && value.equals(status.getValue())) {
				return status;
			}
		}
		return null;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
