/*
 * Shows a product's attribute options as a list of tappable text cells and keeps exactly one of
 * them highlighted. The chosen option's name is written into the caller's map under this adapter's
 * key. The first option is chosen at construction, and each tap changes the choice and redraws the
 * list.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;

import java.util.List;
import java.util.Map;

public class OrderInfoItemAdapter extends BaseAdapter{
	
	private List<ProductInfo.Attr> data;
	/**
	 * Shared with the caller, and this adapter writes only under its own key, so one map can hold
	 * one choice per key.
	 */
	Map<String, String> selectedMap;
	
	private Context context;
	private String key;
	
	public OrderInfoItemAdapter(Context context,List<ProductInfo.Attr> data,Map<String,String> selectedMap,String key){
		this.context = context;
		this.data = data;
		this.selectedMap = selectedMap;
		this.key = key;
		// The first option is preselected so the map holds a value for the key even if the user
		// never taps; an empty list leaves both the map and selectedId untouched.
		if(data.size() > 0){
			selectedId = data.get(0).id;
			selectedMap.put(key, data.get(0).name);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this 0 never overwrites the id set in
	 * the constructor.
	 */
	private long selectedId = 0;
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_attr_item, null);
			hold = new ViewHold();
			hold.itemText = (TextView)convertView.findViewById(R.id.item_value);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold)convertView.getTag();
		}
		final ProductInfo.Attr item = (ProductInfo.Attr)getItem(position);
		hold.itemText.setText(item.name);
		// The selection is matched by id, so options sharing an id are highlighted together.
		if(selectedId == item.id){
			hold.itemText.setBackgroundResource(R.drawable.goods_order_info_selected_down);
		}else{
			hold.itemText.setBackgroundResource(R.drawable.goods_order_info_selected_up);
		}
		hold.itemText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedId = item.id;
				selectedMap.put(key, item.name);
				// Redraws every row so the previously chosen cell switches back to the unselected
				// background.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHold {
		TextView itemText;
	}
}
