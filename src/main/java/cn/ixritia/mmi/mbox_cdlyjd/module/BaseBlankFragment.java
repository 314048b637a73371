package cn.ixritia.mmi.mbox_cdlyjd.module;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.ixritia.mmi.mbox_cdlyjd.R;

public class BaseBlankFragment extends Fragment {

	/**
	 * Colours the title bar inside the page's layout.
	 */
	protected void setTitleBg(View layout) {
		layout.findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.color_title));
	}
}
