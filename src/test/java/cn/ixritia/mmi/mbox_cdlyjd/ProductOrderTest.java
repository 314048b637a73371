/*
 * Checks product detail and the buy flow against the test server: the image pager and prices per
 * product kind, a logged-out buy leading to registration, the chosen attributes reaching the
 * confirmation page, an order submitted with a new address and a remark and then read back from
 * the server, and refusals when the address is missing or unknown. Each next page is built from
 * the intent the previous one started, since Robolectric only records started activities. setUp
 * opens the launcher with its first page loaded, which detail needs.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static cn.ixritia.mmi.mbox_cdlyjd.ProductListTest.detail;
import static cn.ixritia.mmi.mbox_cdlyjd.ProductListTest.text;
import static cn.ixritia.mmi.mbox_cdlyjd.ShopTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.AddressModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderDetialPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.SelectInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.SubmitOrderMakeSure;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class ProductOrderTest {
	private MainActivity main;

	@Before
	public void setUp() {
		ShopTestSupport.startServer();
		main = ProductListTest.launch();
	}

	/**
	 * Reads a path straight from the server under the app's root URL and returns the response's
	 * data field, so tests check what the server stored, not only what the app shows.
	 */
	private static Object get(String path) throws Exception {
		try (InputStream in = new URL(AppContent.getInstance().getRootURL() + path).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).get("data");
		}
	}

	/** Logged in, buys the T-shirt (row 0), picks the size at that index and confirms. */
	private SubmitOrderMakeSure confirm(int size) {
		// Any id other than -1 counts as logged in, so buying leads to the attribute picker
		// instead of registration.
		MBoxApplication.userID = 1;
		CommContainerFramgentActivity info = detail(main, 0);
		info.findViewById(R.id.buy_rightNow).performClick();
		// The attribute picker is built from the intent the detail page started.
		SelectInfo select = Robolectric.buildActivity(SelectInfo.class, shadowOf(info).getNextStartedActivity()).setup().get();
		ExpandableListView attrs = select.findViewById(R.id.info_list);
		// rows: colour, its values, size, its values
		((GridView) attrs.getChildAt(3).getTag()).getChildAt(size).findViewById(R.id.item_value).performClick();
		select.findViewById(R.id.add_to_shopping_car_btn).performClick();
		// Despite the button's id, in this flow it leads on to the order confirmation page.
		return Robolectric.buildActivity(SubmitOrderMakeSure.class, shadowOf(select).getNextStartedActivity()).setup().get();
	}

	@Test
	public void detailShowsPagerAndPricesByType() {
		CommContainerFramgentActivity info = detail(main, 0);
		ViewPager pager = info.findViewById(R.id.view_pager);
		ProgressBar bar = info.findViewById(R.id.viewpager_progress);
		// The bar follows the page: 333 on the first of 3 images and 1000 on the last, which
		// matches (page + 1) * 1000 / 3 rounded down.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(333, bar.getProgress());
		pager.setCurrentItem(2);
		assertEquals(1000, bar.getProgress());
		View v = info.getWindow().getDecorView();
		assertEquals("纯棉T恤，舒适透气", text(v, R.id.summary));
		assertEquals("现价：￥ 59.00", text(v, R.id.price));
		assertEquals("原价：￥ 99.00", text(v, R.id.old_price));
		assertEquals("结束时间：2027-01-31 23:59:59", text(v, R.id.end_time));
		// logged out: buying asks to register first
		v.findViewById(R.id.buy_rightNow).performClick();
		// Logged out, buying starts the registration page: type -1, from 1 and fromProduct set.
		Intent regist = shadowOf(info).getNextStartedActivity();
		assertTrue(regist.getIntExtra("type", 0) == -1 && regist.getIntExtra("from", 0) == 1 && regist.getBooleanExtra("fromProduct", false));

		// Row 1 has one price, labelled as the price in the old-price field, with the
		// current-price field hidden.
		v = detail(main, 1).getWindow().getDecorView();
		assertEquals("价格：￥ 129.00", text(v, R.id.old_price));
		assertEquals(View.GONE, v.findViewById(R.id.price).getVisibility());
		// Row 3 has no price and no buy button.
		v = detail(main, 3).getWindow().getDecorView();
		assertEquals("手机壳 1", text(v, R.id.product_name));
		assertEquals(View.GONE, v.findViewById(R.id.old_price).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.buy_rightNow).getVisibility());
	}

	@Test
	public void attributeChoiceReachesConfirmation() {
		View v = confirm(2).getWindow().getDecorView();
		// Each chosen attribute is one name:value line ending in a newline, colour before size;
		// the total for one item equals the current price.
		assertEquals("颜色:红\n尺码:L\n", text(v, R.id.product_attrs));
		assertEquals("订单总计:59.00", text(v, R.id.order_price));
	}

	@Test
	public void submissionIsStoredWithChosenAddressAndAttributes() throws Exception {
		SubmitOrderMakeSure sure = confirm(1);
		View v = sure.getWindow().getDecorView();
		v.findViewById(R.id.address_layout).performClick();
		// The address page is started for a result, so the recorded request keeps the intent
		// needed to return the result.
		IntentForResult asked = shadowOf(sure).getNextStartedActivityForResult();
		CommContainerFramgentActivity page = Robolectric.buildActivity(CommContainerFramgentActivity.class, asked.intent).setup().get();
		int[] ids = { R.id.address_contact, R.id.address_area, R.id.address_detail, R.id.address_phone, R.id.address_post_code };
		String[] form = { "李四", "上海市浦东新区", "世纪大道8号", "13900000000", "200120" };
		for (int i = 0; i < 5; i++) {
			((EditText) page.findViewById(ids[i])).setText(form[i]);
		}
		page.findViewById(R.id.address_save).performClick();
		// Saving is async; the page finishes once the server has answered.
		waitFor(page::isFinishing);
		// The address page's result is handed back by hand, as Android would on return, so the
		// confirmation page can show the new address.
		shadowOf(sure).receiveResult(asked.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(text(v, R.id.receiver_info).startsWith("李四,上海市浦东新区,\n世纪大道8号"));
		((EditText) v.findViewById(R.id.mark_detial)).setText("周末送");
		v.findViewById(R.id.submit_order).performClick();
		// Submitting is async too; the confirmation page finishes after the order is accepted.
		waitFor(sure::isFinishing);
		// the address page's start may still stand first in the list
		Intent done = shadowOf(sure).getNextStartedActivity();
		// Skips earlier recorded starts until the order detail page's intent, which carries the
		// new order id.
		while (!done.getComponent().getClassName().equals(OrderDetialPage.class.getName())) {
			done = shadowOf(sure).getNextStartedActivity();
		}

		JSONObject order = (JSONObject) get("/order/orderdetail?userId=1&orderId=" + done.getLongExtra("order_id", 0));
		JSONObject to = order.getJSONObject("orderdeliverie"), line = order.getJSONArray("orderdetails").getJSONObject(0);
		// The stored delivery keeps contact, detail address and post code; the area is not part of
		// the stored address field.
		assertEquals("李四 世纪大道8号 200120", to.getString("contact") + " " + to.getString("address") + " " + to.getString("postCode"));
		// The order line stores the attribute lines joined without the newlines shown on the
		// confirmation page.
		assertEquals("T恤 1 颜色:红尺码:M", line.getString("productName") + " " + line.getString("productProperty"));
		assertEquals("周末送", order.getJSONObject("order").getString("mark"));

		OrderDetialPage compact = Robolectric.buildActivity(OrderDetialPage.class, done).setup().get();
		// The order detail fills its text only after its own request answers.
		waitFor(() -> text(compact.getWindow().getDecorView(), R.id.order_info).length() > 0);
		assertTrue(text(compact.getWindow().getDecorView(), R.id.order_info).contains("\n商品数量:1\n订单总额:59.00"));
	}

	@Test
	public void noAddressOrAnUnknownOneIsRefused() throws Exception {
		MBoxApplication.userID = 1;
		// Row 1 has no attributes, so buying goes straight to confirmation.
		CommContainerFramgentActivity info = detail(main, 1);
		info.findViewById(R.id.buy_rightNow).performClick();
		// no attributes: straight to the confirmation
		Intent buy = shadowOf(info).getNextStartedActivity();
		assertEquals(SubmitOrderMakeSure.class.getName(), buy.getComponent().getClassName());
		SubmitOrderMakeSure sure = Robolectric.buildActivity(SubmitOrderMakeSure.class, buy).setup().get();
		sure.findViewById(R.id.submit_order).performClick();
		// Without an address, submitting only shows a toast and leaves no progress dialog showing.
		assertEquals("亲，您想让我们把货送哪呢？", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No order reached the server: user 1 still lists 4 orders of status 0.
		assertEquals(4, ((JSONArray) get("/order/orderlist?userId=1&status=0")).length());
		// an address the server doesn't know: the submission fails and the page stays
		SubmitOrderMakeSure unknown = Robolectric.buildActivity(SubmitOrderMakeSure.class,
				new Intent(buy).putExtra("address", new AddressModel())).setup().get();
		// An empty AddressModel is unknown to the server, so the submission is sent and refused.
		unknown.findViewById(R.id.submit_order).performClick();
		waitFor(() -> "订单提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.isFinishing());
		// The page stays open and starts nothing when the submission fails.
		assertNull(shadowOf(unknown).getNextStartedActivity());
	}
}
