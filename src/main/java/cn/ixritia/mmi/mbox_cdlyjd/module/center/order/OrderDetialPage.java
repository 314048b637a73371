/*
 * Shows one order's details, fetched in the background by id, and lets the user cancel the order
 * while it is still in status 0. OrderDetialTask calls back modelResult, which fills the views.
 * OrderCancelTask calls back cancelResult, which returns the cancelled id and tab index to the
 * caller as the activity result. When opened with the orderSubmit flag, the page shows a shorter
 * summary and a close button instead of status, cancel and product details. A centred loading view
 * covers the fetch and is removed whatever the result.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.yicha.mmi.comm.view.LoadingView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.OrderModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.task.OrderCancelTask;
import cn.ixritia.mmi.mbox_cdlyjd.task.OrderDetialTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.BaseActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

public class OrderDetialPage extends BaseActivity implements View.OnClickListener{
	private RelativeLayout container;
	private RelativeLayout infoLayout;
	private LoadingView mLoadingView;
	private OrderModel model;
	/**
	 * True when opened with the orderSubmit extra; chooses between the short summary with a close
	 * button and the full detail view.
	 */
	private boolean fromOrderSubmit;
	/**
	 * Tab position of the order in the caller's list. It is passed back only on a successful
	 * cancel, so the caller knows which list to update.
	 */
	private int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		index = getIntent().getIntExtra("index", 0);
		fromOrderSubmit = getIntent().getBooleanExtra("orderSubmit", false);
		setContentView(R.layout.mbox_t_layout_order_detial);
		
		container=(RelativeLayout) findViewById(R.id.container);
		infoLayout = (RelativeLayout) container.findViewById(R.id.info_layout);
		
		((TextView)findViewById(R.id.text_title)).setText("订单详情");
		View leftView = findViewById(R.id.show_left);
		leftView.setBackgroundResource(R.drawable.product_back_selector);
		leftView.setOnClickListener(this);
		super.setTitleBg();
		
		// initData has to run after container is found, because addLoading adds the loading view
		// to it.
		initData();
	}
	
	
	private void initData() {
		addLoading();
		// A missing order_id extra falls back to 0, which is still sent to the task as the string
		// "0".
		long order_id = getIntent().getLongExtra("order_id", 0);
		OrderDetialTask task = new OrderDetialTask(this);
		task.execute(String.valueOf(order_id));
	}


	public void addLoading() {
		// Guarded so repeated calls add only one loading view; removeLoadingView nulls the field,
		// so a later call creates a fresh one.
		if(mLoadingView==null){
			mLoadingView = new LoadingView(OrderDetialPage.this, getResources().getColor(R.color.color_progress_bar));
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			container.addView(mLoadingView,param);
		}
	}
	public void removeLoadingView() {
		if(mLoadingView!=null){
			container.removeView(mLoadingView);
			mLoadingView=null;
		}
	}
	public void modelResult(OrderModel model) {
		// A null model leaves the info layout in its layout state and only drops the loading view.
		if(model!=null){
			this.model=model;
			infoLayout.setVisibility(View.VISIBLE);
			if(fromOrderSubmit){
				findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.close).setOnClickListener(this);
			}else{
				findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			}
			initValue();
		}
		removeLoadingView();
	}
	public void cancelResult(int result) {
		// Only result 1 counts as success. RESULT_CANCELED plus these extras is what the list page
		// reads to remove or move the order; any other value just shows a toast and stays on the
		// page.
		if(result==1){
			Intent intent = new Intent();
			intent.putExtra("cancel_order_id",model.id);
			intent.putExtra("index", index);
			setResult(RESULT_CANCELED, intent);
			finish();
		}else{
			ToastUtil.showToast(this, "取消失败");
		}
	}


	private void initValue() {
		if(fromOrderSubmit){
			String orderInfoMessage = "订单编号:"+model.orderNum +"\n商品数量:"+model.orderCount+"\n订单总额:"+model.orderPrice;
			orderInfoMessage+="\n付款方式:货到付款";
			findViewById(R.id.order_state).setVisibility(View.GONE);
			findViewById(R.id.cancel_order).setVisibility(View.GONE);
			((TextView)findViewById(R.id.order_info)).setText(orderInfoMessage);
		}else{
			// The full mode adds creation time and freight to the summary, which the submit mode
			// leaves out.
			String orderInfoMessage = "订单编号:"+model.orderNum +"\n下单时间:"+model.createTime+"\n商品数量:"+model.orderCount+"\n运费金额:"+ model.freight.toString()+"\n订单总额:"+model.orderPrice;
			orderInfoMessage+="\n付款方式:货到付款";
			((TextView)findViewById(R.id.order_info)).setText(orderInfoMessage);
			TextView stateText = (TextView) findViewById(R.id.order_state);
			// Same status-code mapping as the list rows; an unknown code leaves the state text as
			// the layout default.
			switch (model.orderStatus) {
			case 0:
				stateText.setText("订单状态:待确认");
				break;
			case 1:
				stateText.setText("订单状态:已确认");
				break;
			case 2:
				stateText.setText("订单状态:已发货");
				break;
			case 9:
				stateText.setText("订单状态:已完成");
				break;
			case -1:
				stateText.setText("订单状态:被买家取消");
				break;
			case -2:
				stateText.setText("订单状态:被商家取消");
				break;
			
			default:
				break;
			}
			// Cancelling is offered only for status 0; for every other status the button is hidden
			// and never gets a listener.
			if(model.orderStatus==0){
				findViewById(R.id.cancel_order).setOnClickListener(this);
			}else{
				findViewById(R.id.cancel_order).setVisibility(View.GONE);
			}
		}
		// Freight info appears only when the express number is not blank; otherwise the whole
		// block is hidden.
		if(StringUtil.isNotBlank(model.expressNo)){
			String freightinfoStr = "快递公司:"+model.expressName+"\n快递单号:"+model.expressNo;
			((TextView)findViewById(R.id.order_freight_info)).setText(freightinfoStr);
		}else{
			findViewById(R.id.order_freight_info).setVisibility(View.GONE);
		}
		if(fromOrderSubmit){
			findViewById(R.id.order_product_layout).setVisibility(View.GONE);
			findViewById(R.id.product_break_line).setVisibility(View.GONE);
		}else{
			ImageView productImg = (ImageView) findViewById(R.id.order_product_image);
			// The product image is a square one third of the screen width, e.g. 240 by 240 pixels
			// on a 720-pixel-wide screen.
			int width = MBoxApplication.screenWidth/3;
			productImg.getLayoutParams().width=width;
			productImg.getLayoutParams().height=width;
			AppContent.getInstance().getImageLoader().DisplayImage(model.getOrderProductImage(), productImg);
			((TextView)findViewById(R.id.product_name)).setText(model.getOrderProductName());
			((TextView)findViewById(R.id.product_info)).setText(model.getOrderProductInfo());
		}
		((TextView)findViewById(R.id.receiver_info)).setText(model.getOrderAddress());
		((TextView)findViewById(R.id.mark_info)).setText(model.getOrderMark());
	}
	
	private void showConfirmDialog() {
		final SimpleCommonDialog dialog = new SimpleCommonDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("确定取消该订单?");
		dialog.setPositive("确     定");
		dialog.setPosListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cancel request is sent only after the user confirms; its outcome comes back
				// through cancelResult.
				OrderCancelTask task = new OrderCancelTask(OrderDetialPage.this);
				task.execute(String.valueOf(model.id));
			}
		});
		dialog.setNegative("取      消 ");
		dialog.setNegListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			finish();
			break;
		case R.id.cancel_order:
			showConfirmDialog();
			break;
		case R.id.close:
			// Close launches the container activity with the type and from extras and finishes
			// this page, so back does not return here.
			Intent intent = new Intent(OrderDetialPage.this, CommContainerFramgentActivity.class);
			intent.putExtra("type",-1);
			intent.putExtra("from", 4);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	

}
