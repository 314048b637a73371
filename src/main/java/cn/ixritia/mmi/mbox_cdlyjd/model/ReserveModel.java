package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.util.Base64;

import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reservation settings for a site, built from JSON through jsonToObject. The getters and setters
 * pass values through unchanged.
 */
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
     * Every key must be present or JSONException is thrown. The integer flags and counts are
     * stored as received, with no range checks.
     */
    public static ReserveModel jsonToObject(JSONObject jsonObject)
            throws JSONException {
        ReserveModel type = new ReserveModel();
        type.createTime = jsonObject.getString("createTime");
        type.siteId = jsonObject.getInt("siteId");
        type.serviceName = jsonObject.getString("serviceName");
        type.content = jsonObject.getString("content");
        // Blank content is kept as received. Otherwise it must be valid Base64 or Base64.decode
        // throws IllegalArgumentException. The decoded bytes become text in the platform default
        // charset, which is UTF-8 on Android.
        if (StringUtil.isNotBlank(type.content)) {
            byte[] b = Base64.decode(type.content, Base64.DEFAULT);
            type.content = new String(b);
        }
        type.bookServiceFlag = jsonObject.getInt("bookServiceFlag");
        type.serviceCount = jsonObject.getInt("serviceCount");
        type.bookTimeFlag = jsonObject.getInt("bookTimeFlag");
        // The times and hours are kept as the raw strings from the JSON and are not parsed or
        // validated here.
        type.bookTimeStart = jsonObject.getString("bookTimeStart");
        type.bookTimeEnd = jsonObject.getString("bookTimeEnd");
        type.bookMHour = jsonObject.getString("bookMHour");
        type.bookAHour = jsonObject.getString("bookAHour");
        type.bookCountFlag = jsonObject.getInt("bookCountFlag");
        type.servicePerson = jsonObject.getInt("servicePerson");
        type.storeFlag = jsonObject.getInt("storeFlag");
        type.bookPic = jsonObject.getString("bookPic");
        type.services = jsonObject.getString("services");
        type.summary = jsonObject.getString("summary");
        type.expired = jsonObject.getInt("expired");
        return type;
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

    /**
     * Returns the decoded text, not the Base64 form. setContent stores its argument as is, without
     * encoding it.
     */
    public String getContent() {
        return content;
    }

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

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }
}
