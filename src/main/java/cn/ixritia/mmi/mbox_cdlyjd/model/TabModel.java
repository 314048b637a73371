/*
 * Describes one app tab and moves it between three forms: a JSON object, a row of the SQLite table
 * "tab", and a Parcel. The column name constants are shared by getTable_SQL, toContentValue and
 * cursorToObject, so the schema and the row mapping stay in step only while all three use them.
 * The TYPE_ constants are the codes held in the type field.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TabModel implements Parcelable {
    /**
     * Type codes run from 0x02 to 0x0A with no 0x01 or 0x08, and 0x0A is 10.
     */
    public static final int TYPE_RSS = 0x02;
    public static final int TYPE_IMAGE_SET = 0x03;
    public static final int TYPE_LINK = 0x04;
    public static final int TYPE_CUSTOM = 0x05;
    public static final int TYPE_PRODUCT = 0X06;
    public static final int TYPE_COMPOENT = 0X07;
    public static final int TYPE_ABOUT = 0X09;
    public static final int TYPE_PERSIONAL_CENTER = 0X0A;

    public static final String TABLE_NAME = "tab";
    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String ICON = "icon";
    public static final String LINK = "link";
    public static final String TYPE = "type";
    public static final String MODULEID = "module_id";
    /**
     * The column is named "templete_id" in the table while the field is templateId, and changing
     * this string changes the schema.
     */
    public static final String TEMPLATE_ID = "templete_id";

    public int _id;
    public String name;
    public String icon;
    public String link;
    public int type;
    public int moduleId;
    public int templateId;

    /**
     * Builds "CREATE TABLE tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,name varchar,icon
     * varchar,link varchar,type INTEGER,module_id INTEGER,templete_id INTEGER);", in which the
     * last column has no trailing comma.
     */
    public static String getTable_SQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

        sb.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(NAME).append(" varchar,");
        sb.append(ICON).append(" varchar,");
        sb.append(LINK).append(" varchar,");
        sb.append(TYPE).append(" INTEGER,");

        sb.append(MODULEID).append(" INTEGER,");
        sb.append(TEMPLATE_ID).append(" INTEGER");

        sb.append(");");
        return sb.toString();
    }

    /**
     * The JSON carries no _id, so it stays 0 until the tab is read back from the database.
     */
    public static TabModel jsonToObject(final JSONObject obj) throws JSONException {
        TabModel tab = new TabModel();
        tab.name = obj.getString("name");
        tab.icon = obj.getString("icon");
        tab.link = obj.getString("link");
        tab.type = obj.getInt("type");
        tab.moduleId = obj.getInt("moduleId");
        tab.templateId = obj.getInt("templateId");
        return tab;
    }

    public ContentValues toContentValue() {
        // _id is left out so that SQLite assigns it on insert through AUTOINCREMENT.
        ContentValues v = new ContentValues();
        v.put(NAME, name);
        v.put(ICON, icon);
        v.put(LINK, link);
        v.put(TYPE, type);
        v.put(MODULEID, moduleId);
        v.put(TEMPLATE_ID, templateId);
        return v;
    }

    public static TabModel cursorToObject(Cursor c) {
        // The cursor must contain every column, since getColumnIndex returns -1 for a missing one.
        TabModel tab = new TabModel();
        tab._id = c.getInt(c.getColumnIndex(_ID));
        tab.name = c.getString(c.getColumnIndex(NAME));
        tab.icon = c.getString(c.getColumnIndex(ICON));
        tab.link = c.getString(c.getColumnIndex(LINK));
        tab.type = c.getInt(c.getColumnIndex(TYPE));
        tab.moduleId = c.getInt(c.getColumnIndex(MODULEID));
        tab.templateId = c.getInt(c.getColumnIndex(TEMPLATE_ID));
        return tab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // _id is not parcelled, so a tab rebuilt from a Parcel has _id 0. The reader below takes
        // the remaining six fields in this order.
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeInt(type);
        dest.writeInt(moduleId);
        dest.writeInt(templateId);
    }

    public static final Parcelable.Creator<TabModel> CREATOR = new Parcelable.Creator<TabModel>() {
        @Override
        public TabModel createFromParcel(Parcel source) {
            TabModel model = new TabModel();
            model.name = source.readString();
            model.icon = source.readString();
            model.link = source.readString();
            model.type = source.readInt();
            model.moduleId = source.readInt();
            model.templateId = source.readInt();
            return model;
        }

        @Override
        public TabModel[] newArray(int size) {
            return new TabModel[size];
        }
    };
}
