package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * A {@link BaseResponse} whose payload is a list.
 *
 * @param <T> type of the list elements
 */
public class BaseListResponse<T> extends BaseResponse<List<T>> {
}
