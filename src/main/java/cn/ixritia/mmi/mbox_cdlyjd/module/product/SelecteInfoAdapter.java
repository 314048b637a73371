/*
 * Shows each product attribute as a group header with exactly one child row, which holds a grid of
 * that attribute's values. getChildView inflates a row containing a GridView and sets the grid's
 * height from the number of options. It then gives the grid an OrderInfoItemAdapter built with the
 * shared selection map and the attribute name. All ids are 0 and are declared unstable.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo.Attr;

import java.util.List;
import java.util.Map;

public class SelecteInfoAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Attr> data;
	private Map<String, String> selectedInfo;
	/**
	 * These sizes are in dp and are turned into pixels with the display density in getChildView.
	 */
	final int spacingDp = 10;
	final int colWidthDp = 50;
	final int rowHeightDp = 30;

	public SelecteInfoAdapter(Context context, List<Attr> data,
			Map<String, String> selectedInfo) {
		this.context = context;
		this.data = data;
		this.selectedInfo = selectedInfo;
	}

	public int getGroupCount() {
		return data.size();
	}

	public int getChildrenCount(int groupPosition) {
		// Always one child, because the grid in that row shows all of the group's options.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).child.get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Builds a new TextView on every call; convertView is not reused for headers.
		TextView tx = new TextView(context);
		tx.setText(data.get(groupPosition).name);
		tx.setPadding(20, 20, 0, 20);
		tx.setTextSize(18);
		return tx;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GridView grid;
		// The GridView is stored as the row's tag, so a reused row skips findViewById.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.module_order_info_selected_item_layout, null);
			grid = (GridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(grid);
		}else{
			grid = (GridView) convertView.getTag();
		}
		
		final float ROW_HEIGHT = (context.getResources()
				.getDisplayMetrics().density * rowHeightDp);
		final float SPACING = (context.getResources()
				.getDisplayMetrics().density * spacingDp);

		// 每行 3 个选项
		int rowCount = (int) Math
				.ceil((data.get(groupPosition).child.size() + 0.0) / 3);

		// Rows are the option count divided by 3 and rounded up: 7 options give 3 rows. Height is
		// rows × (row height + spacing) in px, so at density 2 that is 3 × (60 + 20) = 240.
		final int GRID_HEIGHT = Math.round(rowCount
				* (ROW_HEIGHT + SPACING));

		final Attr model = (Attr) getGroup(groupPosition);
		// The height is set on the grid's existing layout params, and each bind attaches a fresh
		// item adapter.
		grid.getLayoutParams().height = GRID_HEIGHT;
		OrderInfoItemAdapter itemAdapter = new OrderInfoItemAdapter(context, model.child, selectedInfo,model.name);
		grid.setAdapter(itemAdapter);
		Log.d("getChildView", "count=" + getChildrenCount(groupPosition)+ model.name);
		return convertView;
	}

	/**
	 * Child rows are not selectable, since choices are made in the grid inside them.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
