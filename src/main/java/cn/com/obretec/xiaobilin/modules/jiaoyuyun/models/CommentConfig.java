/*
 * Holds comment-box state in public mutable fields with no checks, so each field keeps its default
 * until the opening screen fills it: 0 for the two positions and null for the type and every
 * string.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.models;

/**
 * 评论框的当前状态：在列表第几条（circlePosition）、回复第几条评论（commentPosition）、
 * 是发表评论还是回复（commentType），以及提交评论时要带给服务器的对象和用户。
 * The fields are filled directly by the screen that opens the comment box and read when the
 * comment is sent.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    /**
     * The name of the user being replied to, shown as the input hint.
     */
    public String replyUser;
    /**
     * The commenter's name as shown with the comment (name and role).
     */
    public String name;
    public String objectId;
    public String relationUserId;
    public String relationStuId;
    public String operatorUserId;
    public String namespace;
    public String noticeObject;
    public String remarkType;
    public String stuId;

    @Override
    public String toString() {
        // Prints only the positions, type, replyUser and objectId; the ids and names sent with the
        // comment are left out of logs.
        return "CommentConfig{circlePosition=" + circlePosition + ", commentPosition=" + commentPosition
                + ", commentType=" + commentType + ", replyUser='" + replyUser + "', objectId='" + objectId + "'}";
    }
}
