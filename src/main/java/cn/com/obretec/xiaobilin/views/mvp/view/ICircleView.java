/*
 * Callbacks the presenter uses to apply changes to the class-circle list. Each update2 method
 * names the affected item by list position or by id. updateEditTextBodyVisible shows or hides the
 * comment input together with the reply context.
 */
package cn.com.obretec.xiaobilin.views.mvp.view;

import cn.com.obretec.xiaobilin.models.Object_GoodList;
import cn.com.obretec.xiaobilin.models.Object_RemarkList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.CommentConfig;

import java.util.List;

/**
 * What the class-circle presenter tells its screen (posts, performance records, homework).
 */
public interface ICircleView extends BaseView {

    void update2DeleteCircle(String circleId);

    void update2AddFavorite(int circlePosition, Object_GoodList addItem);

    /**
     * The like to remove is identified by its id within the item at circlePosition.
     */
    void update2DeleteFavort(int circlePosition, String favortId);

    void update2AddComment(int circlePosition, Object_RemarkList addItem);

    void update2DeleteComment(int circlePosition, String commentId);

    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

    /**
     * @param loadType refresh, load more or empty (see CirclePresenter)
     * @param datas    the whole list of the screen's item type, or null when empty
     */
    void update2loadData(int loadType, List datas);
}
