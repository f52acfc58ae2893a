/*
 * Maps the string codes "0" to "5" onto allowed upload media kinds. getInstance scans values() and
 * returns the constant whose current value equals the given string, or null when none matches.
 */
package cn.com.obretec.xiaobilin.happywork;

public enum UploadFileLimit {
	all("0"),image("1"),video("2"),audio("3"),
	imageAndVideo("4"),imageAndAudio("5");
	
	String value;
	private UploadFileLimit(String value){
		this.value=value;
	}
	
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static UploadFileLimit getInstance(String value){
		 UploadFileLimit[] array=UploadFileLimit.values();
		 UploadFileLimit temp=null;
		 for(UploadFileLimit t:array){
			 if(t.getValue().equals(value)){
				 temp=t;
				 break;
			 }
		 }
		 return temp;
	}
	
}
