package com.zalbera.aischool.service.xmpp.vo;

import com.zalbera.aischool.service.entity.BaseResponse;

import java.util.Map;

/**
 * Xmpp 查询学校所有人员在线情况的返回值
 * @类名称 XmppOnlineResult
 */
public class XmppOnlineResult extends BaseResponse<XmppOnlineResult> {

	/**
	 * The fixed serialVersionUID keeps serialized forms compatible only while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 4505223476075198836L;

	/**
	 * 返回园区在线人数 key school_id value 人数
	 */
	private Map<String, Integer> userMap;

	/**
	 * 返回园区下面班级的详细在线情况 key school_id:class_id value 当前在线的用户id列表|分隔
	 */
	private Map<String, String> macMap;

	/**
	 * @return macMap
	 */
	public Map<String, String> getMacMap() {
		// The value is one pipe-separated string of user ids, so callers must split on "|" to read
		// individual users.
		return macMap;
	}

	/**
	 * @return userMap
	 */
	public Map<String, Integer> getUserMap() {
		return userMap;
	}

	/**
	 * @param macMap macMap
	 */
	public void setMacMap(Map<String, String> macMap) {
		this.macMap = macMap;
	}

	/**
	 * @param userMap userMap
	 */
	public void setUserMap(Map<String, Integer> userMap) {
		// The map is stored by reference, so later changes the caller makes to it show through
		// here.
		this.userMap = userMap;
	}

	@Override
	public String toString() {
		return "XmppOnlineResult [userMap=" + userMap + ", macMap=" + macMap + "]";
	}
}
