/*
 * Copies every launch argument into public fields, which RegistTask receives along with this page.
 * The trimmed form inputs are sent in the order nickname, password, email, phone. The presence of
 * the "tab" key decides what the left button does: open the menu, or show a back icon and close
 * the page.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.RegistTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;

/**
 * Registration form. Where the page was opened from (a composite item, the product page, a
 * reservation, else the personal-centre tab) decides where RegistTask goes after registering.
 */
public class RegistPage extends BaseBlankFragment implements View.OnClickListener {

	/**
	 * Missing flags read as false, so with none of the three set the page counts as the
	 * personal-centre tab.
	 */
	public boolean fromComplex;
	public boolean fromProductPage;
	public boolean fromReserve;
	/** the reservation being made, handed on to ReserveFromActivity */
	public int bookCountFlag;
	public int bookTimeFlag;
	public String bookTimeStart;
	public String bookTimeEnd;
	public String bookMHour;
	public String bookAHour;
	public int storeFlag;
	public String services;
	public String serviceDesc;
	public String bookPic;
	public String serviceName;
	public int reserveId;
	public int serviceCount;

	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must not be null; the container activity always passes a bundle.
		Bundle args = getArguments();
		fromComplex = args.getBoolean("complex");
		fromProductPage = args.getBoolean("fromProduct");
		fromReserve = args.getBoolean("fromReserve");
		bookCountFlag = args.getInt("bookCountFlag");
		bookTimeFlag = args.getInt("bookTimeFlag");
		bookTimeStart = args.getString("bookTimeStart");
		bookTimeEnd = args.getString("bookTimeEnd");
		bookMHour = args.getString("bookMHour");
		bookAHour = args.getString("bookAHour");
		storeFlag = args.getInt("storeFlag");
		services = args.getString("services");
		serviceDesc = args.getString("serviceDesc");
		bookPic = args.getString("bookPic");
		serviceName = args.getString("serviceName");
		reserveId = args.getInt("reserveId");
		serviceCount = args.getInt("serviceCount");

		layout = inflater.inflate(R.layout.mbox_t_regist_page, null);
		((TextView) layout.findViewById(R.id.text_title)).setText("注册");
		View left = layout.findViewById(R.id.show_left);
		left.setOnClickListener(this);
		// Key presence alone counts, whatever its value; onClick uses the same test, so the icon
		// and the action always agree.
		if (!args.containsKey("tab")) {
			left.setBackgroundResource(R.drawable.product_back_selector);
		}
		layout.findViewById(R.id.regist_submit).setOnClickListener(this);
		super.setTitleBg(layout);
		return layout;
	}

	private String text(int id) {
		// Trimmed, so "  name " is sent as "name" and a field of only spaces as "".
		return ((EditText) layout.findViewById(id)).getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			if (getArguments().containsKey("tab")) {
				SwitchUtil.showLeftClick();
			} else {
				getActivity().finish();
			}
			break;
		case R.id.regist_submit:
			// RegistTask gets the four inputs in this fixed order; changing the order changes
			// which field is read as which value.
			new RegistTask(this).execute(text(R.id.regist_nickname), text(R.id.regist_password),
					text(R.id.regist_email), text(R.id.regist_phone));
			break;
		}
	}
}
