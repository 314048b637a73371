/*
 * Lists product models, each row showing the list image, the name and a price area laid out by
 * product type. Pages of results are appended through addData, which refreshes the list, while
 * clear only empties the backing list. Rows are recycled through a holder kept in the view tag, so
 * getView first makes every part visible again and then setPriceText hides what the current type
 * does not use.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {

	/**
	 * Placed outside the font tag, so the currency sign keeps the default text color.
	 */
	public static final String RMB = "￥";
	
	private BaseFragment fragment;
	private ArrayList<ProductModel> data;
	private ImageLoader imageLoader;
	
	public ProductListAdapter(BaseFragment fragment,ArrayList<ProductModel> data) {
		this.fragment = fragment;
		this.data = data;
		this.imageLoader = AppContent.getInstance().getImageLoader();
	}
	
	/**
	 * Empties the list in place without notifying, so the list on screen only changes at the next
	 * addData or notify.
	 */
	public void clear() {
		this.data.clear();
	}
	
	/**
	 * On a null list the caller's list is adopted as is, so later clear or add calls change that
	 * same list; otherwise the new items are appended. Synchronized on the adapter instance.
	 */
	public synchronized void addData(ArrayList<ProductModel> data) {
		if (this.data == null) {
			this.data = data;
		} else {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.mbox_t_product_list_item, null);
			viewHold = new ViewHold();
			viewHold.iconBgLayout = (LinearLayout)convertView.findViewById(R.id.item_icon_bg_layout);//商品图片的背景
			viewHold.icon = (ImageView)convertView.findViewById(R.id.item_icon);//图片
			viewHold.tipIcon = (ImageView)convertView.findViewById(R.id.tip_icon);//提示图标
			viewHold.itemText = (TextView)convertView.findViewById(R.id.item_text);//商品名称
			viewHold.firstPriceText = (TextView)convertView.findViewById(R.id.first_price_text);//原价描述
			viewHold.firstPriceValue = (TextView)convertView.findViewById(R.id.first_price_value);//原价的数值
			viewHold.nowPriceText = (TextView)convertView.findViewById(R.id.now_price_text);//现价描述
			viewHold.nowPriceValue = (TextView)convertView.findViewById(R.id.now_price_value);//现价的数值
			viewHold.timeTip = (TextView)convertView.findViewById(R.id.timp_tip);//时间
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		
		// A recycled row may still carry parts hidden for a previous item of another type, so
		// everything is shown again before the type rules apply.
		viewHold.iconBgLayout.setVisibility(View.VISIBLE);
		viewHold.icon.setVisibility(View.VISIBLE);
		viewHold.tipIcon.setVisibility(View.VISIBLE);
		viewHold.itemText.setVisibility(View.VISIBLE);
		viewHold.firstPriceText.setVisibility(View.VISIBLE);
		viewHold.firstPriceValue.setVisibility(View.VISIBLE);
		viewHold.nowPriceText.setVisibility(View.VISIBLE);
		viewHold.nowPriceValue.setVisibility(View.VISIBLE);
		viewHold.timeTip.setVisibility(View.VISIBLE);
		
		ProductModel obj = getItem(position);
		imageLoader.DisplayImage(obj.listImg, viewHold.icon);
		setPriceText(viewHold,obj);
		return convertView;
	}
	
	private void setPriceText(ViewHold viewHold,ProductModel obj){
		viewHold.nowPriceText.setVisibility(View.VISIBLE);
		viewHold.nowPriceValue.setVisibility(View.VISIBLE);
		// Type 0 shows only the price, with a blank label, and hides the current-price pair, the
		// time and the tip icon.
		if(obj.type == 0){
			viewHold.firstPriceText.setText("");
			String firstPriceStr = RMB+"<font color=\"#FF2900\">" + obj.price.toString() + "</font>";
			viewHold.firstPriceValue.setText(Html.fromHtml(firstPriceStr));
			viewHold.nowPriceText.setVisibility(View.GONE);
			viewHold.nowPriceValue.setVisibility(View.GONE);
			viewHold.timeTip.setVisibility(View.GONE);
			viewHold.tipIcon.setVisibility(View.GONE);
		}else if(obj.type == 1){
			viewHold.nowPriceText.setText("现价:");
			viewHold.nowPriceText.setVisibility(View.VISIBLE);
			viewHold.nowPriceValue.setVisibility(View.VISIBLE);
			viewHold.timeTip.setVisibility(View.VISIBLE);
			viewHold.tipIcon.setVisibility(View.VISIBLE);
			viewHold.firstPriceText.setText("原价:");
			viewHold.firstPriceValue.setText(obj.oldPrice.toString());
			viewHold.tipIcon.setBackgroundResource(R.drawable.coupon_price);
			// Keeps only the text before the first space of the trimmed end time, so a date
			// followed by a time keeps just the date.
			viewHold.timeTip.setText("截止日期:"+obj.endTime.trim().split(" ")[0]);
			String nowPriceStr = RMB+"<font color=\"#FF2900\">" + obj.price.toString() + "</font>";
			viewHold.nowPriceValue.setText(Html.fromHtml(nowPriceStr));
		}else{
			viewHold.tipIcon.setVisibility(View.VISIBLE);
			viewHold.firstPriceText.setVisibility(View.GONE);
			viewHold.firstPriceValue.setVisibility(View.GONE);
			viewHold.tipIcon.setVisibility(View.GONE);
			viewHold.timeTip.setVisibility(View.GONE);
			viewHold.nowPriceText.setVisibility(View.GONE);
			viewHold.nowPriceValue.setVisibility(View.GONE);
		}
		// Set for every type, including the ones whose price area is fully hidden.
		viewHold.itemText.setText(obj.name);
	}
	
	class ViewHold {
		
		LinearLayout iconBgLayout;//商品图片的背景框
		ImageView icon;//商品图片
		ImageView tipIcon;
		TextView itemText;//商品名称
		TextView firstPriceText;
		TextView firstPriceValue;
		TextView nowPriceText;
		TextView nowPriceValue;
		TextView timeTip;
	}

}
