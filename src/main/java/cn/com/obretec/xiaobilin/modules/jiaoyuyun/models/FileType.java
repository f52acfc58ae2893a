/*
 * The same three-constant code mapping as the happywork FileType: image 1, video 2, music 3.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/** 
* JS中文件类型
*/
public enum FileType {
	
	image(1),
	
	video(2),
	
	music(3);
	
	Integer value;
	
	
	private FileType(Integer value) {
		this.value = value;
	}


	public Integer getValue() {
		return value;
	}


	public void setValue(Integer value) {
		this.value = value;
	}
	
	/**
	 * Stops at the first matching code; an unknown code such as 0 gives null.
	 */
	public static FileType getInstance(int value){
		FileType result = null;
		for(FileType fileType : FileType.values()){
			if(value == fileType.getValue()){
				result = fileType;
				break;
			}
		}
		return result;
	}

}
