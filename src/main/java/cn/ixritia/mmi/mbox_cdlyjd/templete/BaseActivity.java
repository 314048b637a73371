package cn.ixritia.mmi.mbox_cdlyjd.templete;

import android.app.Activity;

import cn.ixritia.mmi.mbox_cdlyjd.R;

public class BaseActivity extends Activity {

	/**
	 * Colours the title bar of the page; call after setContentView.
	 */
	protected void setTitleBg() {
		findViewById(R.id.title_bar).setBackgroundColor(getResources().getColor(R.color.color_title));
	}
}
