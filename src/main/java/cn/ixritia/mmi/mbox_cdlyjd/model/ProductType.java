/*
 * Holds a product category id and name parsed from JSON, where toString returns the name and
 * equality and hashing use only the id.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductType  {
    public int id;
    public String name;

    public static ProductType jsonToObject(JSONObject jsonObject) throws JSONException {
        ProductType ptype = new ProductType();
        ptype.id = jsonObject.getInt("id");
        ptype.name = jsonObject.getString("name");
        return ptype;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if(o != null) {
            ProductType type = (ProductType)o;
            if(type.id == this.id) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
