/*
 * Fetches the detail of one reservation by id and passes it to the reservation detail activity.
 * The id given to the constructor is posted as a form field with a browser-style User-Agent
 * header. A successful reply's data object is parsed into the result field. onPostExecute hands
 * that field to the activity's callBack, whatever the result code.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.model.ReserveOderDetail;
import cn.ixritia.mmi.mbox_cdlyjd.module.reserve.ReserveDetailActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 预约订单详情任务
 **/
public class ReserveOrderDetailTask  extends AsyncTask<String , Integer, Integer>{
	
	public static final String  TASK_NAME = "/appointment/checkOneBook";
	
	private ReserveDetailActivity detail;
	
	/**
	 * Stays null unless the reply reports success and parses, so callBack receives null for every
	 * failure.
	 */
	private ReserveOderDetail result;
	
	private String id;
	
	public ReserveOrderDetailTask(ReserveDetailActivity reserve,String id){
		this.detail = reserve;
		this.id = id;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The code is 1 on success or a blank reply, 2 when success is false, and -1 on an
		// exception. No code reaches the activity, which only sees the model.
		int resultCode = 1;
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME)
				.toString();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("id", id));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			httpPost .addHeader("User-Agent" ,
					"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31" ) ;
			 httpPost .addHeader("charset" , "UTF-8") ;
			HttpResponse response = client.execute(httpPost);
			// This local variable shadows the field of the same name, so the parsed model has to
			// be stored through this.result.
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode = 2;
				} else {
					JSONObject data  = resultObj.getJSONObject("data");
					this.result = ReserveOderDetail.jsonToObject(data);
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
		detail.callBack(this.result);
		super.onPostExecute(result);
	}
	
	
}
