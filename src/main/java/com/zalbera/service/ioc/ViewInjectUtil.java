/*
 * Fills an Activity or View from its annotations by reflection. Each inject call wraps the target
 * in a ViewFinder and applies a class-level layout first, so the views exist before lookup. It
 * then walks the class's own declared fields, setting ViewInject fields to found views and
 * ResourceInject fields to values from ResourceLoader. Superclass fields are not visited.
 */
package com.zalbera.service.ioc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalbera.service.ioc.annotation.LayoutInject;
import com.zalbera.service.ioc.annotation.ResourceInject;
import com.zalbera.service.ioc.annotation.ViewInject;
import com.zalbera.service.ioc.core.ResourceLoader;
import com.zalbera.service.ioc.core.ViewFinder;
import com.zalbera.service.log.Logger;

import java.lang.reflect.Field;

public class ViewInjectUtil {
    private static final String TAG = ViewInjectUtil.class.getSimpleName();

    private ViewInjectUtil() {
    };

    private static void injectObject(Object target, ViewFinder viewFinder) {
	Class<?> clazz = target.getClass();

	View inflateView = null;
	// 处理类级别的资源
	LayoutInject layoutInject = clazz.getAnnotation(LayoutInject.class);
	// Without LayoutInject the target must already hold its views; nothing is inflated.
	if (layoutInject != null) {
	    if (target instanceof Activity) {
		// 渲染布局
		((Activity) target).setContentView(layoutInject.value());
	    } else if (target instanceof View) {
		// view为容器
		ViewGroup container = null;
		// A ViewGroup target becomes the parent, so the layout is attached into it; any other View
		// inflates a detached tree.
		if (target instanceof ViewGroup) {
		    container = (ViewGroup) target;
		}
		inflateView = View.inflate(viewFinder.getContext(),layoutInject.value(), container);
		// Recorded so the finder can fall back to the inflated tree when the target itself has no
		// view with an id.
		viewFinder.setInflateView(inflateView);
	    }
	}

	// 处理Fields注解
	Field[] fields = clazz.getDeclaredFields();
	if (fields != null && fields.length > 0) {
	    for (Field field : fields) {
		ViewInject viewInject = field.getAnnotation(ViewInject.class);
		// A field with ViewInject is never checked for ResourceInject.
		if (viewInject != null) {
		    try {
			View view = viewFinder.findViewById(viewInject.value(), viewInject.parentId());
			// A missing view or a null resource leaves the field's current value; any failure is
			// logged and the loop moves on to the next field.
			if (view != null) {
			    field.setAccessible(true);
			    field.set(target, view);
			}
		    } catch (Exception e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		    }
		}else{
		    ResourceInject resInject=field.getAnnotation(ResourceInject.class);
		    if(resInject!=null){
			try {
			    Object resValue=ResourceLoader.loadRes(resInject.type(), viewFinder.getContext(), resInject.value());
			    if(resValue!=null){
				field.setAccessible(true);
				field.set(target, resValue);
			    }
			} catch (Throwable e){
			    Logger.w(TAG, e.getLocalizedMessage(), e);
			}
			
		    }
		}
	    }
	}
    }

    /**
     * 依赖注入
     * view
     * @param view
     *                视图
     */
    public static void inject(View view) {
	injectObject(view, new ViewFinder(view));
    }

    /**
     * 依赖注入
     * activity
     * 
     * @param activity
     *                 Activity对象
     * 
     */
    public static void inject(Activity activity) {
	injectObject(activity, new ViewFinder(activity));
    }

}
