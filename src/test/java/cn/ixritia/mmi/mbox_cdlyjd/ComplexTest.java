/*
 * Robolectric tests of the composite tab. setUp opens MainActivity, waits for the first page's
 * list, taps the second menu entry and waits until the composite container has rows. One test
 * checks how each row type renders, including grid tile visibility, image height from screen
 * width, and the carousel's progress and caption. The other taps rows and tiles and checks the
 * intent each one starts, or that none starts.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.RegistPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.ProductListFragment;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ShopTestRunner.class)
public class ComplexTest {
	private MainActivity activity;
	private LinearLayout rows;

	/** Opens the composite tab (second menu entry) and waits for its 20 rows. */
	@Before
	public void setUp() {
		ShopTestSupport.startServer();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for the product list first ensures the tab callback has filled the menu before
		// it is read.
		ShopTestSupport.waitFor(() -> activity.findViewById(R.id.listview) != null
				&& ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
		ListView menu = activity.findViewById(R.id.left_menu);
		assertEquals("综合", menu.getAdapter().getItem(1));
		// performItemClick goes through the menu's listener to showTab(1), which replaces the
		// product page.
		menu.performItemClick(null, 1, 1);
		ShopTestSupport.waitFor(() -> activity.findViewById(R.id.complex_container) != null
				&& ((ViewGroup) activity.findViewById(R.id.complex_container)).getChildCount() > 0);
		rows = activity.findViewById(R.id.complex_container);
	}

	/** The texts the user sees in a row. */
	private static String texts(View v) {
		// A hidden view adds nothing, nor do any of its children. Each visible TextView adds its
		// text and a bar, so a row compares as one string.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	@Test
	public void everyRowIsBuiltByItsType() {
		// Rows are checked by index, so the order of the server's composite data fixes these
		// positions.
		assertEquals(20, rows.getChildCount());
		assertEquals("精选服装|", texts(rows.getChildAt(0)));
		assertEquals("会员中心|登录查看订单|", texts(rows.getChildAt(1)));
		assertEquals("数码专区|耳机手机壳|官网|网页链接|关于|暂无页面|", texts(rows.getChildAt(6)));
		assertEquals("双图左|双图右|", texts(rows.getChildAt(12)));
		assertEquals("单图|", texts(rows.getChildAt(13)));
		assertEquals("横幅广告|", texts(rows.getChildAt(14)));
		assertEquals("最新动态|新品陆续上架|会员福利|注册即享优惠|访问官网|www.example.com|", texts(rows.getChildAt(16)));
		assertEquals("图集一|图集一之二|", texts(rows.getChildAt(18)));
		assertEquals("图集二|图二之一|图二之二|图二之三|", texts(rows.getChildAt(19)));
		// a four-grid with an empty group keeps only its first tile
		assertEquals(View.GONE, rows.getChildAt(8).findViewById(R.id.h_layout_2).getVisibility());
		assertEquals(View.INVISIBLE, rows.getChildAt(8).findViewById(R.id.type_4_item_2).getVisibility());
		ImageView image = rows.getChildAt(0).findViewById(R.id.type_1_image);
		// Height is the screen width divided by 1.78 and truncated; for example, a width of 480
		// gives 269.
		assertEquals((int) (MBoxApplication.screenWidth / 1.78f), image.getLayoutParams().height);
		ShopTestSupport.waitFor(() -> image.getDrawable() != null);

		View row = rows.getChildAt(17);
		ViewPager pager = row.findViewById(R.id.type_8);
		ProgressBar bar = row.findViewById(R.id.viewpager_progress);
		TextView tip = row.findViewById(R.id.tip_text);
		assertEquals(MBoxApplication.screenWidth / 2, pager.getLayoutParams().height);
		// Progress rises by 250 per carousel page, from 250 on the first page to 1000 on the
		// fourth, and the caption follows the page.
		assertEquals(250, bar.getProgress());
		assertEquals("轮播一", tip.getText().toString());
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals(500, bar.getProgress());
		assertEquals("轮播二", tip.getText().toString());
		// Position 399 shows the fourth page, which fits a position modulo four: 399 = 4 × 99 + 3.
		pager.setCurrentItem(399);
		assertEquals(1000, bar.getProgress());
		assertEquals("轮播四", tip.getText().toString());
	}

	/**
	 * Clicks synchronously and takes the next activity the main activity was asked to start, or
	 * null if the click started none. Each call consumes that intent.
	 */
	private Intent click(View v) {
		v.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void itemsOpenThePageTheyLinkTo() {
		Intent products = click(rows.getChildAt(5));
		assertEquals(6, products.getIntExtra("type", 0));
		assertEquals(101, products.getIntExtra("module_id", 0));
		// Building the container from the same intent checks that its extras are enough for it to
		// choose ProductListFragment.
		CommContainerFramgentActivity page = Robolectric.buildActivity(CommContainerFramgentActivity.class, products).setup().get();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProductListFragment);

		// the group of a four-grid: product list, personal centre, no page
		View grid = rows.getChildAt(11);
		assertEquals(101, click(grid.findViewById(R.id.type_4_item_2)).getIntExtra("module_id", 0));
		Intent centre = click(grid.findViewById(R.id.type_4_item_3));
		// Type -1 with complex set to true matches what SwitchUtil sends for a personal-centre
		// link; the container then shows RegistPage.
		assertEquals(-1, centre.getIntExtra("type", 0));
		assertTrue(centre.getBooleanExtra("complex", false));
		page = Robolectric.buildActivity(CommContainerFramgentActivity.class, centre).setup().get();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RegistPage);
		// Null means selectComplexItemPage found no page for the item's link type, so no activity
		// was started.
		assertNull(click(grid.findViewById(R.id.type_4_item_4)));
		assertNull(click(rows.getChildAt(15)));

		// picture rows and the banner: product list, personal centre, web link, no page
		assertEquals(101, click(rows.getChildAt(0)).getIntExtra("module_id", 0));
		assertTrue(click(rows.getChildAt(1)).getBooleanExtra("complex", false));
		assertEquals(101, click(rows.getChildAt(3)).getIntExtra("module_id", 0));
		assertEquals("https://www.example.com/", click(rows.getChildAt(14)).getDataString());
		assertNull(click(rows.getChildAt(4)));

		// The third child of row 6 is tapped directly, rather than the row, to reach one item
		// within that row.
		Intent web = click(((ViewGroup) rows.getChildAt(6)).getChildAt(2));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.example.com/", web.getDataString());

		// a tap on the pager opens the link of the page shown
		ViewPager pager = rows.getChildAt(17).findViewById(R.id.type_8);
		// 402 % 4 = 2 selects the third carousel page. A down and an up at the same point 10 ms
		// apart count as a tap.
		pager.setCurrentItem(402);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("https://www.example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
