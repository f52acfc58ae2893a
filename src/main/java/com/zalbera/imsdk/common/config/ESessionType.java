package com.zalbera.imsdk.common.config;

/**
 * 会话列表分类 (单聊 | 群聊)
 * @类名称 ESessionType
 */
public enum ESessionType {

	/**
	 * No lookup from an int is defined, so codes other than 1 and 2 have no matching constant.
	 */
	P2P_CHAT_MSG(1),//单聊消息
	GROUP_CHAT_MSG(2);//群消息
	
	private final int type;
	
	ESessionType(int type) {
		this.type = type;
	}
	
	 public int getType(){
	        return type;
	    }
}
