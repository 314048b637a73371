/*
 * Parses a product JSON object into flat listing fields and passes it between Android components
 * as a Parcelable. These fields cover names, image, times, prices, ordering and type ids, with no
 * detail images or attributes. writeToParcel and CREATOR must keep the same field order, because
 * the Parcel is read back purely by position.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductModel implements Parcelable{

    public long id;
    public String name;
    public String listImg;
    public String createTime;
    public String description;
    public String endTime;
    public BigDecimal oldPrice;
    public BigDecimal price;
    public String productUrl;
    public int sequence;
    public int siteId;
    public String startTime;
    public int type;
    public int typeId;

    /**
     * Every key is required, and a missing one throws JSONException. The id is read with getInt
     * and widened to the long field.
     */
    public static ProductModel jsonToObject(JSONObject jsonObject) throws JSONException {
        ProductModel pm = new ProductModel();
        pm.id = jsonObject.getInt("id");
        pm.name = jsonObject.getString("name");
        pm.listImg = jsonObject.getString("listImg");
        pm.createTime = jsonObject.getString("createTime");
        pm.description = jsonObject.getString("description");
        pm.endTime = jsonObject.getString("endTime");

        // Blank prices become "0.00", and others are rounded half-up to two places, so "8.005"
        // gives 8.01 and "3" gives 3.00.
        String oldPrice = jsonObject.getString("oldPrice");
        if (StringUtil.isBlank(oldPrice)) {
            oldPrice = "0.00";
        }
        BigDecimal oldPriceD = new BigDecimal(oldPrice);
        pm.oldPrice = oldPriceD.setScale(2, BigDecimal.ROUND_HALF_UP);


        // Same blank-to-zero and two-place rounding as oldPrice.
        String price = jsonObject.getString("price");
        if (StringUtil.isBlank(price)) {
            price = "0.00";
        }
        BigDecimal priceD = new BigDecimal(price);
        pm.price = priceD.setScale(2, BigDecimal.ROUND_HALF_UP);
        pm.productUrl = jsonObject.getString("productUrl");
        pm.sequence = jsonObject.getInt("sequence");
        pm.siteId = jsonObject.getInt("siteId");
        pm.startTime = jsonObject.getString("startTime");
        pm.type = jsonObject.getInt("type");
        pm.typeId = jsonObject.getInt("typeId");

        return pm;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(listImg);
        dest.writeString(createTime);
        dest.writeString(description);
        dest.writeString(endTime);
        dest.writeString(oldPrice.toString());
        dest.writeString(price.toString());
        dest.writeString(productUrl);
        dest.writeInt(sequence);
        dest.writeInt(siteId);
        dest.writeString(startTime);
        dest.writeInt(type);
        dest.writeInt(typeId);
    }


    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            // Fields are read back in the order written, with id read as a long to match
            // writeLong.
            ProductModel p = new ProductModel();
            p.id = source.readLong();
            p.name = source.readString();
            p.listImg = source.readString();
            p.createTime = source.readString();
            p.description = source.readString();
            p.endTime = source.readString();
            String oldPrice = source.readString();
            p.oldPrice = new BigDecimal(oldPrice);
            String price = source.readString();
            p.price = new BigDecimal(price);
            p.productUrl = source.readString();
            p.sequence = source.readInt();
            p.siteId = source.readInt();
            p.startTime = source.readString();
            p.type = source.readInt();
            p.typeId = source.readInt();
            return p;
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
