/*
 * One callback that receives the entity PictureInfo of the clicked album.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

import cn.com.obretec.xiaobilin.modules.teaching.entity.PictureInfo;

public interface ISelectedAlbumClickListener {

    void clickAlbum(PictureInfo pictureInfo);
}
