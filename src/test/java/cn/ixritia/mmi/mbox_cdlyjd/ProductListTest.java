/*
 * Drives the launcher's product list against the local test server: the first page, the next page
 * on scroll, opening a row's detail, filtering through the right-hand type popup, recovery after a
 * failed type request, and a module with no products. Lists and popups are filled by async tasks,
 * so each helper pumps the main looper with waitFor until a task's result has reached the views.
 * launch, list, detail and text are package-static because ProductOrderTest reuses them.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static cn.ixritia.mmi.mbox_cdlyjd.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.*;

import cm.yicha.mmi.comm.view.LoadingView;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductType;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The runner keeps org.apache.http out of Robolectric's instrumented classes, so the app's HTTP
 * calls go through httpclient to the local server.
 */
@RunWith(ShopTestRunner.class)
public class ProductListTest {
	@Before
	public void setUp() {
		// The first call starts the server on the root URL's port and later calls reset it, so
		// each test begins from the same data.
		ShopTestSupport.startServer();
	}

	/** The launcher with its first tab (module 101) listed. */
	static MainActivity launch() {
		// setup() runs the activity through create, start and resume, but the first page comes
		// from a task; the wait ends only once the list exists and has an adapter.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> list(main) != null && list(main).getAdapter() != null);
		return main;
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.listview);
	}

	/** Clicks a row; the page its detail task starts. */
	static CommContainerFramgentActivity detail(MainActivity main, int row) {
		list(main).performItemClick(null, row, 0);
		// Robolectric records started activities without launching them; peek waits without
		// consuming the intent, and the next line takes it and builds the detail page from it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(CommContainerFramgentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the type popup with the right button. */
	private static ListView types(Activity a) {
		a.findViewById(R.id.show_right).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's list is added only after the type request answers, so a ListView as the
		// first child means the types have arrived.
		waitFor(() -> p.isShowing() && ((ViewGroup) p.getContentView()).getChildAt(0) instanceof ListView);
		return (ListView) ((ViewGroup) p.getContentView()).getChildAt(0);
	}

	/**
	 * Clicks popup row type, waits until the list holds exactly count products, then checks each
	 * one carries typeId.
	 */
	private static void pick(Activity a, int type, int typeId, int count) {
		types(a).performItemClick(null, type, 0);
		ListView list = list(a);
		waitFor(() -> list.getAdapter().getCount() == count);
		for (int i = 0; i < count; i++) {
			assertEquals(typeId, ((ProductModel) list.getAdapter().getItem(i)).typeId);
		}
	}

	@Test
	public void listLoadsTheNextPageAndRowOpensDetail() {
		MainActivity main = launch();
		ListView list = list(main);
		// The first page holds 100 products.
		assertEquals(100, list.getAdapter().getCount());
		// Row 0 is a sale item with an old and a current price and an end date; row 1 has a single
		// price, shown in the old-price field with the currency sign while the current price is
		// hidden.
		View sale = list.getAdapter().getView(0, null, list), single = list.getAdapter().getView(1, null, list);
		assertEquals("T恤 1", text(sale, R.id.item_text));
		assertEquals("99.00", text(sale, R.id.first_price_value));
		assertEquals("￥59.00", text(sale, R.id.now_price_value));
		assertEquals("截止日期:2027-01-31", text(sale, R.id.timp_tip));
		assertEquals("￥129.00", text(single, R.id.first_price_value));
		assertEquals(View.GONE, single.findViewById(R.id.now_price_value).getVisibility());

		// The scroll listener is a private AbsListView field, read by reflection; first visible 92
		// plus 8 visible equals the total 100, so the last row is on screen and the idle state
		// then asks for the next page.
		OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 92, 8, 100);
		scroll.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
		// 130 - 100 = 30, so the second page adds 30 products, the first of them at index 100.
		waitFor(() -> list.getAdapter().getCount() == 130);
		assertEquals("T恤 26", ((ProductModel) list.getAdapter().getItem(100)).name);

		// Row 100, loaded by paging, opens the detail of that same product.
		assertEquals("T恤 26", text(detail(main, 100).getWindow().getDecorView(), R.id.product_name));
	}

	@Test
	public void typeFilterShowsOnlyThePickedType() {
		MainActivity main = launch();
		ListView types = types(main);
		// Three entries: the all-types entry at row 0, then two types.
		assertEquals(3, types.getAdapter().getCount());
		assertEquals("全部", types.getAdapter().getItem(0).toString());
		assertEquals("数码", types.getAdapter().getItem(2).toString());
		// A ProductType with only its id set must be found in a HashSet of the popup's item, so
		// equality and hashing must rest on the id.
		ProductType digital = new ProductType();
		digital.id = 2;
		assertTrue(new HashSet<Object>(Arrays.asList(types.getAdapter().getItem(2))).contains(digital));
		// Type 2 leaves 60 products and type 1 then 70, so each pick replaces the previous filter
		// rather than narrowing it.
		pick(main, 2, 2, 60);
		pick(main, 1, 1, 70);
	}

	@Test
	public void aFailedTypeRequestClosesThePopupAndATapTriesAgain() {
		MainActivity main = launch();
		// With the server gone the type request fails, and the popup is expected to close rather
		// than stay empty.
		ShopTestSupport.stopServer();
		main.findViewById(R.id.show_right).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor(() -> !p.isShowing());
		ShopTestSupport.startServer();
		// After the restart a new tap loads the three types, so the failure is not kept.
		assertEquals(3, types(main).getAdapter().getCount());
	}

	@Test
	public void emptyModuleShowsNoDataImage() {
		MainActivity main = launch();
		((ListView) main.findViewById(R.id.left_menu)).performItemClick(null, 2, 0);
		// Left-menu row 2 opens a module with no products: the list ends without an adapter but
		// with an empty view.
		waitFor(() -> list(main).getAdapter() == null && list(main).getEmptyView() != null);
		ListView list = list(main);
		assertEquals("新品", text(main.getWindow().getDecorView(), R.id.text_title));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, ((ImageView) list.getEmptyView()).getVisibility());
		// picking a type with no list yet loads again
		types(main).performItemClick(null, 1, 0);
		// A LoadingView is added as the last child of the list's grandparent while loading; once
		// it is gone the reload has answered and the empty image must still show.
		ViewGroup root = (ViewGroup) list.getParent().getParent();
		waitFor(() -> !(root.getChildAt(root.getChildCount() - 1) instanceof LoadingView));
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}
}
