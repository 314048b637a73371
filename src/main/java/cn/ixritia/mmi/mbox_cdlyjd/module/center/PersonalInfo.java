/*
 * Shows the logged-in user's nickname and e-mail from the static fields of MBoxApplication, and
 * opens the order list in CommContainerFramgentActivity. The left button changes with the way the
 * page was opened.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;

/**
 * The personal centre of the logged-in user. Opened from a composite item ("complex") its left
 * button closes the page, else it opens the menu.
 */
public class PersonalInfo extends BaseBlankFragment implements View.OnClickListener {

	private boolean fromComplex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tolerates missing arguments; a missing "complex" flag means the menu behaviour.
		fromComplex = getArguments() != null && getArguments().getBoolean("complex");
		View layout = inflater.inflate(R.layout.mbox_t_personal_info, null);
		((TextView) layout.findViewById(R.id.text_title)).setText("个人中心");
		View left = layout.findViewById(R.id.show_left);
		left.setOnClickListener(this);
		// The back icon is shown only when the button will close the page.
		if (fromComplex) {
			left.setBackgroundResource(R.drawable.product_back_selector);
		}
		((TextView) layout.findViewById(R.id.info_nickname)).setText("昵称:" + MBoxApplication.nickName);
		((TextView) layout.findViewById(R.id.info_email)).setText("邮箱:" + MBoxApplication.email);
		layout.findViewById(R.id.my_orders).setOnClickListener(this);
		super.setTitleBg(layout);
		return layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			if (fromComplex) {
				getActivity().finish();
			} else {
				// Otherwise the click goes to SwitchUtil.showLeftClick.
				SwitchUtil.showLeftClick();
			}
			break;
		case R.id.my_orders:
			Intent intent = new Intent(getActivity(), CommContainerFramgentActivity.class);
			intent.putExtra("type", -1);
			// from 4 makes the container create OrderListPage.
			intent.putExtra("from", 4);
			startActivity(intent);
			break;
		}
	}
}
