/*
 * Fills five text fields from the given address and, on save, builds a new AddressModel from the
 * trimmed inputs and hands it to AddressSaveTask. The task calls saveResult with the stored
 * address, or with null. Only on success is the address written locally as the default. When
 * opened from the order confirmation, it is also returned to the caller.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.DBManager;
import cn.ixritia.mmi.mbox_cdlyjd.model.AddressModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.AddressSaveTask;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

/**
 * Delivery address form, filled from the "address" argument when there is one. A saved address
 * becomes the default; opened from the order confirmation ("from_page" makeSure) it is handed
 * back there as the "address" extra.
 */
public class AddressPage extends BaseBlankFragment implements View.OnClickListener {

	/**
	 * The order has to match the values array in onCreateView, which lists contact, area, detail,
	 * phone and post code.
	 */
	private static final int[] FIELDS = { R.id.address_contact, R.id.address_area, R.id.address_detail,
			R.id.address_phone, R.id.address_post_code };

	private View layout;
	private AddressModel address;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs non-null arguments; CommContainerFramgentActivity always supplies a bundle.
		address = getArguments().getParcelable("address");
		if (address == null) {
			// A new address has addressid 0 and empty fields.
			address = new AddressModel();
		}
		layout = inflater.inflate(R.layout.mbox_t_address_page, null);
		((TextView) layout.findViewById(R.id.text_title)).setText("收货地址");
		View left = layout.findViewById(R.id.show_left);
		left.setBackgroundResource(R.drawable.product_back_selector);
		left.setOnClickListener(this);
		layout.findViewById(R.id.address_save).setOnClickListener(this);
		String[] values = { address.contact, address.area, address.address, address.phone, address.postCode };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) layout.findViewById(FIELDS[i])).setText(values[i]);
		}
		super.setTitleBg(layout);
		return layout;
	}

	private String text(int id) {
		return ((EditText) layout.findViewById(id)).getText().toString().trim();
	}

	/**
	 * A null result only shows a failure toast: the local default and the page stay as they are.
	 */
	public void saveResult(AddressModel result) {
		if (result == null) {
			ToastUtil.showToast(getActivity(), "地址保存失败");
			return;
		}
		// From now on DBManager.findDefault returns this address.
		DBManager.getInstance().saveDefault(result);
		ToastUtil.showToast(getActivity(), "地址已保存");
		// Only the confirmation page gets the address back and closes this page; any other caller
		// stays on the form.
		if ("makeSure".equals(getArguments().getString("from_page"))) {
			Intent data = new Intent();
			data.putExtra("address", result);
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			getActivity().finish();
			break;
		case R.id.address_save:
			AddressModel model = new AddressModel();
			// The id of the loaded address is kept, so saving an edited address overwrites its
			// local row instead of adding one.
			model.addressid = address.addressid;
			model.contact = text(R.id.address_contact);
			model.area = text(R.id.address_area);
			model.address = text(R.id.address_detail);
			model.phone = text(R.id.address_phone);
			model.postCode = text(R.id.address_post_code);
			new AddressSaveTask(this).execute(model);
			break;
		}
	}
}
