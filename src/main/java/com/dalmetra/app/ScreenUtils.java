package com.dalmetra.app;

import android.content.Context;

/**
 * Screen measurements for sizing the product dialog.
 */
public class ScreenUtils {

	/**
	 * The screen's width in pixels, from the display metrics.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

}
