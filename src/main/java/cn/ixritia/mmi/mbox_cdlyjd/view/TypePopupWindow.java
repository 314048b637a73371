/*
 * A drop-down popup, 160 dp wide, whose vertical content first holds a loading view and later a
 * list. initPopup must run before any other method, since they all use content or popup. The
 * loading view and the list are each created at most once and kept in fields, so repeated add
 * calls reuse them.
 */
package cn.ixritia.mmi.mbox_cdlyjd.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_cdlyjd.R;

/**
 * Drop-down under the title bar's right button: a spinner while the product types load, then
 * their list.
 */
public class TypePopupWindow {

	private Context context;
	private PopupWindow popup;
	private LinearLayout content;
	private LoadingView loadingView;
	private ListView listView;

	public TypePopupWindow(Context context) {
		this.context = context;
	}

	public void initPopup() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(context.getResources().getColor(R.color.color_white));
		// 160 dp is converted to pixels by screen density, for example 320 pixels at density 2;
		// the last argument makes the popup focusable.
		popup = new PopupWindow(content, (int) (160 * context.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside close the popup
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
	}

	public void addLoading() {
		// A second call while the loading view is present adds nothing.
		if (loadingView == null) {
			loadingView = new LoadingView(context, context.getResources().getColor(R.color.color_progress_bar));
			content.addView(loadingView);
		}
	}

	public void removeLoadingView() {
		if (loadingView != null) {
			content.removeView(loadingView);
			// The field is cleared so that a later addLoading creates and adds a new view.
			loadingView = null;
		}
	}

	public void addListView(ListAdapter adapter, OnItemClickListener listener) {
		// The list goes after whatever content already holds, so removing the loading view first
		// leaves the list alone in the popup.
		if (listView == null) {
			listView = new ListView(context);
			content.addView(listView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}

	public void showPopup(View anchor) {
		// A popup that is already showing stays where it is, even if a different anchor is passed.
		if (!popup.isShowing()) {
			popup.showAsDropDown(anchor);
		}
	}

	public void dismissPopup() {
		popup.dismiss();
	}
}
