/*
 * Single callback that passes the clicked entity PictureInfo.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

import cn.com.obretec.xiaobilin.modules.teaching.entity.PictureInfo;

public interface IPhotoItemClickListener {
    void onItemClick(PictureInfo pictureInfo);
}
