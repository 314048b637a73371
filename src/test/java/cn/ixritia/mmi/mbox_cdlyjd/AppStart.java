/*
 * Runs as a JUnit test under ShopTestRunner so that it prints the start screen. It starts the
 * server through ShopTestSupport and builds MainActivity through its full lifecycle. It waits
 * until the menu and the first page's list have adapters. It then prints every menu entry, the
 * page title with its row count, and the visible texts of the first five rows.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command. Starts the server stand-in, launches the launcher as
 * Android would and prints what its first screen shows.
 */
@RunWith(ShopTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		ShopTestSupport.startServer();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = activity.findViewById(R.id.left_menu);
		// TabTask answers asynchronously, so the menu has no adapter until the tab callback runs.
		ShopTestSupport.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
		ListView list = activity.findViewById(R.id.listview);
		ShopTestSupport.waitFor(() -> list != null && list.getAdapter() != null);
		System.out.println("== menu:");
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("  " + menu.getAdapter().getItem(i));
		}
		System.out.println("== page: " + ((TextView) activity.findViewById(R.id.text_title)).getText()
				+ " (" + list.getAdapter().getCount() + " rows), first rows:");
		// Exactly five rows are read, so the first page must have at least five.
		for (int i = 0; i < 5; i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			System.out.println("  " + row);
		}
	}

	/**
	 * Depth-first walk that appends each visible TextView's text followed by a space. A hidden
	 * TextView is skipped, but a hidden ViewGroup's children are still visited.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.append(((TextView) view).getText()).append(' ');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
