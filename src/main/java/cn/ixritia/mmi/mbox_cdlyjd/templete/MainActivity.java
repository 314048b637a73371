/*
 * Hosts the shop's pages. onCreate registers this activity with SwitchUtil, wires the left menu
 * and starts TabTask. The callback stores a successful tab list in the database and reads the
 * stored tabs back. It keeps only product, composite and personal-centre tabs, and opens the
 * first. showTab maps a menu position to a new fragment, passes the tab as its argument and hides
 * the menu.
 */
package cn.ixritia.mmi.mbox_cdlyjd.templete;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.app.cache.DBManager;
import cn.ixritia.mmi.mbox_cdlyjd.model.TabModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.PersonalInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.RegistPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.complex.ComplexListFragment;
import cn.ixritia.mmi.mbox_cdlyjd.module.product.ProductListFragment;
import cn.ixritia.mmi.mbox_cdlyjd.task.TabTask;

import java.util.ArrayList;

/**
 * Start page: loads the tabs from the server into the tab table, lists them in the left menu and
 * shows the page of the chosen tab, the first one at start.
 */
public class MainActivity extends FragmentActivity {

	private ListView leftMenu;
	/**
	 * Kept in step with the menu's names, so menu position i is tabs.get(i). It is filled only by
	 * tabTaskCallBack, so showTab needs that callback to have run first.
	 */
	private ArrayList<TabModel> tabs = new ArrayList<TabModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbox_t_main);
		// SwitchUtil's static methods reach this instance, and each new MainActivity replaces the
		// one stored there.
		SwitchUtil.mainActivity = this;
		leftMenu = (ListView) findViewById(R.id.left_menu);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTab(position);
			}
		});
		new TabTask(this).execute();
	}

	/**
	 * Without an answer from the server the tabs stored last time are shown.
	 */
	public void tabTaskCallBack(ArrayList<TabModel> result) {
		// Null leaves the stored tabs untouched, so a failed load still lists the tabs saved by an
		// earlier successful one.
		if (result != null) {
			DBManager.getInstance().replaceTabs(result);
		}
		ArrayList<String> names = new ArrayList<String>();
		// Reading back from the database gives one path for both outcomes. For example, five
		// stored tabs, one of another type, give four menu entries.
		for (TabModel tab : DBManager.getInstance().findTabs()) {
			if (tab.type == TabModel.TYPE_PRODUCT || tab.type == TabModel.TYPE_COMPOENT
					|| tab.type == TabModel.TYPE_PERSIONAL_CENTER) {
				tabs.add(tab);
				names.add(tab.name);
			}
		}
		leftMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// With no kept tab, no page is opened and the content area stays as laid out.
		if (tabs.size() > 0) {
			showTab(0);
		}
	}

	public void showTab(int position) {
		TabModel tab = tabs.get(position);
		Fragment fragment;
		if (tab.type == TabModel.TYPE_PRODUCT) {
			fragment = new ProductListFragment();
		} else if (tab.type == TabModel.TYPE_COMPOENT) {
			fragment = new ComplexListFragment();
		} else if (MBoxApplication.userID != -1) {
			fragment = new PersonalInfo();
		} else {
			fragment = new RegistPage();
		}
		Bundle args = new Bundle();
		args.putParcelable("tab", tab);
		fragment.setArguments(args);
		// replace drops the current page, so every tab switch builds a fresh fragment.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		leftMenu.setVisibility(View.GONE);
	}

	void showLeftClick() {
		// Toggles between VISIBLE and GONE; a menu that is INVISIBLE becomes VISIBLE.
		leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void showPersonalCenter() {
		// Searches by type because the personal centre's position depends on which tabs were kept;
		// if there is none, nothing happens.
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).type == TabModel.TYPE_PERSIONAL_CENTER) {
				showTab(i);
				return;
			}
		}
	}
}
