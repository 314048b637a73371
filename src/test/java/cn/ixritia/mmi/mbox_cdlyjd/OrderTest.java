/*
 * Robolectric tests of the order list and order detail pages for user 1. openList starts the
 * container activity with extras that make it show a ViewPager of order tabs by status. The
 * helpers find a tab's list by its left offset, flatten rows to text, tap a row to start
 * OrderDetialPage, and run the cancel dialog. The tests check lazy per-tab loading, the detail
 * fields, and cancelling both when the server accepts and when it refuses.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static cn.ixritia.mmi.mbox_cdlyjd.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderDetialPage;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class OrderTest {
	private Activity list;
	private ViewPager pager;
	private Intent started;

	@Before
	public void setUp() {
		ShopTestSupport.startServer();
		// Set before openList, so the list loads this user's orders.
		MBoxApplication.userID = 1;
		openList();
	}

	private void openList() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommContainerFramgentActivity.class);
		// The pager is looked up once here, and each later openList replaces both fields.
		list = Robolectric.buildActivity(CommContainerFramgentActivity.class, i.putExtra("type", -1).putExtra("from", 4)).setup().get();
		pager = list.findViewById(R.id.order_pager);
	}

	/** The list of tab i, found by its place in the pager. */
	private ListView page(int i) {
		for (int c = 0; c < pager.getChildCount(); c++) {
			// A ViewPager lays page i out at i × its width, so the left offset identifies the tab;
			// for example, with a width of 480, tab 2 starts at 960. The method returns null if
			// that page is not attached.
			if (pager.getChildAt(c).getLeft() == i * pager.getWidth()) {
				return (ListView) pager.getChildAt(c);
			}
		}
		return null;
	}

	/** Tab i's rows, once it shows some, one line per row. */
	private String rows(int i) {
		// Waits for at least one row, so this suits only tabs that are expected to hold orders.
		waitFor(() -> page(i) != null && page(i).getCount() > 0);
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < page(i).getCount(); r++) {
			text(page(i).getAdapter().getView(r, null, page(i)), s);
			s.append('\n');
		}
		return s.toString();
	}

	/**
	 * Unlike the walker in AppStart, this one includes hidden TextViews, and it descends only into
	 * groups.
	 */
	private static void text(View v, StringBuilder s) {
		if (v instanceof TextView) {
			s.append(((TextView) v).getText()).append(' ');
		}
		for (int c = 0; v instanceof ViewGroup && c < ((ViewGroup) v).getChildCount(); c++) {
			text(((ViewGroup) v).getChildAt(c), s);
		}
	}

	/** Taps row r of tab i and starts the page it asks for, once it shows the order. */
	private Activity open(int i, int r) {
		rows(i);
		// The clicked view is taken from the list's children, so row r must be laid out on screen.
		page(i).performItemClick(page(i).getChildAt(r), r, 0);
		started = shadowOf(list).getNextStartedActivity();
		// The started intent is replayed into a new OrderDetialPage; the wait ends when its
		// info_layout becomes visible after loading.
		Activity d = Robolectric.buildActivity(OrderDetialPage.class, started).setup().get();
		waitFor(() -> d.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE);
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void cancel(Activity d) {
		d.findViewById(R.id.cancel_order).performClick();
		// getLatestDialog returns the confirmation opened by the click, and pressing sure sends
		// the cancel.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定取消该订单?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.sure).performClick();
	}

	@Test
	public void tabsListTheOrdersByStatusEachLoadedWhenFirstShown() {
		String row = "订单编号:M202601%s 商品数量:%s 订单总额:￥%s 付款方式:货到付款 订单状态:%s \n";
		assertEquals(String.format(row + row + row + row, "084", 3, "177.00", "已发货", "073", 1, "199.00", "已确认",
				"062", 1, "129.00", "待确认", "051", 2, "118.00", "待确认"), rows(0));
		// The cancelled tab has no rows until it is selected, which shows that each tab loads when
		// it is first shown.
		assertEquals(0, page(1).getCount());
		list.findViewById(R.id.canceled).performClick();
		assertEquals(String.format(row + row, "117", 1, "59.00", "被商家取消", "106", 1, "199.00", "被买家取消"), rows(1));
		list.findViewById(R.id.done).performClick();
		assertEquals(String.format(row, "095", 1, "129.00", "已完成"), rows(2));
	}

	@Test
	public void detailShowsTheOrderAndOffersCancelOnlyWhenUndone() {
		Activity d = open(0, 3);
		// Row 3 of the first tab is order 1, and the intent carries its id as a long under
		// order_id.
		assertEquals(1, started.getLongExtra("order_id", 0));
		assertEquals("订单编号:M202601051\n下单时间:2026-01-05 09:30:00\n商品数量:2\n运费金额:0.00\n订单总额:118.00\n付款方式:货到付款",
				text(d, R.id.order_info));
		assertEquals("订单状态:待确认", text(d, R.id.order_state));
		assertTrue(shown(d, R.id.cancel_order));
		// Freight info is hidden for this undone order, while the finished order below shows it.
		assertFalse(shown(d, R.id.order_freight_info));
		assertEquals("T恤 1", text(d, R.id.product_name));
		assertEquals("单价:￥59.00\n数量:2\n颜色:红 尺码:M", text(d, R.id.product_info));
		waitFor(() -> ((ImageView) d.findViewById(R.id.order_product_image)).getDrawable() != null);
		assertEquals("收货人:张三\n收货地址:北京市朝阳区建国路1号\n联系电话:13800000000\n邮编:100000", text(d, R.id.receiver_info));
		assertEquals("备注:尽快发货", text(d, R.id.mark_info));

		list.findViewById(R.id.done).performClick();
		Activity done = open(2, 0);
		// The detail intent also carries the tab index, 2 for the done tab.
		assertEquals(2, started.getIntExtra("index", 0));
		assertEquals("订单状态:已完成", text(done, R.id.order_state));
		assertFalse(shown(done, R.id.cancel_order));
		assertEquals("快递公司:顺丰快递\n快递单号:SF1234567890", text(done, R.id.order_freight_info));
		assertEquals("单价:￥129.00\n数量:1", text(done, R.id.product_info));
		assertEquals("备注:", text(done, R.id.mark_info));
	}

	@Test
	public void cancelMovesTheOrderToTheCancelledTab() {
		list.findViewById(R.id.canceled).performClick();
		// The cancelled tab is loaded before cancelling, so the moved order must be added to an
		// already loaded list.
		rows(1);
		list.findViewById(R.id.undone).performClick();
		Activity d = open(0, 3);
		cancel(d);
		waitFor(d::isFinishing);
		// Robolectric does not deliver activity results by itself, so the detail's result code and
		// intent are passed to the list by hand.
		shadowOf(list).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertFalse(rows(0).contains("M202601051"));
		String moved = "M202601051 商品数量:2 订单总额:￥118.00 付款方式:货到付款 订单状态:被买家取消";
		list.findViewById(R.id.canceled).performClick();
		assertTrue(rows(1).contains(moved));
		// the server keeps it: a new list loads it as cancelled
		openList();
		list.findViewById(R.id.canceled).performClick();
		assertTrue(rows(1).contains(moved));
	}

	@Test
	public void aCancelTheServerRefusesShowsAToast() throws Exception {
		Activity d = open(0, 2);
		// another request cancels order 2 first
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.root_url) + "/order/cancel?orderId=2&userId=1");
		// The direct request has to succeed, so that the page's own cancel of the same order is
		// refused afterwards.
		assertTrue(new String(url.openStream().readAllBytes(), "UTF-8").contains("\"success\":true"));
		cancel(d);
		// The refusal reaches the page as 0 from OrderCancelTask. The page shows a toast and stays
		// open instead of finishing.
		waitFor(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(d.isFinishing());
	}
}
