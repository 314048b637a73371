/*
 * Lets the user pick one value for each attribute of the product passed as "model", then sends the
 * product and the formatted choices on to SubmitOrderMakeSure. The selectedInfo map is shared by
 * reference with SelecteInfoAdapter, and getAttrStrForSubmit reads it by attribute name. A result
 * code of 2 from the confirmation screen is passed back up and closes this screen as well.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo;
import cn.ixritia.mmi.mbox_cdlyjd.model.ProductInfo.Attr;
import cn.ixritia.mmi.mbox_cdlyjd.templete.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SelectInfo extends BaseActivity implements OnClickListener {

	private ProductInfo model;
	private ExpandableListView listView;
	private ImageButton back_btn;
	private Button add_btn;
	private SelecteInfoAdapter adapter;
	/**
	 * Keyed by attribute name; the same instance is given to the adapter and read again when the
	 * purchase is confirmed.
	 */
	private Map<String, String> selectedInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = getIntent().getParcelableExtra("model");
		selectedInfo = new HashMap<String, String>();
		setContentView(R.layout.module_select_goods_info_layout);
		((TextView) findViewById(R.id.text_title)).setText("选择属性");
		initView();
		super.setTitleBg();
	}
	private void initView() {
		listView = (ExpandableListView) findViewById(R.id.info_list);
		back_btn = (ImageButton) findViewById(R.id.show_left);
		add_btn = (Button) findViewById(R.id.add_to_shopping_car_btn);
		add_btn.setText("确定购买");
		adapter = new SelecteInfoAdapter(SelectInfo.this, model.attrs,selectedInfo);
		listView.setAdapter(adapter);
		int groupCount = adapter.getGroupCount();
		// Expands every group, because each group's single child row holds its whole option grid.
		for (int i = 0; i < groupCount; i++) {
			listView.expandGroup(i);
		}
		back_btn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		back_btn.setBackgroundResource(R.drawable.product_back_selector);
		// 分组始终展开，忽略分组点击
		listView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}
	/**
	 * 格式化选择的规格
	 * @return
	 */
	private String getAttrStrForSubmit() {
		// One "name:value" line per attribute, in the order of model.attrs; for example, Color=Red
		// and Size=M give "Color:Red\nSize:M\n".
		StringBuilder sb = new StringBuilder();
		for(Attr attr : model.attrs){
			sb.append(attr.name+":"+selectedInfo.get(attr.name)+"\n");
		}
		return sb.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing code 2 on means the caller of this screen also gets 2 as this screen closes.
		if(resultCode==2){
			setResult(2);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_left:
			finish();
			break;
		case R.id.add_to_shopping_car_btn:
			String info = getAttrStrForSubmit();
			Intent intent = new Intent(SelectInfo.this, SubmitOrderMakeSure.class);
			intent.putExtra("model",model);
			intent.putExtra("attr",info);
			// Request code 0; the result arrives in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		}
	}

}
