package cn.ixritia.mmi.mbox_cdlyjd.templete;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

/**
 * Moves between the pages of the start activity, and finds the page a composite item links to.
 */
public class SwitchUtil {

	static MainActivity mainActivity;

	public static void showLeftClick() {
		mainActivity.showLeftClick();
	}

	/**
	 * Shows the personal-centre tab again, after logging in.
	 */
	public static void backFragmentLogin() {
		mainActivity.showPersonalCenter();
	}

	/**
	 * The intent of the page the item links to, by its link type; null when the app has no such
	 * page.
	 */
	public static Intent selectComplexItemPage(Activity activity, ComplexModel model, TabModel tab, int moduleId) {
		Intent intent = null;
		switch (model.linkType) {
		case TabModel.TYPE_PRODUCT:
			intent = new Intent(activity, CommContainerFramgentActivity.class);
			intent.putExtra("type", TabModel.TYPE_PRODUCT);
			intent.putExtra("module_id", model.linkModuleId);
			intent.putExtra("title", model.name);
			break;
		case TabModel.TYPE_PERSIONAL_CENTER:
			intent = new Intent(activity, CommContainerFramgentActivity.class);
			intent.putExtra("type", -1);
			intent.putExtra("complex", true);
			break;
		case TabModel.TYPE_LINK:
			if (StringUtil.isNotBlank(model.link)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.link));
			}
			break;
		}
		return intent;
	}
}
