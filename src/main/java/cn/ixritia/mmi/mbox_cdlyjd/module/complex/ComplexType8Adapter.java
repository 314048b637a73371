/*
 * Creates a new centre-cropped ImageView for each page, loads it through the shared ImageLoader
 * and removes it when the pager destroys the page.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.complex;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;

import java.util.ArrayList;

/**
 * Pages of a type 8 row, endless both ways: page p shows the image of list.get(p % size).
 */
public class ComplexType8Adapter extends PagerAdapter {

	private ComplexListFragment fragment;
	private ArrayList<ComplexModel> list;

	public ComplexType8Adapter(ComplexListFragment fragment, ArrayList<ComplexModel> list) {
		this.fragment = fragment;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Three items give 3000 pages. An empty list gives 0 pages, so instantiateItem, which
		// would divide by zero, is never called.
		return list.size() * 1000;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(fragment.getActivity());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Page 4 of 3 items shows item 1.
		AppContent.getInstance().getImageLoader().DisplayImage(list.get(position % list.size()).img, image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are not reused; every instantiateItem builds a new view.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
