/*
 * Holds a single string index with a getter and setter.
 */
package cn.com.obretec.xiaobilin.adapters;

public class Object_PUSH {

	private String index;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
