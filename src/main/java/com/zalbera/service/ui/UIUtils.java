/*
 * Converts sizes from a 720x1280 portrait design into pixels of the current screen, using the
 * display size captured when the single instance is made.
 */
package com.zalbera.service.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按 720x1280 的设计尺寸换算成当前屏幕的像素
 */
public class UIUtils {

	public static final float STANDARD_WIDTH = 720f;
	public static final float STANDARD_HEIGHT = 1280f;

	private static UIUtils instance;

	private final int displayWidth;
	private final int displayHeight;

	private UIUtils(Context context) {
		DisplayMetrics dm = context.getApplicationContext() != null
				? context.getApplicationContext().getResources().getDisplayMetrics()
				: context.getResources().getDisplayMetrics();
		// 竖屏为准：较短的一边为宽
		displayWidth = Math.min(dm.widthPixels, dm.heightPixels);
		displayHeight = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public static synchronized UIUtils getInstance(Context context) {
		if (instance == null) {
			// The first context passed in fixes the display size for the whole process; later
			// calls with any other context get this same instance back.
			instance = new UIUtils(context);
		}
		return instance;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getWidth() {
		return displayWidth;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getHeight() {
		return displayHeight;
	}

	/**
	 * 设计宽度换算成像素
	 */
	public int getWidth(int designWidth) {
		// The int product is formed first and then divided as float: design 360 on a 1080-wide
		// screen gives 360*1080 = 388800, /720 = 540.
		return Math.round(designWidth * displayWidth / STANDARD_WIDTH);
	}

	/**
	 * 设计高度换算成像素
	 */
	public int getHeight(int designHeight) {
		// Design 640 on a 1920-high screen gives 640*1920/1280 = 960 pixels.
		return Math.round(designHeight * displayHeight / STANDARD_HEIGHT);
	}
}
