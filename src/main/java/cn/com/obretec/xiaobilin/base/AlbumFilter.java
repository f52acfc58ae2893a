/*
 * Supplies an image filter for the Matisse picker. Its type constraint defaults to PNG, JPEG and
 * BMP, or is a set the caller gives. Its per-item check returns null, which Matisse treats as
 * accepting the item.
 */
package cn.com.obretec.xiaobilin.base;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.HashSet;
import java.util.Set;

/**
 * 设置系统相册界面的图片过滤类型
 */
public class AlbumFilter extends Filter {

    private Set<MimeType> allowedTypes = new HashSet<MimeType>(){
        {
            add(MimeType.PNG);
            add(MimeType.JPEG);
            add(MimeType.BMP);
        }
    };

    public AlbumFilter(Set<MimeType> allowedTypes) {
        // Replaces the default set outright rather than adding to it.
        this.allowedTypes = allowedTypes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return allowedTypes;
    }

    public AlbumFilter() {
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        return null;
    }
}
