/*
 * Pairs a decoded bitmap with the last-modified time of the file it came from, and serves as the
 * value type of the bitmap memory cache.
 */
package com.zalbera.service.bitmap;

import android.graphics.Bitmap;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 
 * 收集图片的信息
 */
public class BitmapInfo extends BaseEntity<BitmapInfo>
{

    private static final long serialVersionUID = -4314294696911863538L;

    // 收集所用到的字段
    private Bitmap bitmap;

    // 这个图片的修改时间
    private long modifiedTime;

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * Zero means no file time was recorded, and the file-aware cache lookup then skips its
     * staleness check.
     */
    public long getModifiedTime()
    {
        return modifiedTime;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setModifiedTime(long modifiedTime)
    {
        this.modifiedTime = modifiedTime;
    }

    @Override
    public String toString()
    {
        return "BitmapInfo [bitmap=" + bitmap + ", modifiedTime=" + modifiedTime + "]";
    }

}
