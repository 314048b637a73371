/*
 * Fetches a module's product types and puts an entry with id -1 in front of them, so a successful
 * result always starts with that choice. The list reaches productTypeTaskCallBack on the UI thread
 * only while the fragment is attached.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.model.ProductType;
import cn.ixritia.mmi.mbox_cdlyjd.module.BaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The product types of a module (params[0]), after an "all" entry of id -1; null on failure.
 */
public class ProductTypeTask extends AsyncTask<String, Integer, ArrayList<ProductType>> {

	public static final String TASK_NAME = "/product/types?moduleId=";

	private BaseFragment fragment;

	public ProductTypeTask(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<ProductType> doInBackground(String... params) {
		try {
			JSONObject resultObj = ServerCall.get(TASK_NAME + params[0]);
			if (!resultObj.getBoolean("success")) {
				return null;
			}
			ArrayList<ProductType> types = new ArrayList<ProductType>();
			// The entry is added before parsing, which shifts the server's types by one: position
			// 0 is this entry and position 1 is the server's first type.
			ProductType all = new ProductType();
			all.id = -1;
			all.name = "全部";
			types.add(all);
			JSONArray array = resultObj.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				types.add(ProductType.jsonToObject(array.getJSONObject(i)));
			}
			return types;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure gives null, not a list holding only the added entry, so callers must check
			// for null before building a list.
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ProductType> result) {
		// the page may have been left before the answer came
		if (fragment.getActivity() != null) {
			fragment.productTypeTaskCallBack(result);
		}
	}
}
