/*
 * Fetches the tab list with a GET, parses each element of data into a TabModel and gives the list
 * to MainActivity.tabTaskCallBack on the UI thread. Null covers both a refused request and any
 * exception.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the start page's tabs; the list is null when the server can't be reached.
 */
public class TabTask extends AsyncTask<String, Integer, ArrayList<TabModel>> {

	public static final String TASK_NAME = "/tab/list";

	private MainActivity activity;

	public TabTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<TabModel> doInBackground(String... params) {
		try {
			JSONObject resultObj = ServerCall.get(TASK_NAME);
			if (!resultObj.getBoolean("success")) {
				return null;
			}
			JSONArray array = resultObj.getJSONArray("data");
			ArrayList<TabModel> tabs = new ArrayList<TabModel>();
			for (int i = 0; i < array.length(); i++) {
				tabs.add(TabModel.jsonToObject(array.getJSONObject(i)));
			}
			return tabs;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<TabModel> result) {
		// There is no attachment check here; on null the activity falls back to the tabs it stored
		// last time.
		activity.tabTaskCallBack(result);
	}
}
