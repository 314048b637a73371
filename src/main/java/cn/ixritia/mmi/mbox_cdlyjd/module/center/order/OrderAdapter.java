/*
 * Backs each order list tab by turning a list of orders into rows. Each row shows the order
 * number, item count, total, a fixed cash-on-delivery payment label and a status label. Rows are
 * recycled through a holder stored in the view's tag, and setData swaps the whole list and
 * redraws.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.center.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.OrderModel;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private ArrayList<OrderModel> data;
	private Context context;

	/**
	 * The list is kept by reference, so a caller that changes that same list and then calls
	 * notifyDataSetChanged sees the change here.
	 */
	public OrderAdapter(Context context,ArrayList<OrderModel> data) {
		this.data = data;
		this.context= context;
	}
	
	public void setData(ArrayList<OrderModel> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OrderModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On first use a row is inflated and its five text views are looked up once and cached in
		// the tag. Recycled rows reuse the cached views, so findViewById runs only for new rows.
		ViewHold holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.mbox_t_order_item, null);
			holder = new ViewHold();
			holder.index = (TextView) convertView.findViewById(R.id.order_index);
			holder.count = (TextView) convertView.findViewById(R.id.order_goods_count);
			holder.money = (TextView) convertView.findViewById(R.id.order_total_money);
			holder.buyType = (TextView) convertView.findViewById(R.id.order_type);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		OrderModel model = this.getItem(position);
		holder.index.setText("订单编号:"+model.orderNum);
		holder.count.setText("商品数量:"+model.orderCount);
		holder.money.setText("订单总额:￥"+model.orderPrice.toString());
		holder.buyType.setText("付款方式:货到付款");
		String	 typeName="";
		// Status codes 0, 1, 2, 9, -1 and -2 each map to a label; any other code leaves typeName
		// empty, so only the prefix is shown.
		switch (model.orderStatus) {
		case 0:
			typeName="待确认";
			break;
		case 1:
			typeName="已确认";
			break;
		case 2:
			typeName="已发货";
			break;
		case 9:
			typeName="已完成";
			break;
		case -1:
			typeName="被买家取消";
			break;
		case -2:
			typeName="被商家取消";
			break;
		
		default:
			break;
		}
		holder.state.setText("订单状态:"+typeName);
		return convertView;
	}

	class ViewHold {
		TextView index;
		TextView count;
		TextView money;
		TextView buyType;
		TextView state;
	}
}
