/*
 * Callbacks for clicking or removing one entity PictureInfo, and for sending a whole list of them.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

import cn.com.obretec.xiaobilin.modules.teaching.entity.PictureInfo;

import java.util.List;

public interface IPhotoBottomClickListener {

    void onItemClick(PictureInfo pictureInfo);

    void onItemRemove(PictureInfo pictureInfo);

    void onSend(List<PictureInfo> pictureInfos);
}
