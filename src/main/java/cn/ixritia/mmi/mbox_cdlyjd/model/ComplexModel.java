package cn.ixritia.mmi.mbox_cdlyjd.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a composite page. type (1-9) is the row kind, styleType its look; group holds the
 * row's further items, one level deep. linkType is the TabModel TYPE_ of the page an item opens:
 * the product list of linkModuleId, the personal centre or the web page link.
 */
public class ComplexModel {
	public int type;
	public int styleType;
	public String name;
	public String summary;
	public String img;
	public int linkType;
	public int linkModuleId;
	public String link;
	public ArrayList<ComplexModel> group;

	public static ComplexModel jsonToObject(JSONObject obj) throws JSONException {
		ComplexModel model = new ComplexModel();
		model.type = obj.getInt("type");
		model.styleType = obj.getInt("styleType");
		model.name = obj.getString("name");
		model.summary = obj.optString("summary");
		model.img = obj.optString("img");
		model.linkType = obj.optInt("linkType");
		model.linkModuleId = obj.optInt("linkModuleId");
		model.link = obj.optString("link");
		JSONArray group = obj.optJSONArray("group");
		if (group != null) {
			model.group = new ArrayList<ComplexModel>();
			for (int i = 0; i < group.length(); i++) {
				model.group.add(jsonToObject(group.getJSONObject(i)));
			}
		}
		return model;
	}
}
