/*
 * Immutable-in-practice holder for the outcome of a WeChat Pay step: a success flag plus three
 * free-form strings, all set by the constructor and individually replaceable through setters.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_LocalActivity_WeixinPay {
	boolean success;
	String name;
	String data;
	String other;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/**
	 * Takes all four values at once, so a sender can build a complete event in one call.
	 */
	public Event_LocalActivity_WeixinPay(boolean success, String name, String data, String other) {
		this.success = success;
		this.name = name;
		this.data = data;
		this.other = other;
	}
}
