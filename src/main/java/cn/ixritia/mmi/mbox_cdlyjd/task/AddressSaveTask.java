/*
 * Background task that posts one address's fields and the logged-in user's id to the server. It
 * copies the addressid from the answer into that same model and hands the model to the address
 * page on the UI thread. The page gets null when the server answers without success or when
 * anything throws.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.model.AddressModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.AddressPage;

import org.json.JSONObject;

/**
 * Saves the address on the server for the logged-in user; the page gets it back with the
 * server's addressid, or null on failure.
 */
public class AddressSaveTask extends AsyncTask<AddressModel, Integer, AddressModel> {

	public static final String TASK_NAME = "/address/save";

	private AddressPage addressPage;

	public AddressSaveTask(AddressPage addressPage) {
		this.addressPage = addressPage;
	}

	@Override
	protected AddressModel doInBackground(AddressModel... params) {
		AddressModel model = params[0];
		try {
			// The user id is read from MBoxApplication when the request runs, not when the task
			// was created.
			JSONObject resultObj = ServerCall.post(TASK_NAME, "userId", String.valueOf(MBoxApplication.userID),
					"addressid", String.valueOf(model.addressid), "contact", model.contact, "area", model.area,
					"address", model.address, "phone", model.phone, "postCode", model.postCode);
			if (!resultObj.getBoolean("success")) {
				return null;
			}
			// The model passed to execute is changed in place, so the caller's own object also
			// carries the server's id.
			model.addressid = resultObj.getJSONObject("data").getLong("addressid");
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(AddressModel result) {
		// The page is called whether or not it is still shown, and it must handle null.
		addressPage.saveResult(result);
	}
}
