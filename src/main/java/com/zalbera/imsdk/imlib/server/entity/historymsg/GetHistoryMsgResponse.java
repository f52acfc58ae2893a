/*
 * Wraps the history-message reply. content holds a ResultEntity with the conversation type and
 * separate lists of chat and group messages.
 */
package com.zalbera.imsdk.imlib.server.entity.historymsg;

import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;

import java.util.List;

/**********************************
 * 获取历史消息响应包
 **********************************/

public class GetHistoryMsgResponse extends ResponseBase {

	/**
	 * Public integer codes, 20 and 14, that callers can refer to by name.
	 */
	public static final int NO_DATA = 20;
	public static final int NO_RECENT_DATA = 14;

	private ResultEntity content;

	public ResultEntity getContent() {
		return content;
	}

	public void setContent(ResultEntity content) {
		this.content = content;
	}

	/**
	 * Both lists are plain fields with no default, so either reads null if the reply never filled
	 * it; callers should check before iterating.
	 */
	public static class ResultEntity {
		private List<ChatMsg> chatMsgList;
		private int conversationType;
		private List<GroupMsg> groupMsgList;
		public List<ChatMsg> getChatMsgList() {
			return chatMsgList;
		}

		public int getConversationType() {
			return conversationType;
		}

		public List<GroupMsg> getGroupMsgList() {
			return groupMsgList;
		}

		public void setChatMsgList(List<ChatMsg> chatMsgList) {
			this.chatMsgList = chatMsgList;
		}

		public void setConversationType(int conversationType) {
			this.conversationType = conversationType;
		}

		public void setGroupMsgList(List<GroupMsg> groupMsgList) {
			this.groupMsgList = groupMsgList;
		}

	}

}
