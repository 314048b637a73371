/*
 * Fragment that shows one product, read from its arguments. It shows a pager of detail images with
 * a thin progress bar, the name and description, and a price block whose layout depends on the
 * product type. A buy button then starts a follow-up activity: one screen when the user id is -1,
 * and otherwise one screen for products with attributes and another for products without. Both
 * init steps read views from rootView, so they run only after it is inflated.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.listener.PageViewProgressListener;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.BeanUtils;

@SuppressLint("ValidFragment")
public class ProductInfoActivity extends BaseBlankFragment implements View.OnClickListener {
	
	private TextView summary;
	private ViewPager viewPager;
	private RelativeLayout propertyLayout;
	private ProductInfo productInfo;
	private ImageLoader imageLoader;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The arguments must carry a parcelable under "productInfo"; every later step reads fields
		// from it.
		productInfo = getArguments().getParcelable("productInfo");
		rootView = inflater.inflate(R.layout.mbox_t_product_info_layout, null);
		imageLoader = AppContent.getInstance().getImageLoader();
		initProductImage();
		initProductInfo();
		return rootView;
	}
	
	private void initProductImage(){
		// With no detail images the pager gets no adapter and the progress bar is left as
		// inflated.
		if(productInfo.detailImgs == null
				|| productInfo.detailImgs.length == 0){
			return;
		}
		viewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
		viewPager.setAdapter(new MyPagerAdapter());
		// Sets the pager height in pixels to the screen width.
		viewPager.getLayoutParams().height = MBoxApplication.screenWidth;
		ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.viewpager_progress);
  		// ProgressBar ignores setIndeterminate(false) while it is indeterminate and its
  		// only-indeterminate flag is set, so that field name is passed to BeanUtils with false
  		// before the call below.
  		BeanUtils.setFieldValue(progressBar, "mOnlyIndeterminate", false);
  		progressBar.setIndeterminate(false);
  		// Three density-independent pixels, e.g. 6 px at density 2.
  		progressBar.getLayoutParams().height = (int) (3 * MBoxApplication.density);
  		progressBar.setMax(1000);
  		// The bar starts at one page's share of 1000, e.g. 4 images give 250.
  		progressBar.setProgress(progressBar.getMax()/productInfo.detailImgs.length);
  		viewPager.setOnPageChangeListener(new PageViewProgressListener(progressBar, productInfo.detailImgs.length));
	}
	
	/**
	 * Each page is freshly inflated and added to the container, and the page view itself is the
	 * key object, so isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return productInfo.detailImgs.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView = getActivity().getLayoutInflater().inflate(R.layout.mbox_t_product_image_item, null);
			final ImageView img = (ImageView) convertView.findViewById(R.id.product_img);
			convertView.setTag(img);
			// The URL at this index goes to the shared image loader together with the page's image
			// view.
			imageLoader.DisplayImage(productInfo.detailImgs[position], img);
			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	private void initProductInfo() {
		propertyLayout = (RelativeLayout)rootView.findViewById(R.id.property_layout);
		propertyLayout.setOnClickListener(this);
		
		TextView product_name = (TextView)propertyLayout.findViewById(R.id.product_name);//产品的名称
		TextView price = (TextView)propertyLayout.findViewById(R.id.price);//现价
		TextView oldPrice = (TextView)propertyLayout.findViewById(R.id.old_price);//原价
		TextView endTime = (TextView)propertyLayout.findViewById(R.id.end_time);//结束时间
		summary = (TextView)rootView.findViewById(R.id.summary);//简介
		
		product_name.setText(productInfo.name);
		summary.setText(productInfo.description);
		// Type 0 shows a single price in the old-price view and hides the current price and end
		// time.
		if(productInfo.type == 0){
			String oldPriceStr = "价格：<font color=\"#B0272C\">￥ " + productInfo.price.toString() + "</font>";
			oldPrice.setText(Html.fromHtml(oldPriceStr));
			price.setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
		}else if(productInfo.type == 1){
			String priceStr = "现价：<font color=\"#B0272C\">￥ " + productInfo.price.toString() + "</font>";
			price.setText(Html.fromHtml(priceStr));
			String oldPriceStr = "原价：<font color=\"#B0272C\"><strike>￥ " + productInfo.oldPrice.toString() + "</strike></font>";
			oldPrice.setText(Html.fromHtml(oldPriceStr));
			endTime.setText("结束时间："+productInfo.endTime);
			
		}else{
			oldPrice.setVisibility(View.GONE);
			price.setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
			
			//其他类型不显示立即购买按钮
			rootView.findViewById(R.id.buy_rightNow).setVisibility(View.GONE);
			endTime.setVisibility(View.GONE);
		}
		// The listener is attached for every type, but for other types the button is already
		// hidden.
		rootView.findViewById(R.id.buy_rightNow).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buy_rightNow://立即购买
			// A user id of -1 opens the container activity with type -1, from 1 and fromProduct
			// true.
			if(MBoxApplication.userID != -1){
				// Products with attributes go to SelectInfo and products without go to
				// SubmitOrderMakeSure; both receive the product under "model".
				if(productInfo.attrs != null && productInfo.attrs.size() > 0){//有属性时先选择属性
					Intent i = new Intent(getActivity(), SelectInfo.class);
					i.putExtra("model", productInfo);
					startActivity(i);
				}else{
					Intent i = new Intent(getActivity(), SubmitOrderMakeSure.class);
					i.putExtra("model", productInfo);
					startActivity(i);
				}
			}else{
				Intent i = new Intent(getActivity(), CommContainerFramgentActivity.class);
				i.putExtra("type", -1);
				i.putExtra("from", 1);
				i.putExtra("fromProduct", true);
				startActivity(i);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
