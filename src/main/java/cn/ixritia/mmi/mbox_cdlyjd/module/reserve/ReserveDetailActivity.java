/*
 * Shows a reservation. The "id" string extra is passed to ReserveOrderDetailTask, which returns
 * the parsed ReserveOderDetail, or null, through callBack. All fields are then shown in one text
 * view, while a null result only shows a toast. The left button, the only clickable view, closes
 * the page.
 */
package cn.ixritia.mmi.mbox_cdlyjd.module.reserve;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.R;
import cn.ixritia.mmi.mbox_cdlyjd.model.ReserveOderDetail;
import cn.ixritia.mmi.mbox_cdlyjd.task.ReserveOrderDetailTask;
import cn.ixritia.mmi.mbox_cdlyjd.templete.BaseActivity;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

/**
 * Detail of the reservation whose id is the intent's "id" extra.
 */
public class ReserveDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mbox_t_reserve_detail);
		((TextView) findViewById(R.id.text_title)).setText("预约详情");
		View left = findViewById(R.id.show_left);
		left.setBackgroundResource(R.drawable.product_back_selector);
		left.setOnClickListener(this);
		super.setTitleBg();
		// A missing extra passes null as the id to the task.
		new ReserveOrderDetailTask(this, getIntent().getStringExtra("id")).execute();
	}

	public void callBack(ReserveOderDetail detail) {
		if (detail == null) {
			ToastUtil.showToast(this, "无法获取预约信息");
			return;
		}
		((TextView) findViewById(R.id.reserve_info)).setText("预约服务:" + detail.serviceName + "\n预约人:"
				+ detail.name + "\n联系电话:" + detail.phone + "\n预约时间:" + detail.bookTime + "\n人数:"
				+ detail.personCount + "\n状态:" + detail.status + "\n备注:" + detail.memo + "\n提交时间:"
				+ detail.createTime);
	}

	@Override
	public void onClick(View v) {
		// Only the left button has this listener, so any click closes the page.
		finish();
	}
}
