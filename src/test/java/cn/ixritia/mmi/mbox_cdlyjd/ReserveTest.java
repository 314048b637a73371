/*
 * Checks the reservation detail page against the test server, for a known and an unknown id, and
 * how ReserveModel reads its JSON, content included.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static cn.ixritia.mmi.mbox_cdlyjd.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.model.ReserveModel;
import cn.ixritia.mmi.mbox_cdlyjd.module.reserve.ReserveDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class ReserveTest {
	@Before
	public void setUp() {
		ShopTestSupport.startServer();
	}

	/**
	 * Builds the detail page for the given id and returns the text view it fills once its request
	 * answers.
	 */
	private TextView open(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ReserveDetailActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(ReserveDetailActivity.class, i).setup().get().findViewById(R.id.reserve_info);
	}

	@Test
	public void detailShowsTheReservationOrAToastForAnUnknownId() {
		TextView info = open("11");
		waitFor(() -> info.length() > 0);
		// Each field is one label:value line; only the last line has no trailing newline.
		assertEquals("预约服务:上门量体\n预约人:张三\n联系电话:13800000000\n预约时间:2026-02-01 10:00\n人数:2\n状态:1\n"
				+ "备注:请提前电话联系\n提交时间:2026-01-20 09:00:00", info.getText().toString());

		TextView unknown = open("99");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// An unknown id shows a toast and leaves the text empty.
		assertEquals("无法获取预约信息", ShadowToast.getTextOfLatestToast());
		assertEquals(0, unknown.length());
	}

	@Test
	public void reserveModelDecodesOnlyNonBlankContent() throws Exception {
		// Unquoted keys and single quotes are accepted by org.json; %s takes the content under
		// test.
		String json = "{createTime:'t',siteId:3,serviceName:'量体',content:'%s',bookServiceFlag:1,serviceCount:2,bookTimeFlag:1,"
				+ "bookTimeStart:'09:00',bookTimeEnd:'18:00',bookMHour:'9',bookAHour:'14',bookCountFlag:1,servicePerson:5,"
				+ "storeFlag:0,bookPic:'p',services:'s',summary:'m',expired:1}";
		ReserveModel m = ReserveModel.jsonToObject(new JSONObject(String.format(json, "6K+35o+Q5YmN6aKE57qm")));
		// Non-blank content is decoded to the asserted text.
		assertEquals("请提前预约", m.getContent());
		assertEquals("量体 14 5 1", m.getServiceName() + " " + m.getBookAHour() + " " + m.getServicePerson() + " " + m.getExpired());
		// Blank content is returned as it came in.
		assertEquals(" ", ReserveModel.jsonToObject(new JSONObject(String.format(json, " "))).getContent());
	}
}
