/*
 * Picks the one page fragment this activity hosts from the intent extras. A product type opens the
 * product info or the product list. "from" 4 and 5 open orders and the address page. Any other
 * case opens the personal centre or registration, depending on whether a user is logged in. The
 * whole extras bundle is passed on as the fragment's arguments.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.AddressPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.PersonalInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.RegistPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderListPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.ProductInfoActivity;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.ProductListFragment;

/**
 * Holds one page fragment, chosen by the intent's "type" and "from" extras; the extras are the
 * fragment's arguments.
 */
public class CommContainerFramgentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbox_t_container);
		// Only on first creation; after a recreation the fragment manager restores the fragment
		// itself, and adding another would stack a second one.
		if (savedInstanceState == null) {
			// Without extras, an empty bundle is used, so every getInt below reads 0 and the
			// fragments always get non-null arguments.
			Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
			Fragment fragment;
			if (args.getInt("type") == TabModel.TYPE_PRODUCT) {
				if (args.containsKey("product_info")) {
					// The parcel is copied under "productInfo" as well; both keys stay in the
					// arguments.
					args.putParcelable("productInfo", args.getParcelable("product_info"));
					fragment = new ProductInfoActivity();
				} else {
					fragment = new ProductListFragment();
				}
			} else if (args.getInt("from") == 4) {
				fragment = new OrderListPage();
			} else if (args.getInt("from") == 5) {
				fragment = new AddressPage();
			} else if (MBoxApplication.userID != -1) {
				fragment = new PersonalInfo();
			} else {
				fragment = new RegistPage();
			}
			fragment.setArguments(args);
			changeFragment(fragment);
		}
	}

	public void changeFragment(Fragment fragment) {
		// replace removes any fragment already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}
}
