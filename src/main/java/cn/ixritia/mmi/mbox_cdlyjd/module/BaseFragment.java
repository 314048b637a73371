package cn.ixritia.mmi.mbox_cdlyjd.module;

import android.view.View;
import android.widget.ImageButton;

import cn.ixritia.mmi.mbox_cdlyjd.model.ProductModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductType;

import java.util.ArrayList;

/**
 * Base of the pages that load products; the tasks report back through the callbacks.
 */
public class BaseFragment extends BaseBlankFragment {

	/**
	 * The left button opens the menu on a tab page and goes back elsewhere; it shows in both.
	 */
	protected void setLeftMenuVisible(ImageButton left) {
		left.setVisibility(View.VISIBLE);
	}

	public void updateTitleBg() {
	}

	public void productTaskCallBack(ArrayList<ProductModel> data) {
	}

	public void productTypeTaskCallBack(ArrayList<ProductType> data) {
	}
}
