/*
 * Parses a reservation service setup from JSON into private fields exposed through plain getters
 * and setters. The only transformation is on content, which arrives Base64-encoded and is stored
 * as decoded text. Every other value is copied as the JSON gives it. Nothing here checks the
 * flags, counts or time strings against each other.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.util.Base64;

import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveModel {
    private String createTime;
    private int siteId;
    private String serviceName;
    // Base64-encoded in the JSON, stored decoded
    private String content;
    private int bookServiceFlag;
    //人数
    private int serviceCount;
    private int bookTimeFlag;
    //开始时间
    private String bookTimeStart;
    //结束时间
    private String bookTimeEnd;
    private String bookMHour;
    private String bookAHour;
    private int bookCountFlag;
    //总人数
    private int servicePerson;
    private int storeFlag;
    private String bookPic;
    private String services;
    private String summary;
    private int expired;

    /**
     * Each key is required, because getString and getInt throw JSONException when it is absent, so
     * the model is built whole or not at all.
     */
    public static ReserveModel jsonToObject(JSONObject jsonObject)
            throws JSONException {
        ReserveModel model = new ReserveModel();
        model.createTime = jsonObject.getString("createTime");
        model.siteId = jsonObject.getInt("siteId");
        model.serviceName = jsonObject.getString("serviceName");
        model.content = jsonObject.getString("content");
        // Blank content is kept as it is and skips the decoder. Base64.DEFAULT tolerates line
        // breaks in the input but throws IllegalArgumentException on bad padding, and that
        // unchecked exception passes out of this method alongside JSONException.
        if (StringUtil.isNotBlank(model.content)) {
            byte[] b = Base64.decode(model.content, Base64.DEFAULT);
            // The decoded bytes become text through the platform default charset, which is UTF-8
            // on Android.
            model.content = new String(b);
        }
        // The flag and count fields keep the raw ints from the JSON, and no range or meaning is
        // checked here.
        model.bookServiceFlag = jsonObject.getInt("bookServiceFlag");
        model.serviceCount = jsonObject.getInt("serviceCount");
        model.bookTimeFlag = jsonObject.getInt("bookTimeFlag");
        // The booking times and the two hour values stay as the strings received, so no time
        // format is enforced here.
        model.bookTimeStart = jsonObject.getString("bookTimeStart");
        model.bookTimeEnd = jsonObject.getString("bookTimeEnd");
        model.bookMHour = jsonObject.getString("bookMHour");
        model.bookAHour = jsonObject.getString("bookAHour");
        model.bookCountFlag = jsonObject.getInt("bookCountFlag");
        model.servicePerson = jsonObject.getInt("servicePerson");
        model.storeFlag = jsonObject.getInt("storeFlag");
        model.bookPic = jsonObject.getString("bookPic");
        model.services = jsonObject.getString("services");
        model.summary = jsonObject.getString("summary");
        model.expired = jsonObject.getInt("expired");
        return model;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the value as given with no Base64 step, matching the decoded form jsonToObject leaves
     * in content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public int getBookServiceFlag() {
        return bookServiceFlag;
    }

    public void setBookServiceFlag(int bookServiceFlag) {
        this.bookServiceFlag = bookServiceFlag;
    }

    public int getBookTimeFlag() {
        return bookTimeFlag;
    }

    public void setBookTimeFlag(int bookTimeFlag) {
        this.bookTimeFlag = bookTimeFlag;
    }

    public String getBookTimeStart() {
        return bookTimeStart;
    }

    public void setBookTimeStart(String bookTimeStart) {
        this.bookTimeStart = bookTimeStart;
    }

    public String getBookTimeEnd() {
        return bookTimeEnd;
    }

    public void setBookTimeEnd(String bookTimeEnd) {
        this.bookTimeEnd = bookTimeEnd;
    }

    public String getBookMHour() {
        return bookMHour;
    }

    public void setBookMHour(String bookMHour) {
        this.bookMHour = bookMHour;
    }

    public String getBookAHour() {
        return bookAHour;
    }

    public void setBookAHour(String bookAHour) {
        this.bookAHour = bookAHour;
    }

    public int getBookCountFlag() {
        return bookCountFlag;
    }

    public void setBookCountFlag(int bookCountFlag) {
        this.bookCountFlag = bookCountFlag;
    }

    public int getServicePerson() {
        return servicePerson;
    }

    public void setServicePerson(int servicePerson) {
        this.servicePerson = servicePerson;
    }

    public int getStoreFlag() {
        return storeFlag;
    }

    public void setStoreFlag(int storeFlag) {
        this.storeFlag = storeFlag;
    }

    public String getBookPic() {
        return bookPic;
    }

    public void setBookPic(String bookPic) {
        this.bookPic = bookPic;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns the raw int read from the JSON, with no conversion to a boolean.
     */
    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
