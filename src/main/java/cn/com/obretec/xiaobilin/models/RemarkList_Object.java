package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_RemarkList}: one comment.
 */
public class RemarkList_Object extends Object_RemarkList {
}
