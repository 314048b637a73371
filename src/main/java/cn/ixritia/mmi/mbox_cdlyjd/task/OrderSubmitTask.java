/*
 * Submits a one-product order from the confirm-order screen and, on success, moves the user to the
 * new order's detail page. onPreExecute shows a progress dialog that a touch outside cannot close,
 * and cancelling it stops the task. doInBackground packs the address, the note and a single
 * orderDetails entry into one JSON string, then posts it as a form field along with the user id.
 * onPostExecute closes the dialog and toasts the outcome. On result 1 it finishes the confirm
 * screen and opens the detail page with the returned order id, which the orderId field carries
 * from the worker thread to the UI thread.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderDetialPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.SubmitOrderMakeSure;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitTask extends AsyncTask<String , Integer, Integer>{
	
	public static final String  TASK_NAME = "/order/save";

	private SubmitOrderMakeSure submitOrderMakeSure;

	private ProductInfo product;

	private ProgressDialog progress;
	
	private long orderId;
	
	/**
	 * Holds params[2] with its line feeds removed, as it is sent in productProperty.
	 */
	String attr;
	
	public OrderSubmitTask(SubmitOrderMakeSure submitOrderMakeSure,ProductInfo product){
		this.submitOrderMakeSure = submitOrderMakeSure;
		this.product = product;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress = new ProgressDialog(submitOrderMakeSure);
		progress.setMessage("正在提交订单...");
		// The guard makes cancel(true) run only once. A cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so the success toast and the navigation below do not run.
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(!isCancelled()){
					cancel(true);
					ToastUtil.showToast(submitOrderMakeSure,"您取消了提交订单...");
				}
			}
		});
		progress.setCanceledOnTouchOutside(false);
		progress.show();
	}
	/**
	 * params[0] address , params[1] p_count ,params[2] attr,params[3] p_message
	 */
	@Override
	protected Integer doInBackground(String... params) {
		// Starts at -1 and becomes 1 only after a successful reply yields an orderId. Blank
		// bodies, success=false and exceptions all leave it at -1 or set it to -1.
		int resultCode = -1;
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME).toString();
		JSONObject paramJsonObject = new JSONObject();
		try {
			// JSON build errors here are only printed, so the request still goes out with whatever
			// keys were put before the failure.
			paramJsonObject.put("addressId", params[0]);
			paramJsonObject.put("mark", params[3]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray detialArray = new JSONArray();
		JSONObject orderDetails = new JSONObject();
		try {
			orderDetails.put("productId", product.id);
			orderDetails.put("productName",product.name);
			orderDetails.put("productCount",params[1]); 
			/*
			 * 过滤换行符
			 */
			attr = params[2].replaceAll("\n", "");
			orderDetails.put("productProperty",attr); /*这里需要过滤所有的换行符*/
			orderDetails.put("productType",product.type);
			orderDetails.put("productPrice",product.price.toString()); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			detialArray.put(orderDetails);
			paramJsonObject.put("orderDetails", detialArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			List <NameValuePair> params_order = new ArrayList <NameValuePair>(); 
			params_order.add(new BasicNameValuePair("userId",String.valueOf(MBoxApplication.userID))); 
			// The whole order travels as one form field named param holding the JSON text, shaped
			// like {"addressId":…,"mark":…,"orderDetails":[{…}]}. UrlEncodedFormEntity
			// percent-encodes it as UTF-8.
			params_order.add(new BasicNameValuePair("param",paramJsonObject.toString())); 
			httpPost.setEntity(new UrlEncodedFormEntity(params_order, "UTF-8"));  
			HttpResponse response = client.execute(httpPost);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					resultCode = 1;
					JSONObject order_data = resultObj.getJSONObject("data");
					orderId = order_data.getLong("orderId");
					order_data.getString("orderNum");
				}else{
					resultCode = -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -1;
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(progress != null && progress.isShowing()){
			progress.dismiss();
		}
		if(result.intValue() != 1){
			ToastUtil.showToast(submitOrderMakeSure, "订单提交失败");
			return;
		}else{
			 ToastUtil.showToast(submitOrderMakeSure, "下单成功");
		}
		// Result code 2 tells the activity that opened the confirm screen that an order was
		// placed. It has to be set before finish() to reach that caller.
		submitOrderMakeSure.setResult(2);
		/*关闭订单确认页面*/
		submitOrderMakeSure.finish();
		/*跳转到订单详情页面*/
		Intent i = new Intent(submitOrderMakeSure,OrderDetialPage.class);
		i.putExtra("orderSubmit", true);
		i.putExtra("order_id", orderId);
		submitOrderMakeSure.startActivity(i);
		super.onPostExecute(result);
	}



}
