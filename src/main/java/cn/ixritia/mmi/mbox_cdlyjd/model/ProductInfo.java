/*
 * Turns a product JSON object into a ProductInfo and carries it between Android components as a
 * Parcelable. The result includes the product's detail image URLs and a two-level attribute tree.
 * jsonToObject fills the fields, and writeToParcel and CREATOR must write and read the same fields
 * in exactly the same order, since a Parcel holds no field names. Prices are held as BigDecimal
 * fixed to two decimals and cross the Parcel as strings. The nested Attr type follows the same
 * pattern for one attribute and its children.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements Parcelable {
    public int id;
    public int siteId;
    public String name;
    public int typeId;
    public int type;
    public BigDecimal price;
    public BigDecimal oldPrice;
    public int iftop;
    public int ifbanner;
    public String startTime;
    public String endTime;
    public String description;
    public String listImg;
    public String memo;
    public String createTime;
    public int status;
    public int operator;
    public int sequence;
    public String bannerUrl;
    public String productUrl;
    public String limit;
    public int feedbackNum;
    public int commentNum;
    public String[] detailImgs;
    public ArrayList<Attr> attrs;

    /**
     * Every key read here is required, because getInt, getString and getJSONArray throw
     * JSONException when it is absent, so one missing key fails the whole parse. Fields such as
     * bannerUrl, iftop or limit are not read and keep their defaults.
     */
    public static ProductInfo jsonToObject(JSONObject jsonObject) throws JSONException {
        ProductInfo pm = new ProductInfo();
        pm.id = jsonObject.getInt("id");
        pm.siteId = jsonObject.getInt("siteId");
        pm.name = jsonObject.getString("name");
        pm.typeId = jsonObject.getInt("typeId");
        pm.type = jsonObject.getInt("type");

        // A blank price becomes "0.00", and any other value is rounded half-up to two places, so
        // "12.345" gives 12.35 and "19.9" gives 19.90. A non-numeric string makes the BigDecimal
        // constructor throw NumberFormatException.
        String strPrice = jsonObject.getString("price");
        if (StringUtil.isBlank(strPrice)) {
            strPrice = "0.00";
        }
        BigDecimal price = new BigDecimal(strPrice);
        pm.price = price.setScale(2, BigDecimal.ROUND_HALF_UP);


        // Same blank-to-zero and two-place rounding as price.
        String oldStrPrice = jsonObject.getString("oldPrice");
        if (StringUtil.isBlank(oldStrPrice)) {
            oldStrPrice = "0.00";
        }
        BigDecimal oldPrice = new BigDecimal(oldStrPrice);
        pm.oldPrice = oldPrice.setScale(2, BigDecimal.ROUND_HALF_UP);

        pm.startTime = jsonObject.getString("startTime");
        pm.endTime = jsonObject.getString("endTime");
        pm.description = jsonObject.getString("description");
        pm.listImg = jsonObject.getString("listImg");
        pm.createTime = jsonObject.getString("createTime");
        pm.sequence = jsonObject.getInt("sequence");
        pm.productUrl = jsonObject.getString("productUrl");

        // The array is copied element by element, so an empty JSON array gives a zero-length array
        // rather than null.
        JSONArray imgs = jsonObject.getJSONArray("detailImgs");
        int length = imgs.length();
        pm.detailImgs = new String[length];
        for(int i = 0;i < length;i++) {
            pm.detailImgs[i] = imgs.getString(i);
        }

        // Attributes come from the key "atts". The list is only created when that array is
        // non-empty, so zero attributes leave attrs null.
        JSONArray attrs = jsonObject.getJSONArray("atts");
        int attrLength = attrs.length();
        if(attrLength > 0) {
            pm.attrs = new ArrayList<Attr>();

            for(int i=0;i<attrLength;i++) {
                JSONObject obj = attrs.getJSONObject(i);
                pm.attrs.add(Attr.jsonToObject(obj));
            }
        }

        return pm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(siteId);
        dest.writeString(name);
        dest.writeInt(typeId);
        dest.writeInt(type);
        dest.writeString(price.toString());
        dest.writeString(oldPrice.toString());
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(description);
        dest.writeString(listImg);
        dest.writeString(createTime);
        dest.writeInt(sequence);
        dest.writeString(bannerUrl);
        dest.writeString(productUrl);
        // A null array is written as length 0, so with the reader both null and an empty array
        // come back as null.
        if(detailImgs == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(detailImgs.length);
        }

        // the reader only reads the array when the length is positive
        if(detailImgs != null && detailImgs.length > 0) {
            // writeStringArray also writes its own count, which readStringArray checks against the
            // array the reader sizes from the length written above.
            dest.writeStringArray(detailImgs);
        }

        // writeList accepts a null list and writes each Attr through its own writeToParcel, and
        // readArrayList reverses both.
        dest.writeList(attrs);
    }

    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            // Reads in the exact order writeToParcel writes, so adding or moving a field means
            // changing both methods together.
            ProductInfo info = new ProductInfo();
            info.id = source.readInt();
            info.siteId = source.readInt();
            info.name = source.readString();
            info.typeId = source.readInt();
            info.type = source.readInt();
            String price = source.readString();
            info.price = new BigDecimal(price);
            String oldPrice = source.readString();
            info.oldPrice = new BigDecimal(oldPrice);
            info.startTime = source.readString();
            info.endTime = source.readString();
            info.description = source.readString();
            info.listImg = source.readString();
            info.createTime = source.readString();
            info.sequence = source.readInt();
            info.bannerUrl = source.readString();
            info.productUrl = source.readString();

            String[] imgs = null;
            int length = source.readInt();
            if(length > 0) {
                imgs = new String[length];
                source.readStringArray(imgs);
            }
            info.detailImgs = imgs;
            // The Attr class loader lets readArrayList find Attr.CREATOR for the list elements,
            // and a null list written by writeList comes back as null.
            info.attrs = source.readArrayList(ProductInfo.Attr.class.getClassLoader());
            return info;
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    /**
     * One product attribute with its ids, where child holds the next level of attributes. Trees
     * from JSON are at most two levels deep, because children are built with jsonToAttrChild,
     * which does not read "productAtts".
     */
    public static class Attr implements Parcelable{
        public long id;
        public String name;
        public long productId;
        public long parentId;
        public ArrayList<Attr> child;
        /**
         * Children come from "productAtts", and child stays null when that array is empty.
         */
        public static Attr jsonToObject(JSONObject obj) throws JSONException {
            Attr attr = new Attr();
            attr.id = obj.getLong("id");
            attr.name = obj.getString("name");
            attr.productId = obj.getLong("productId");
            attr.parentId = obj.getLong("parentId");
            JSONArray atts = obj.getJSONArray("productAtts");
            if(atts != null) {
                int childLength = atts.length();
                if(childLength > 0) {
                    attr.child = new ArrayList<Attr>();
                    for(int i=0;i<childLength; i++) {
                        JSONObject child = atts.getJSONObject(i);
                        attr.child.add(Attr.jsonToAttrChild(child));
                    }
                }
            }
            return attr;
        }

        public static Attr jsonToAttrChild(JSONObject obj) throws JSONException {
            Attr attr = new Attr();
            attr.id = obj.getLong("id");
            attr.name = obj.getString("name");
            attr.productId = obj.getLong("productId");
            attr.parentId = obj.getLong("parentId");
            return attr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeLong(productId);
            dest.writeLong(parentId);
            dest.writeList(child);
        }

        public static final Parcelable.Creator<Attr> CREATOR = new Parcelable.Creator<Attr>() {
            @Override
            public Attr createFromParcel(Parcel source) {
                Attr attr = new Attr();
                attr.id = source.readLong();
                attr.name = source.readString();
                attr.productId = source.readLong();
                attr.parentId = source.readLong();
                attr.child = source.readArrayList(ProductInfo.Attr.class.getClassLoader());
                return attr;
            }

            @Override
            public Attr[] newArray(int size) {
                return new Attr[size];
            }
        };
    }
}
