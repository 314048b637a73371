/*
 * Parses one reservation JSON object into public fields for ReserveDetailActivity. Required keys
 * are read with get* and throw JSONException when missing.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One booked reservation, as the reservation detail page shows it.
 */
public class ReserveOderDetail {
	public long id;
	public String serviceName;
	public String name;
	public String phone;
	public String bookTime;
	public int personCount;
	public String memo;
	public String status;
	public String createTime;

	public static ReserveOderDetail jsonToObject(JSONObject obj) throws JSONException {
		ReserveOderDetail detail = new ReserveOderDetail();
		detail.id = obj.getLong("id");
		detail.serviceName = obj.getString("serviceName");
		detail.name = obj.getString("name");
		detail.phone = obj.getString("phone");
		detail.bookTime = obj.getString("bookTime");
		detail.personCount = obj.getInt("personCount");
		// The only optional key: a missing memo becomes "", so the detail page shows an empty note
		// instead of "null".
		detail.memo = obj.optString("memo");
		detail.status = obj.getString("status");
		detail.createTime = obj.getString("createTime");
		return detail;
	}
}
