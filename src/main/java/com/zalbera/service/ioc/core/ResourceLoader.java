/*
 * Turns a resource id plus a ResourceType into the loaded object, using AnimationUtils for
 * animations and the context's Resources for everything else; primitive results come back boxed,
 * such as Float for Dimension and Integer for Color or DimensionPixelSize.
 */
package com.zalbera.service.ioc.core;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.zalbera.service.log.Logger;

/**
 * 获取资源
 */
public class ResourceLoader {

    private static final String TAG = ResourceLoader.class.getSimpleName();

    /**
     * 加载资源
     * 
     * @param resType
     *                资源类型
     * @param context
     *                上下文环境
     * @param value
     *                资源ID
     * @return 资源对象
     */
    public static Object loadRes(final ResourceType resType,
	    final Context context, final int value) {
	// A null context or an id below 1 returns null after a warning instead of reaching Resources,
	// whose lookups throw for unknown ids.
	if (context != null && value >= 1) {
	    Object result = null;
	    // A null resType makes this switch throw NullPointerException; the injector catches it as
	    // a Throwable.
	    switch (resType) {
	    case Animation:
		result = AnimationUtils.loadAnimation(context, value);
		break;
	    case Boolean:
		result = context.getResources().getBoolean(value);
		break;
	    case Color:
		result = context.getResources().getColor(value);
		break;
	    case ColorStateList:
		result = context.getResources().getColorStateList(value);
		break;
	    // DimensionPixelOffset truncates and DimensionPixelSize rounds the same dimension to whole
	    // pixels.
	    case Dimension:
		result = context.getResources().getDimension(value);
		break;
	    case DimensionPixelOffset:
		result = context.getResources().getDimensionPixelOffset(value);
		break;
	    case DimensionPixelSize:
		result = context.getResources().getDimensionPixelSize(value);
		break;
	    case Drawable:
		result = context.getResources().getDrawable(value);
		break;
	    case Integer:
		result = context.getResources().getInteger(value);
		break;
	    case IntArray:
		result = context.getResources().getIntArray(value);
		break;
	    case Movie:
		result = context.getResources().getMovie(value);
		break;
	    case String:
		result = context.getResources().getString(value);
		break;
	    case StringArray:
		result = context.getResources().getStringArray(value);
		break;
	    case Text:
		result = context.getResources().getText(value);
		break;
	    case TextArray:
		result = context.getResources().getTextArray(value);
		break;
	    case Xml:
		result = context.getResources().getXml(value);
		break;
	    }
	    // A ResourceType constant without a case here leaves result null.
	    return result;
	} else {
	    Logger.w(TAG, "context is null or value is null. context = "
		    + context + ", value = " + value);
	    return null;
	}
    }
}
