/*
 * Stand-in for the maker's view library (not served): moves a progress bar with the pager's page,
 * max * (page % n + 1) / n, and with the second form shows that page's model name.
 */
package cm.yicha.mmi.comm.view.listener;

import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;

import java.util.ArrayList;

public class PageViewProgressListener implements ViewPager.OnPageChangeListener {

	private final ProgressBar progressBar;
	private final int count;
	private TextView textView;
	private ArrayList<ComplexModel> models;

	public PageViewProgressListener(ProgressBar progressBar, int count) {
		this.progressBar = progressBar;
		this.count = count;
	}

	public PageViewProgressListener(ProgressBar progressBar, TextView textView, ArrayList<ComplexModel> models) {
		this(progressBar, models.size());
		this.textView = textView;
		this.models = models;
	}

	@Override
	public void onPageSelected(int position) {
		int index = position % count;
		progressBar.setProgress(progressBar.getMax() * (index + 1) / count);
		if (textView != null) {
			textView.setText(models.get(index).name);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
