/*
 * Same three callbacks as IPhotoBottomClickListener, but typed on the PictureInfo from the
 * upload.info package.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

import cn.com.obretec.xiaobilin.modules.teaching.upload.info.PictureInfo;

import java.util.List;

public interface IPictureBottomClickListener {

    void onItemClick(PictureInfo pictureInfo);

    void onItemRemove(PictureInfo pictureInfo);

    void onSend(List<PictureInfo> pictureInfos);
}
