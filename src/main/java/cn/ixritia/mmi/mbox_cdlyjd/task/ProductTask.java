package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.model.ProductModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a module's products. params[0] module id, params[1] type id (0 = all),
 * params[2] cursor (-1 = first page, else the last item's sequence), params[3] page size.
 */
public class ProductTask extends AsyncTask<String, Integer, ArrayList<ProductModel>> {

	public static final String TASK_NAME = "/product/list?moduleId=";

	private BaseFragment fragment;

	public ProductTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<ProductModel> doInBackground(String... params) {
		try {
			JSONObject resultObj = ServerCall.get(TASK_NAME + params[0] + "&typeId=" + params[1]
					+ "&cursor=" + params[2] + "&size=" + params[3]);
			if (!resultObj.getBoolean("success")) {
				return null;
			}
			JSONArray array = resultObj.getJSONArray("data");
			ArrayList<ProductModel> data = new ArrayList<ProductModel>();
			for (int i = 0; i < array.length(); i++) {
				data.add(ProductModel.jsonToObject(array.getJSONObject(i)));
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ProductModel> result) {
		// the page may have been left before the answer came
		if (fragment.getActivity() != null) {
			fragment.productTaskCallBack(result);
		}
	}
}
