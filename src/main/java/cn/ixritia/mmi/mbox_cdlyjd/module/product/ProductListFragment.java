/*
 * Shows a paged list of products for one module, with requests sent through ProductTask and
 * results coming back in productTaskCallBack. The first request passes "-1" as its start position.
 * A later page is asked for only when the loaded count is an exact multiple of PAGE_SIZE, and it
 * passes the sequence of the last loaded item. The right button opens a popup of product types,
 * which are fetched through ProductTypeTask the first time they are needed. Choosing a different
 * type empties the list and reloads it from the first page. The isLoadingMore flag blocks
 * overlapping requests, and the module id comes from tab when it is set, otherwise from the
 * "module_id" argument.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductType;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.ProductInfoTask;
import cn.ixritia.mmi.mbox_cdlyjd.task.ProductTask;
import cn.ixritia.mmi.mbox_cdlyjd.task.ProductTypeTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;
import cn.ixritia.mmi.mbox_cdlyjd.view.TypePopupWindow;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ProductListFragment extends BaseFragment implements OnClickListener{

	/**
	 * Page size sent with each request; a loaded count that is a multiple of it (100, 200) means
	 * more may follow, while 150 ends paging.
	 */
	public static final int PAGE_SIZE = 100;
	private TabModel tab;
	private int moduleId;
	private String title;
	
	private ImageButton left, right;
	private ListView listview;
	private ProductListAdapter adapter;

	/**
	 * Index of the last row on screen, kept current by onScroll and compared with the adapter
	 * count to detect the bottom.
	 */
	private int lastVisibleItem;
	/**
	 * Set when a request starts and cleared in productTaskCallBack; while it is set, loadData
	 * sends nothing.
	 */
	private boolean isLoadingMore;
	private RelativeLayout layout;
	private ArrayList<ProductType> productTypes;
	/**
	 * Selected filter; null means no choice yet, which is sent as type "0".
	 */
	private ProductType currentType;
	private TypePopupWindow typePopupWindow;
	/**
	 * Tapping a row runs ProductInfoTask with the id of that product.
	 */
	private OnItemClickListener itemClick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ProductInfoTask infoTask = new ProductInfoTask(getActivity());
			infoTask.execute(String.valueOf(adapter.getItem(position).id));
		}
	};
	/**
	 * "tab" may be absent, in which case the title and "module_id" arguments are used instead.
	 */
	private void getPageData() {
		tab = getArguments().getParcelable("tab");
		moduleId = getArguments().getInt("module_id");
		title = getArguments().getString("title");
	}

	private LoadingView mLoadingView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before any code below reads tab.
		getPageData();
		layout = (RelativeLayout) inflater.inflate(R.layout.mbox_t_product_list_layout, null);
		((TextView) layout.findViewById(R.id.text_title)).setText(tab==null?title:tab.name);
		listview = (ListView) layout.findViewById(R.id.listview);
		listview.setOnItemClickListener(itemClick);
		left = (ImageButton) layout.findViewById(R.id.show_left);
		left.setOnClickListener(this);
		// With no tab the left button acts as back, and onClick then finishes the activity.
		if(tab==null)
			left.setBackgroundResource(R.drawable.product_back_selector);
		setLeftMenuVisible(left);
		right = (ImageButton) layout.findViewById(R.id.show_right);
		right.setOnClickListener(this);
		// Requests the first page; adapter stays null until the first non-empty callback creates
		// it.
		loadData(false);
		super.setTitleBg(layout);
		return layout;
	}
	
	/**
	 * 重新设置标题栏背景
	 * @see cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment#updateTitleBg()
	 */
	@Override
	public void updateTitleBg() {
		super.setTitleBg(layout);
	}
	
	/**
	 * Adds a hidden image in a centred, full-size LinearLayout next to the list and makes it the
	 * list's empty view, so ListView shows it only when the adapter has no rows.
	 */
	private void setNoDataView(){
		
		ImageView mImageView=new ImageView(getActivity());
		mImageView.setBackgroundColor(getResources().getColor(R.color.color_white));
		mImageView.setImageResource(R.drawable.nodata_bg);
		LinearLayout parent =new  LinearLayout(getActivity());
		parent.setGravity(Gravity.CENTER);
		parent.addView(mImageView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mImageView.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(parent,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		listview.setEmptyView(mImageView);
	}
	/**
	 * Example: with 100 items loaded, a load-more request continues after the last item's
	 * sequence; with 130 items it returns at once.
	 */
	private void loadData(boolean isLoadMore) {
		if (!isLoadMore) {
			addLoading();
		} else {
			// adapter is non-null here, because load-more comes only from the scroll listener,
			// which is installed after the adapter exists.
			if (adapter.getCount()%PAGE_SIZE != 0) {
				return;
			}
		}
		if (!isLoadingMore) {
			isLoadingMore = true;
			ProductTask task = new ProductTask(this);
			if (!isLoadMore) {
				// Arguments in order: module id, type id ("0" for none), start position, page
				// size.
				task.execute(String.valueOf(tab == null ? moduleId
						: tab.moduleId), currentType != null?String.valueOf(currentType.id):"0", "-1", String.valueOf(PAGE_SIZE));
			} else {
				task.execute(String.valueOf(tab == null ? moduleId
						: tab.moduleId), currentType != null?String.valueOf(currentType.id):"0", String.valueOf(adapter.getItem(
						adapter.getCount() - 1).sequence), String.valueOf(PAGE_SIZE));
			}
		}
	}
	
	/**
	 * 加载loadding圈
	 */
	public void addLoading() {
		// Drops any earlier spinner so that only one is in the layout at a time.
		removeLoadingView();
		mLoadingView = new LoadingView(getActivity(), getResources().getColor(R.color.color_progress_bar));
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout.addView(mLoadingView, param);
	}

	public void removeLoadingView() {
		if (mLoadingView != null) {
			layout.removeView(mLoadingView);
			mLoadingView = null;
		}
	}
	
	/**
	 * Creates the popup once. If types are cached it fills the list; otherwise it shows a spinner
	 * and fetches them, and productTypeTaskCallBack calls this method again with the data. Either
	 * way the popup is anchored to the right button.
	 */
	private void showProductTypes(){
		if(typePopupWindow==null){
			typePopupWindow = new TypePopupWindow(getActivity());
			typePopupWindow.initPopup();
		}
		if(productTypes!=null&&productTypes.size()!=0){
			typePopupWindow.removeLoadingView();
			// This local adapter hides the adapter field inside this block.
			ArrayAdapter<ProductType> adapter = new ArrayAdapter<ProductType>(getActivity(), android.R.layout.simple_list_item_1, productTypes){
				public View getView(int position, View convertView, ViewGroup parent) {
					ProductType type = productTypes.get(position);
					TextView tx = new TextView(getActivity());
					tx.setText(type.name);
					tx.setGravity(Gravity.CENTER);
					tx.setHeight(50);
					tx.setTextColor(Color.parseColor("#3A3A3A"));
					// The current type is highlighted; when none is chosen, the item whose id is
					// -1 is highlighted instead.
					if(currentType!=null){
						if(type.id== currentType.id){
							tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
						}else{
							tx.setBackgroundColor(getResources().getColor(R.color.color_white));
						}
					}else{
						if(type.id == -1){
							tx.setBackgroundColor(Color.parseColor("#E8E8E8"));
						}else{
							tx.setBackgroundColor(getResources().getColor(R.color.color_white));
						}
					}
					return tx;
				}
			};
			typePopupWindow.addListView(adapter, new OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					setTypeAndRefreshData(productTypes.get(position));		
					typePopupWindow.dismissPopup();
				}
			});
		}else{
			typePopupWindow.addLoading();
			ProductTypeTask typeTask = new ProductTypeTask(this);
			typeTask.execute(String.valueOf(tab == null ? moduleId
					: tab.moduleId));
		}
		typePopupWindow.showPopup(right);
	}

	/**
	 * A new type clears the list and reloads from the first page. Picking the same type again does
	 * nothing.
	 */
	private void setTypeAndRefreshData(ProductType type){
		// Uses ProductType.equals, so choosing an equal type again leaves the list as it is.
		if(currentType==null || !currentType.equals(type)){
			currentType = type;
			if(adapter!=null){
				// Emptied before reloading, so the callback's addData refills an empty list
				// instead of appending to the old type's rows.
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			loadData(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			if(tab==null)
				getActivity().finish();
			else
				SwitchUtil.showLeftClick();
			break;

		case R.id.show_right:
			showProductTypes();
			break;
		}
	}

	@Override
	public void productTaskCallBack(ArrayList<ProductModel> data) {
		// Cleared first, so even a null or empty result allows the next request.
		isLoadingMore = false;
		if (data != null && data.size() > 0) {
			if (adapter == null) {
				adapter = new ProductListAdapter(this,data);
				listview.setAdapter(adapter);
				// The scroll listener is installed only when the first page is full: 100 items
				// installs it, 40 never does.
				if (data.size() % PAGE_SIZE == 0) {
					setListViewLoadListener();
				}
			} else {
				// Later pages, and the first page after a type change, are appended to the
				// existing adapter.
				adapter.addData(data);
			}
		}
		this.removeLoadingView();
		// 空视图
		setNoDataView();
	}

	/**
	 * 滚动到底部时加载下一页
	 */
	private void setListViewLoadListener() {
		listview.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Example: 100 rows with last visible index 99 gives 99 + 1 == 100, so the next
				// page loads once scrolling stops.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& lastVisibleItem+1 == adapter.getCount()) {
					loadData(true);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	public void productTypeTaskCallBack(ArrayList<ProductType> data) {
		// Cached so that the next showProductTypes uses these types without fetching again.
		productTypes = data;
		if(data!=null&&data.size()!=0){
			showProductTypes();
		}else{
			// no types: close the popup, so that the next tap asks again
			typePopupWindow.dismissPopup();
		}
		super.productTypeTaskCallBack(data);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

}
