/*
 * Keeps one app-wide instance, created by init from a Context, that holds the server root URL read
 * from string resources and one ImageLoader that all callers share.
 */
package cn.ixritia.mmi.mbox_cdlyjd.app;

import android.content.Context;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;

public class AppContent {

	private static AppContent instance;

	private String rootURL;
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * Package-private and replaces any earlier instance; getInstance returns null until this has
	 * run.
	 */
	static void init(Context context) {
		instance = new AppContent();
		instance.rootURL = context.getString(R.string.root_url);
	}

	public static AppContent getInstance() {
		return instance;
	}

	public String getRootURL() {
		return rootURL;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
