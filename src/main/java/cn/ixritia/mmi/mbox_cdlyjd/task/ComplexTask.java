/*
 * Fetches one composite module's rows with a GET and turns each element of data into a
 * ComplexModel, keeping their order. The list reaches the fragment on the UI thread only while the
 * fragment is attached. Null stands for a refused request or any exception, including a malformed
 * answer.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.model.ComplexModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.complex.ComplexListFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rows of a composite module (params[0]); null on failure.
 */
public class ComplexTask extends AsyncTask<String, Integer, ArrayList<ComplexModel>> {

	/**
	 * The module id is appended right after the equals sign, so params[0] must be the bare id.
	 */
	public static final String TASK_NAME = "/complex/list?moduleId=";

	private ComplexListFragment fragment;

	public ComplexTask(ComplexListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<ComplexModel> doInBackground(String... params) {
		try {
			JSONObject resultObj = ServerCall.get(TASK_NAME + params[0]);
			if (!resultObj.getBoolean("success")) {
				return null;
			}
			JSONArray array = resultObj.getJSONArray("data");
			ArrayList<ComplexModel> data = new ArrayList<ComplexModel>();
			// An empty data array yields an empty list, not null, so the fragment can tell "no
			// rows" from a failure.
			for (int i = 0; i < array.length(); i++) {
				data.add(ComplexModel.jsonToObject(array.getJSONObject(i)));
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ComplexModel> result) {
		// the page may have been left before the answer came
		if (fragment.getActivity() != null) {
			fragment.complexTaskCallBack(result);
		}
	}
}
