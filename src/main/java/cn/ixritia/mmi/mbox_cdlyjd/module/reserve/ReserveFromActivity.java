/*
 * Fragment for a service's reservation form. It inflates the form layout and sets its title. It
 * fills in the service name and description from its arguments, which the caller must set. The
 * title bar's left button closes the hosting activity.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.reserve;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;

/**
 * The reservation page of a service, shown after registering on the way to it.
 */
public class ReserveFromActivity extends BaseBlankFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.mbox_t_reserve_form, null);
		((TextView) layout.findViewById(R.id.text_title)).setText("预约");
		// The left view acts as the back button: it gets the back-arrow selector and this fragment
		// as its click listener.
		View left = layout.findViewById(R.id.show_left);
		left.setBackgroundResource(R.drawable.product_back_selector);
		left.setOnClickListener(this);
		((TextView) layout.findViewById(R.id.reserve_service_name)).setText(getArguments().getString("serviceName"));
		((TextView) layout.findViewById(R.id.reserve_service_desc)).setText(getArguments().getString("serviceDesc"));
		super.setTitleBg(layout);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Finishes the whole hosting activity rather than popping a fragment, so the left button
		// leaves the page entirely.
		getActivity().finish();
	}
}
