/*
 * A delivery address that can be passed in Intents and Bundles as a Parcelable; AddressPage edits
 * it, OrderModel parses it from orders and DBManager stores it as the default.
 */
package cn.ixritia.mmi.mbox_cdlyjd.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address, as saved on the server (addressid) and stored locally as the default.
 */
public class AddressModel implements Parcelable {
	public long addressid;
	public String contact;
	public String area;
	public String address;
	public String phone;
	public String postCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order, and createFromParcel reads them back in the same
		// order, so a new field has to be added at the same position in both.
		dest.writeLong(addressid);
		dest.writeString(contact);
		dest.writeString(area);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeString(postCode);
	}

	public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
		@Override
		public AddressModel createFromParcel(Parcel source) {
			AddressModel model = new AddressModel();
			model.addressid = source.readLong();
			model.contact = source.readString();
			model.area = source.readString();
			model.address = source.readString();
			model.phone = source.readString();
			model.postCode = source.readString();
			return model;
		}

		@Override
		public AddressModel[] newArray(int size) {
			return new AddressModel[size];
		}
	};
}
