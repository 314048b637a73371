/*
 * Loads the current user's orders for one tab of the order list page in the background. The tab
 * position given to the constructor picks the status filter sent to the server, and doInBackground
 * fills a fresh list from the JSON data array. onPostExecute hands that list back to the page, or
 * null for any code other than 1. It also passes the same position, so the page can tell which tab
 * the list belongs to.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.OrderModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderListPage;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListTask  extends AsyncTask<String , Integer, Integer>{

	
	public static final String  TASK_NAME = "/order/orderlist?userId=";
	
	private OrderListPage orderListPage;
	
	private ArrayList<OrderModel> data;
	
	private int position;
	
		
	public OrderListTask(OrderListPage orderListPage,int position){
		this.orderListPage = orderListPage;
		this.position = position;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		int resultCode = 1;
		// Tab position maps to a server status: position 1 sends status=2, position 2 sends
		// status=1, and any other position sends 0.
		int state = 0;
		if(position == 1){
			state = 2;
		}else if(position == 2){
			state = 1;
		}
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME)
				.append(MBoxApplication.userID).append("&status=").append(state).toString();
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
					// A new list is made on each run, so a repeated task never appends to an
					// earlier result. An empty data array yields an empty list, not null.
					this.data = new ArrayList<OrderModel>();
					JSONArray orderArray = resultObj.getJSONArray("data");
					int orderLength = orderArray.length();
					for(int i=0;i<orderLength ;i++){
						data.add(OrderModel.jsonToListModel(orderArray.getJSONObject(i)));
					}
					resultCode = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a parse failure part way through the array, makes the
			// callback receive null rather than a partial list.
			resultCode = -1;
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		orderListPage.orderListTaskCallBack(result == 1 ? data : null,position);
		super.onPostExecute(result);
	}
	
	
}
