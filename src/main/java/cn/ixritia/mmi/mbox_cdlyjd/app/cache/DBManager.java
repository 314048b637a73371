/*
 * Wraps the SQLite database "mbox.db" behind one shared instance that init must create before
 * getInstance is used. It has two tables. The tab table is rewritten as a whole and read back in
 * insertion order. The address table keeps server addresses and flags exactly one of them as the
 * default. Every public method is synchronized on the instance, so calls from different threads
 * run one at a time.
 */
package cn.ixritia.mmi.mbox_cdlyjd.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ixritia.mmi.mbox_cdlyjd.model.AddressModel;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store: the tabs of the start page and the default delivery address.
 */
public class DBManager extends SQLiteOpenHelper {

	private static final String ADDRESS_TABLE = "address";
	private static DBManager instance;

	private DBManager(Context context) {
		// Schema version 1; onCreate builds both tables the first time the file is opened, and
		// onUpgrade does nothing.
		super(context, "mbox.db", null, 1);
	}

	public static void init(Context context) {
		instance = new DBManager(context);
	}

	public static DBManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TabModel.getTable_SQL());
		db.execSQL("CREATE TABLE " + ADDRESS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, addressid INTEGER,"
				+ " contact varchar, area varchar, address varchar, phone varchar, post_code varchar, is_default INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void replaceTabs(List<TabModel> tabs) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and all the inserts share one transaction. If any step throws, endTransaction
		// runs without setTransactionSuccessful, so the earlier tabs stay.
		db.beginTransaction();
		try {
			db.delete(TabModel.TABLE_NAME, null, null);
			for (TabModel tab : tabs) {
				db.insert(TabModel.TABLE_NAME, null, tab.toContentValue());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized ArrayList<TabModel> findTabs() {
		ArrayList<TabModel> tabs = new ArrayList<TabModel>();
		// Ordering by the autoincrement _ID returns the tabs in the order replaceTabs inserted
		// them.
		Cursor c = getReadableDatabase().query(TabModel.TABLE_NAME, null, null, null, null, null, TabModel._ID);
		try {
			while (c.moveToNext()) {
				tabs.add(TabModel.cursorToObject(c));
			}
		} finally {
			c.close();
		}
		return tabs;
	}

	/**
	 * Stores the address as the only default one.
	 */
	public synchronized void saveDefault(AddressModel model) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues v = new ContentValues();
		// The first update holds only is_default=0 and has no where clause, so it clears the flag
		// on every row before the new default is written.
		v.put("is_default", 0);
		db.update(ADDRESS_TABLE, v, null, null);
		v.put("addressid", model.addressid);
		v.put("contact", model.contact);
		v.put("area", model.area);
		v.put("address", model.address);
		v.put("phone", model.phone);
		v.put("post_code", model.postCode);
		v.put("is_default", 1);
		// Matches on addressid. If a row exists (say addressid 7), it is overwritten and flagged;
		// if none matches (say 9), a new row is inserted. Passing the same id again therefore
		// never creates a duplicate.
		if (db.update(ADDRESS_TABLE, v, "addressid = ?", new String[] { String.valueOf(model.addressid) }) == 0) {
			db.insert(ADDRESS_TABLE, null, v);
		}
	}

	public synchronized AddressModel findDefault() {
		// Reads the first row flagged 1; with none flagged it returns null.
		Cursor c = getReadableDatabase().query(ADDRESS_TABLE, null, "is_default = ?", new String[] { "1" }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AddressModel model = new AddressModel();
			model.addressid = c.getLong(c.getColumnIndex("addressid"));
			model.contact = c.getString(c.getColumnIndex("contact"));
			model.area = c.getString(c.getColumnIndex("area"));
			model.address = c.getString(c.getColumnIndex("address"));
			model.phone = c.getString(c.getColumnIndex("phone"));
			model.postCode = c.getString(c.getColumnIndex("post_code"));
			return model;
		} finally {
			c.close();
		}
	}
}
