/*
 * Confirms an order for one unit of the product passed as "model", showing its image, name, chosen
 * attributes, price plus freight, and the delivery address. The address comes from the "address"
 * extra, or else from DBManager's default. Tapping the address area opens
 * CommContainerFramgentActivity so another can be chosen, and the "address" it returns is shown by
 * onActivityResult. Submitting needs an address and sends the address id, quantity "1", the
 * attributes and a remark to OrderSubmitTask.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.DBManager;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.ImageLoader;
import cn.ixritia.mmi.mbox_cdlyjd.model.AddressModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.task.OrderSubmitTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.BaseActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

import java.math.BigDecimal;

public class SubmitOrderMakeSure extends BaseActivity implements OnClickListener {

	private ProductInfo productInfo;
	private ImageLoader imageLoader;
	private ImageView productImg;
	private AddressModel addressModel;
	private TextView addressInfoView;
	private TextView productDetialInfoView;
	private String attr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the soft keyboard starts hidden.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		productInfo = getIntent().getParcelableExtra("model");
		addressModel = getIntent().getParcelableExtra("address");
		if(addressModel==null){
			// Falls back to the stored default; if there is none, it stays null and submitting is
			// refused.
			addressModel = DBManager.getInstance().findDefault();
		}
		attr=getIntent().getStringExtra("attr");
		setContentView(R.layout.mbox_t_makesure_order_layout);
		initView();
		super.setTitleBg();
	}
	
	private void initView(){
		((TextView) findViewById(R.id.text_title)).setText("我的订单");
		imageLoader = AppContent.getInstance().getImageLoader();
		productImg = (ImageView) findViewById(R.id.product_img);
		imageLoader.DisplayImage(productInfo.listImg, productImg);
		// A square image half the screen width less 40 px: a width of 720 gives 320.
		int imageSize = MBoxApplication.screenWidth / 2 - 40;
		productImg.getLayoutParams().width = imageSize;
		productImg.getLayoutParams().height = imageSize;		
		((TextView)findViewById(R.id.product_name)).setText(productInfo.name);
		// The attribute line is hidden when attr is blank, for example for a product with no
		// attributes.
		if(StringUtil.isNotBlank(attr)){
			((TextView)findViewById(R.id.product_attrs)).setText(attr);
		}else{
			findViewById(R.id.product_attrs).setVisibility(View.GONE);
		}
		BigDecimal total;
		// Freight is an optional global: 10.00 plus 99.00 gives 109.00, and with null freight the
		// total is the price alone.
		if(MBoxApplication.freight!=null){
			total = MBoxApplication.freight.add(productInfo.price);
		}else{
			total = productInfo.price;
		}
		String totalMoney = "订单总计:"+total.toString();
		((TextView)findViewById(R.id.order_price)).setText(totalMoney);
		View back = findViewById(R.id.show_left);
		back.setBackgroundResource(R.drawable.product_back_selector);
		back.setOnClickListener(this);
		findViewById(R.id.submit_order).setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);
		addressInfoView = (TextView) findViewById(R.id.receiver_info);
		productDetialInfoView = (TextView) findViewById(R.id.product_detial_info);
		String detialInfoStr = "商品价格:" + productInfo.price.toString()
				+"\n数量:1\n运费:";
		// Shows "0.00元" when freight is null, matching a total that is the price alone.
		detialInfoStr += MBoxApplication.freight==null?"0.00元":MBoxApplication.freight.toString() + "元";
		
		productDetialInfoView.setText(detialInfoStr);
		// With no address the receiver text is left as the layout sets it.
		if (addressModel != null) {
			addressInfoView.setText(addressModel.contact
					+ "," + addressModel.area + ",\n"
					+ addressModel.address + "\n联系电话:"
					+ addressModel.phone + ",邮编:"
					+ addressModel.postCode);
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data updates addressModel, and the text changes only when an
		// address came back.
		if (data != null) {
			addressModel = data
					.getParcelableExtra("address");
			if (addressModel != null) {
				addressInfoView.setText(addressModel.contact
						+ "," + addressModel.area + ",\n"
						+ addressModel.address + "\n联系电话:"
						+ addressModel.phone + ",邮编:"
						+ addressModel.postCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.show_left:
			finish();
			break;
		case R.id.submit_order:
			// Without an address the user gets a toast and no task starts.
			if(addressModel==null){
				ToastUtil.showToast(SubmitOrderMakeSure.this, "亲，您想让我们把货送哪呢？");
				return;
			}
			String mark = ((EditText)findViewById(R.id.mark_detial)).getText().toString();
			// A blank remark is sent as "".
			if(StringUtil.isBlank(mark)){
				mark = "";
			}
			OrderSubmitTask task = new OrderSubmitTask(SubmitOrderMakeSure.this, productInfo);
			// Arguments: address id, quantity "1", attributes or "", remark.
			task.execute(String.valueOf(addressModel.addressid),"1",
					StringUtil.isNotBlank(attr)?attr:"",mark);
			break;
		case R.id.address_layout:
			Intent intent = new Intent(SubmitOrderMakeSure.this, CommContainerFramgentActivity.class);
			intent.putExtra("from_page", "makeSure");
			// These extras are read by CommContainerFramgentActivity to decide what it shows.
			intent.putExtra("type", -1);
			intent.putExtra("from", 5);
			if(addressModel!=null){
				// The current address is passed along when there is one.
				intent.putExtra("address", addressModel);
			}
			startActivityForResult(intent, 0);
			break;
		}
	}
	
	

}
