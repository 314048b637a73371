package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.order.OrderDetialPage;

import org.json.JSONObject;

/**
 * Cancels the order params[0] of the logged-in user: 1 when the server did it, 0 when it refused,
 * -1 when it could not be reached.
 */
public class OrderCancelTask extends AsyncTask<String, Integer, Integer> {

	public static final String TASK_NAME = "/order/cancel?orderId=";

	private OrderDetialPage orderDetialPage;

	public OrderCancelTask(OrderDetialPage orderDetialPage) {
		this.orderDetialPage = orderDetialPage;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			JSONObject resultObj = ServerCall.get(TASK_NAME + params[0] + "&userId=" + MBoxApplication.userID);
			return resultObj.getBoolean("success") ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		orderDetialPage.cancelResult(result);
	}
}
