/*
 * Parses order JSON in pieces. jsonToListModel reads the list fields, and jsonToDetial builds on
 * it with freight, express and remark. jsonToOrderdeliverie and jsonToOrderProduct parse separate
 * objects that the caller has to store in forDetial and oderDetialProduct. The text getters read
 * those two fields, so they must be set first. Equality and hashing both use only id, so orders
 * keep their identity in sets and lists.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order of the user: the list row, and for the detail page its delivery address (forDetial)
 * and its product line (oderDetialProduct). Two orders are equal when their ids are.
 */
public class OrderModel {
	public long id;
	public String orderNum;
	public int orderCount;
	public BigDecimal orderPrice;
	public BigDecimal freight;
	public int orderStatus;
	public String createTime;
	public String expressName;
	public String expressNo;
	public String mark;
	public AddressModel forDetial;
	public OrderProduct oderDetialProduct;

	public static class OrderProduct {
		public String name;
		public String img;
		public int count;
		public String property;
		public BigDecimal price;
	}

	public static OrderModel jsonToListModel(JSONObject obj) throws JSONException {
		OrderModel model = new OrderModel();
		model.id = obj.getLong("id");
		model.orderNum = obj.getString("orderNum");
		model.orderCount = obj.getInt("orderCount");
		// Built from the string form so the decimal value is kept exactly; a value that is not
		// numeric throws NumberFormatException rather than JSONException.
		model.orderPrice = new BigDecimal(obj.getString("orderPrice"));
		model.orderStatus = obj.getInt("orderStatus");
		model.createTime = obj.getString("createTime");
		return model;
	}

	public static OrderModel jsonToDetial(JSONObject obj) throws JSONException {
		OrderModel model = jsonToListModel(obj);
		model.freight = new BigDecimal(obj.getString("freight"));
		// optString yields "" for a missing key, so getOrderMark then shows the label with nothing
		// after it.
		model.expressName = obj.optString("expressName");
		model.expressNo = obj.optString("expressNo");
		model.mark = obj.optString("mark");
		return model;
	}

	public static AddressModel jsonToOrderdeliverie(JSONObject obj) throws JSONException {
		AddressModel address = new AddressModel();
		// optLong gives 0 when the key is absent, while the text fields are required.
		address.addressid = obj.optLong("addressid");
		address.contact = obj.getString("contact");
		address.area = obj.getString("area");
		address.address = obj.getString("address");
		address.phone = obj.getString("phone");
		address.postCode = obj.getString("postCode");
		return address;
	}

	public static OrderProduct jsonToOrderProduct(JSONObject obj) throws JSONException {
		OrderProduct product = new OrderProduct();
		product.name = obj.getString("productName");
		product.img = obj.getString("listImg");
		product.count = obj.getInt("productCount");
		// Empty when absent; getOrderProductInfo relies on this to skip the property line.
		product.property = obj.optString("productProperty");
		product.price = new BigDecimal(obj.getString("productPrice"));
		return product;
	}

	public String getOrderProductImage() {
		return oderDetialProduct.img;
	}

	public String getOrderProductName() {
		return oderDetialProduct.name;
	}

	public String getOrderProductInfo() {
		// Price 12.50 and count 2 with an empty property give "单价:￥12.50\n数量:2".
		String info = "单价:￥" + oderDetialProduct.price + "\n数量:" + oderDetialProduct.count;
		if (oderDetialProduct.property.length() > 0) {
			info += "\n" + oderDetialProduct.property;
		}
		return info;
	}

	public String getOrderAddress() {
		return "收货人:" + forDetial.contact + "\n收货地址:" + forDetial.area + forDetial.address
				+ "\n联系电话:" + forDetial.phone + "\n邮编:" + forDetial.postCode;
	}

	public String getOrderMark() {
		return "备注:" + mark;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OrderModel && ((OrderModel) o).id == id;
	}

	@Override
	public int hashCode() {
		// Folds the two halves of the 64-bit id, the same way Long.hashCode does, so it agrees
		// with equals.
		return (int) (id ^ (id >>> 32));
	}
}
