/*
 * Looks up one product by id and, when it is found, opens the shared fragment container activity
 * to show it. onPreExecute puts up a progress dialog, and cancelling that dialog cancels the task.
 * doInBackground sends a GET to the product path with the id from params[0] and returns the parsed
 * ProductInfo, or null. onPostExecute dismisses the dialog, then either toasts a failure or starts
 * the activity with the product as an extra and TYPE_PRODUCT as the type.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoTask extends AsyncTask<String, String, ProductInfo> {

	public static final String TASK_NAME = "/product/id/";

	private Context context;

	private ProgressDialog progressDialog;

	public ProductInfoTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载商品信息");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		// Cancelling stops the task, and AsyncTask then skips onPostExecute. Neither the toast nor
		// the navigation happens, and the dialog has already closed.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ProductInfoTask.this.cancel(true);
			}
		});
		super.onPreExecute();
	}

	@Override
	protected ProductInfo doInBackground(String... params) {
		// The id is appended as a path segment; for example, 15 gives rootURL + "/product/id/15".
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME).append(params[0])
				.toString();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			// Null covers a blank body, success=false, and IO or JSON failures, so the caller
			// cannot tell these cases apart.
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (isSuccess) {
					JSONObject obj = resultObj.getJSONObject("data");
					return ProductInfo.jsonToObject(obj);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ProductInfo result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			Toast.makeText(context, "无法获取产品信息", 500).show();
		} else {
			Intent intent = new Intent(context, CommContainerFramgentActivity.class);
			// The extra keys product_info and type must match the ones the container activity
			// reads. Passing the object through putExtra requires ProductInfo to be Serializable
			// or Parcelable.
			intent.putExtra("product_info", result);
			intent.putExtra("type", TabModel.TYPE_PRODUCT);
			context.startActivity(intent);
			super.onPostExecute(result);
		}
	}
}
