/*
 * Shows the user's orders in three swipeable tabs, each a ListView over its own OrderAdapter. A
 * cursor image under the tab row slides to the selected tab. Tab loads go through the handler,
 * which shows a loading view and starts OrderListTask for that position; the task then calls back
 * orderListTaskCallBack. The first tab loads on creation, and another tab loads when it is
 * selected while still empty. mapData and adapters share the same list per position, so edits made
 * on return from the detail page show after notifyDataSetChanged.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.OrderModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseBlankFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.OrderListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListPage extends BaseBlankFragment implements View.OnClickListener{
	private ViewPager order_pager;
	private ImageView tabCursor;
	private MyPagerAdapter pageAdapter;
	private int currentIndex = 0;
	private int tabBgWidth;
	private RelativeLayout mainPage;
	private LoadingView mLoadingView;
	/**
	 * 按标签页位置存储订单数据
	 */
	private Map<String, ArrayList<OrderModel>> mapData = new HashMap<String, ArrayList<OrderModel>>();
	/**
	 * One adapter per tab, created lazily in instantiateItem and kept across page destruction, so
	 * loaded rows survive swiping away.
	 */
	private OrderAdapter[] adapters = new OrderAdapter[3];
	private LinearLayout tagLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.mbox_t_order_list, null);

		ImageButton left = (ImageButton) layout.findViewById(R.id.show_left);
		((TextView)layout.findViewById(R.id.text_title)).setText("我的订单");
		left.setOnClickListener(this);
		left.setBackgroundResource(R.drawable.product_back_selector);

		tagLayout = (LinearLayout) layout.findViewById(R.id.tag_layout);
		layout.findViewById(R.id.undone).setOnClickListener(this);
		layout.findViewById(R.id.canceled).setOnClickListener(this);
		layout.findViewById(R.id.done).setOnClickListener(this);

		mainPage = (RelativeLayout) layout.findViewById(R.id.main_layout);
		order_pager = (ViewPager) mainPage.findViewById(R.id.order_pager);
		
		// Each tab and the cursor are one third of the screen width; moveCursor uses this as its
		// step.
		tabBgWidth = MBoxApplication.screenWidth/3;
		addCursor();
		setAdapter();
		// Message 0 asks the handler to load the first tab.
		handler.sendEmptyMessage(0);
		super.setTitleBg(layout);
		return layout;
	}

	private void addCursor() {
		tabCursor = new ImageView(getActivity());
		tabCursor.setBackgroundResource(R.drawable.order_tab_selected);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(tabBgWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		tagLayout.addView(tabCursor,param);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail page returns RESULT_CANCELED with extras only after a successful cancel.
		// Pressing back there also yields RESULT_CANCELED, but with null data, which the null
		// check skips.
		if(resultCode==Activity.RESULT_CANCELED){
			if(data!=null){
				long id = data.getLongExtra("cancel_order_id", 0);
				int index = data.getIntExtra("index", 0);
				// A probe model carrying only the id is used to find the order; contains and
				// indexOf compare through OrderModel.equals.
				OrderModel forDel = new OrderModel();
				forDel.id=id;
				List<OrderModel> list = mapData.get(String.valueOf(index));
				if(list.contains(forDel)){
					int realPosition = list.indexOf(forDel);
					OrderModel realModel = list.get(realPosition);
					list.remove(forDel);
					List<OrderModel> canceledList = mapData.get(String.valueOf(1));
					// The cancelled order is moved into the position 1 list with status -1 only if
					// that list already holds rows; otherwise it is just removed from its tab.
					if(canceledList!=null&&canceledList.size()>0){
						realModel.orderStatus=-1;
						canceledList.add(realModel);
						adapters[1].notifyDataSetChanged();
					}
				}
				// The source tab is redrawn in every case, since its list may have changed.
				adapters[index].notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void moveCursor(int toIndex) {
		// This check also stops re-entry: setCurrentItem fires onPageSelected, which calls
		// moveCursor again, but currentIndex already equals toIndex, so the second call returns.
		if (currentIndex != toIndex) {
			tabCursor.clearAnimation();
			// Animates from the old tab's offset to the new one. With 240-pixel tabs, moving from
			// tab 0 to tab 2 slides x from 0 to 480, and fill-after keeps the cursor there.
			TranslateAnimation animation = new TranslateAnimation(
					currentIndex * tabBgWidth, toIndex * tabBgWidth, 0, 0);
			animation.setDuration(400);
			animation.setFillAfter(true);
			tabCursor.setAnimation(animation);
			animation.startNow();
			currentIndex = toIndex;
			order_pager.setCurrentItem(currentIndex);
		}
	}

	private void setAdapter() {
		if (pageAdapter == null)
			pageAdapter = new MyPagerAdapter();
		order_pager.setAdapter(pageAdapter);
		order_pager.setOnPageChangeListener(pageChange);
	}

	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			moveCursor(position);
			// Empty tabs are re-fetched each time they are selected, including tabs whose previous
			// fetch returned nothing.
			if(adapters[position].getCount()==0){
				handler.sendEmptyMessage(position);
			}
		}
	};

	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * A new ListView is built each time but bound to the cached adapter. The first time a
		 * position is seen, an empty list is created and registered in both adapters and mapData.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ListView list = new ListView(getActivity());
			OrderAdapter adapter = adapters[position];
			MyItemClick itemClick = new MyItemClick(position);
			if (adapter == null) {
				ArrayList<OrderModel> emptyData = new ArrayList<OrderModel>();
				adapter = new OrderAdapter(getActivity(), emptyData);
				adapters[position] = adapter;
				mapData.put(String.valueOf(position), emptyData);
			}
			list.setAdapter(adapter);
			list.setOnItemClickListener(itemClick);
			container.addView(list);
			return list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	class MyItemClick implements AdapterView.OnItemClickListener{
        private int index;
        
		public MyItemClick(int index){
        	this.index=index;
        }

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Opens the detail page for the tapped order with its tab index, so the result can be
			// applied to the right list.
			OrderModel model = adapters[index].getItem(position);
			Intent intent = new Intent(getActivity(), OrderDetialPage.class);
			intent.putExtra("order_id", model.id);
			intent.putExtra("index", index);
			startActivityForResult(intent, 0);
		}
	}
	
	public void addLoading() {
		if(mLoadingView==null){
			mLoadingView = new LoadingView(getActivity(), getResources().getColor(R.color.color_progress_bar));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mainPage.addView(mLoadingView,param);
		}
		
	}
	public void removeLoadingView() {
		if(mLoadingView!=null){
			mainPage.removeView(mLoadingView);
			mLoadingView=null;
		}
	}
	public void orderListTaskCallBack(ArrayList<OrderModel> data,int position) {
		removeLoadingView();
		// Null or empty results leave the tab's current list in place; otherwise the new list
		// replaces it in both mapData and the adapter.
		if(data!=null&&data.size()>0){
			mapData.put(String.valueOf(position), data);
			adapters[position].setData(data);
			adapters[position].notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			getActivity().finish();
			break;
		case R.id.undone:
			if (currentIndex != 0) {
				moveCursor(0);
			}
			break;
		case R.id.canceled:
			if (currentIndex != 1) {
				moveCursor(1);
			}
			break;
		case R.id.done:
			if (currentIndex != 2) {
				moveCursor(2);
			}
			break;
		default:
			break;
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the tab position. The loading view is added at once, and the task
			// starts in a later pass of the message queue through post.
			final int position = msg.what;
			addLoading();
			post(new Runnable() {
				@Override
				public void run() {
					OrderListTask task = new OrderListTask(OrderListPage.this,position);
					task.execute(String.valueOf(position));
				}
			});
		}
	};
}
