/*
 * Fetches one order's detail over HTTP on a background thread and hands the parsed model to the
 * order detail page. doInBackground builds a GET URL from the order id in params[0] and the
 * current user id, then parses the JSON reply into the orderDetial field. onPostExecute runs on
 * the UI thread and passes that field to the page only when the result code is 1.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.OrderModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderDetialPage;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetialTask  extends AsyncTask<String , Integer, Integer>{
	
	public static final String  TASK_NAME = "/order/orderdetail?orderId=";
	
	private OrderDetialPage orderDetialPage;
	
	private OrderModel orderDetial;
	
	public OrderDetialTask(OrderDetialPage orderDetialPage){
		this.orderDetialPage = orderDetialPage;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The result code is 1 on success, the server's errcode when success is false, and -1 on
		// any exception. A blank body leaves it at 1 with orderDetial still null, so the page then
		// receives null.
		int resultCode = 1;
		// For example, an id of 42 and a user id of 7 give rootURL +
		// "/order/orderdetail?orderId=42&userId=7". params[0] is appended as given, without
		// encoding.
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME)
				.append(params[0]).append("&userId=").append(MBoxApplication.userID).toString();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode = resultObj.getJSONObject("data").getInt("errcode");
				} else {
					JSONObject data = resultObj.getJSONObject("data");
					orderDetial = OrderModel.jsonToDetial(data.getJSONObject("order"));
					orderDetial.forDetial = OrderModel.jsonToOrderdeliverie(data.getJSONObject("orderdeliverie"));
					JSONArray orderProductArray = data.getJSONArray("orderdetails");
					// Only the first entry of orderdetails is read. An empty array makes
					// getJSONObject(0) throw, and the catch turns that into -1.
					orderDetial.oderDetialProduct = OrderModel.jsonToOrderProduct(orderProductArray.getJSONObject(0));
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
		orderDetialPage.modelResult(result == 1 ? orderDetial : null);
		super.onPostExecute(result);
	}

}
