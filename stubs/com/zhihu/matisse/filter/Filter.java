// Stand-in for Matisse (com.zhihu.android:matisse, not served by Maven Central): a check applied to
// each picked item; items of the constrained types that it returns a cause for are left out.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    /** Whether this filter applies to the item: its type is one of constraintTypes(). */
    public boolean needFiltering(Context context, Item item) {
        Set<MimeType> types = constraintTypes();
        if (types == null) {
            return false;
        }
        for (MimeType t : types) {
            if (t.matches(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
