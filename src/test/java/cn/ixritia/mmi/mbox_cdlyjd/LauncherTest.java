/*
 * Checks the start page against the server's tab data. MainActivity lists four of the five stored
 * tabs and shows the first tab's product list. The page's left button toggles the menu between
 * VISIBLE and GONE.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cn.ixritia.mmi.mbox_cdlyjd.app.cache.DBManager;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ShopTestRunner.class)
public class LauncherTest {
	@Before
	public void setUp() {
		ShopTestSupport.startServer();
	}

	@Test
	public void startShowsTheTabsAndTheFirstTabsProducts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = activity.findViewById(R.id.left_menu);
		// The adapter is set only in tabTaskCallBack, so its presence means the tab load has
		// finished.
		ShopTestSupport.waitFor(() -> menu.getAdapter() != null);
		// the about tab has no page in the app
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("商品", menu.getAdapter().getItem(0));
		assertEquals("个人中心", menu.getAdapter().getItem(3));
		// All five tabs are stored even though only four are listed, because filtering happens
		// after storing.
		assertEquals(5, DBManager.getInstance().findTabs().size());
		assertEquals("关于我们", DBManager.getInstance().findTabs().get(3).name);

		ShopTestSupport.waitFor(() -> activity.findViewById(R.id.listview) != null
				&& ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
		ListView list = activity.findViewById(R.id.listview);
		assertEquals(100, list.getAdapter().getCount());

		// the page's left button shows and hides the menu
		activity.findViewById(R.id.show_left).performClick();
		// The menu starts GONE because showTab(0) hid it; the first click shows it and the second
		// hides it again.
		assertEquals(View.VISIBLE, menu.getVisibility());
		activity.findViewById(R.id.show_left).performClick();
		assertEquals(View.GONE, menu.getVisibility());
	}
}
