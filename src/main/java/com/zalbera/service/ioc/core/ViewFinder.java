/*
 * Looks up views either under a root View or inside an Activity, whichever constructor set, and
 * supplies the Context used for resource loading; the injector fills inflateView as a second place
 * to search.
 */
package com.zalbera.service.ioc.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 获取view
 * <UL>
 * <li>提供单个findViewById()和单个findViewById(int,int)两个方法</li>
 * <li>支持获取inflate的view</li>
 * </UL>
 */
public class ViewFinder {

    private Activity activity;
    private View view;
    private View inflateView;

    /**
     * @param view
     *                View
     */
    public ViewFinder(View view) {
	this.view = view;
    }

    /**
     * @param activity
     *                Activity
     */
    public ViewFinder(Activity activity) {
	this.activity = activity;
    }

    public View findViewById(int value) {
	if (view != null) {
	    View findView = view.findViewById(value);
	    // Only in View mode: the inflated tree is tried when the root has no match.
	    if (findView == null&&inflateView!=null) {
		findView = inflateView.findViewById(value);
	    }
	    return findView;
	} else if (activity != null) {
	    return activity.findViewById(value);
	}
	return null;
    }

    public View findViewById(int value, int parentValue) {
	View parentView = null;
	// With parentValue 0 or less, or a parent that cannot be found, this falls back to a plain
	// search; if the parent exists but lacks the child, null comes back.
	if (parentValue > 0) {
	    parentView = this.findViewById(parentValue);
	}
	if (parentView != null) {
	    return parentView.findViewById(value);
	}
	return this.findViewById(value);
    }

    public Context getContext() {
	if (view != null) {
	    return view.getContext();
	} else if (activity != null) {
	    return activity;
	} else {
	    return null;
	}
    }

    public View getInflateView() {
        return inflateView;
    }

    public void setInflateView(View inflateView) {
        this.inflateView = inflateView;
    }
}
