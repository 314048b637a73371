/*
 * Shows a centred loading indicator, then asks ComplexTask for the rows of the tab's module.
 * complexTaskCallBack removes the indicator and builds one view per row through
 * ComplexInflaterViewUtil, in the order the rows arrive. The "tab" argument is required, and it
 * supplies both the title and the module id. The left button passes its click on to
 * SwitchUtil.showLeftClick.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.complex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;
import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.ComplexTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;

import java.util.ArrayList;

/**
 * The composite page of a tab: one view per row of the module, built by ComplexInflaterViewUtil.
 */
public class ComplexListFragment extends BaseFragment implements View.OnClickListener {

	public TabModel tab;
	public int moduleId;
	private RelativeLayout layout;
	private LinearLayout container;
	private LoadingView mLoadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// A missing "tab" argument leaves tab null, and the next line throws.
		tab = getArguments().getParcelable("tab");
		moduleId = tab.moduleId;
		layout = (RelativeLayout) inflater.inflate(R.layout.mbox_t_complex_list, null);
		((TextView) layout.findViewById(R.id.text_title)).setText(tab.name);
		layout.findViewById(R.id.show_left).setOnClickListener(this);
		container = (LinearLayout) layout.findViewById(R.id.complex_container);
		mLoadingView = new LoadingView(getActivity(), getResources().getColor(R.color.color_progress_bar));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// Added on top of the content, so it stays visible until the callback removes it.
		layout.addView(mLoadingView, param);
		// The module id travels as a string; the result comes back in complexTaskCallBack.
		new ComplexTask(this).execute(String.valueOf(moduleId));
		super.setTitleBg(layout);
		return layout;
	}

	public void complexTaskCallBack(ArrayList<ComplexModel> data) {
		// Removed before the null check, so a failed load still hides the indicator and leaves the
		// list empty.
		layout.removeView(mLoadingView);
		if (data == null) {
			return;
		}
		ComplexInflaterViewUtil util = new ComplexInflaterViewUtil();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		ImageLoader imageLoader = AppContent.getInstance().getImageLoader();
		int width = MBoxApplication.screenWidth;
		// Each row type gets its own width. On a 1080-pixel screen, types 1, 2, 6 and 8 get 1080,
		// type 4 gets 540, and type 9 gets 540 and 360. Type 8 also gets the ratio 2.0f.
		for (ComplexModel model : data) {
			View view = null;
			switch (model.type) {
			case 1:
				view = util.handleType1(this, inflater, imageLoader, model, width);
				break;
			case 2:
				view = util.handleType2(this, inflater, imageLoader, model, width);
				break;
			case 3:
				view = util.handleType3(this, inflater, imageLoader, model);
				break;
			case 4:
				view = util.handleType4(this, inflater, imageLoader, model, width / 2);
				break;
			case 5:
				view = util.handleType5(this, inflater, imageLoader, model);
				break;
			case 6:
				view = util.handleType6(this, inflater, imageLoader, model, width);
				break;
			case 7:
				view = util.handleType7(this, inflater, model);
				break;
			case 8:
				view = util.handleType8(this, inflater, model, width, 2.0f);
				break;
			case 9:
				view = util.handleType9(this, inflater, imageLoader, model, width / 2, width / 3);
				break;
			}
			// Types outside 1 to 9 get no view and are skipped without changing the order of the
			// rest.
			if (view != null) {
				container.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The left button is the only view with this listener, so no id check is needed.
		SwitchUtil.showLeftClick();
	}
}
