/*
 * Registers against the test server from the personal-centre tab, a composite item and a
 * reservation. Success shows the personal info and stores the login in the "login" preferences,
 * which MBoxApplication.onCreate reads back on the next start; a refused form shows the server's
 * message and leaves the form, the logged-out user id and the preferences as they were.
 * Registering from a composite item or a reservation then goes on to the personal info or the
 * reservation form.
 */
package cn.ixritia.mmi.mbox_cdlyjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.templete.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ShopTestRunner.class)
public class RegistTest {
	@Before
	public void setUp() {
		ShopTestSupport.startServer();
	}

	/** Fills the form and presses the submit button; waits until the task has answered. */
	private static void register(Activity a, String nickname) {
		// The form may be added after the page is built, so the helper waits for the submit
		// button.
		ShopTestSupport.waitFor(() -> a.findViewById(R.id.regist_submit) != null);
		((EditText) a.findViewById(R.id.regist_nickname)).setText(nickname);
		((EditText) a.findViewById(R.id.regist_password)).setText("secret");
		((EditText) a.findViewById(R.id.regist_email)).setText(nickname + "@mail.cn");
		((EditText) a.findViewById(R.id.regist_phone)).setText("13900000000");
		// Clearing the toasts first means the wait ends on this submission's answer, not on an
		// earlier toast.
		ShadowToast.reset();
		a.findViewById(R.id.regist_submit).performClick();
		ShopTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static MainActivity personalCentreTab() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = a.findViewById(R.id.left_menu);
		// the first tab's list is shown before the user moves on
		ShopTestSupport.waitFor(() -> a.findViewById(R.id.listview) != null
				&& ((ListView) a.findViewById(R.id.listview)).getAdapter() != null);
		assertEquals("个人中心", menu.getAdapter().getItem(3));
		// Menu row 3 is the personal centre, which shows the registration form while logged out.
		menu.performItemClick(null, 3, 3);
		return a;
	}

	@Test
	public void registeringOnTheTabShowsPersonalInfoAndStaysLoggedIn() throws Exception {
		MainActivity a = personalCentreTab();
		register(a, "newbie");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		ShopTestSupport.waitFor(() -> a.findViewById(R.id.info_nickname) != null);
		assertEquals("昵称:newbie", text(a, R.id.info_nickname));
		assertEquals("邮箱:newbie@mail.cn", text(a, R.id.info_email));
		// the server keeps the user: the name is now taken
		HttpURLConnection again = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.root_url)
				+ "/user/regist").openConnection();
		// Posting the same nickname straight to the server must be refused as taken, proving the
		// server kept the new user.
		again.setDoOutput(true);
		again.getOutputStream().write("nickname=newbie&password=x".getBytes("UTF-8"));
		try (InputStream in = again.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("该昵称已被注册"));
		}

		SharedPreferences login = a.getSharedPreferences("login", 0);
		// The server gave the new user id 2, and the task stored it with the nickname.
		assertEquals(2, login.getLong("user_id", -1));
		assertEquals("newbie", login.getString("nick_name", null));
		// the next start reads the stored login
		MBoxApplication.userID = -1;
		MBoxApplication.nickName = MBoxApplication.email = null;
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(2, MBoxApplication.userID);
		assertEquals("newbie", MBoxApplication.nickName);
		assertEquals("newbie@mail.cn", MBoxApplication.email);
	}

	@Test
	public void anEmptyOrTakenNicknameShowsTheServersMessageAndKeepsTheForm() {
		MainActivity a = personalCentreTab();
		register(a, "");
		// An empty nickname is refused with the server's missing-parameter message and nothing is
		// stored.
		assertEquals("缺少参数 nickname", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.regist_nickname));
		assertTrue(a.getSharedPreferences("login", 0).getAll().isEmpty());
		// The nickname demo already exists on the server; the form keeps it and the user stays
		// logged out.
		register(a, "demo");
		assertEquals("该昵称已被注册", ShadowToast.getTextOfLatestToast());
		assertEquals("demo", text(a, R.id.regist_nickname));
		assertEquals(-1, MBoxApplication.userID);
		assertTrue(a.getSharedPreferences("login", 0).getAll().isEmpty());
	}

	@Test
	public void registeringFromACompositeItemOrAReservationGoesOnThere() {
		// Same extras SwitchUtil gives a composite item linking to the personal centre: type -1
		// and complex set.
		Intent complex = new Intent(RuntimeEnvironment.getApplication(), CommContainerFramgentActivity.class)
				.putExtra("type", -1).putExtra("complex", true);
		Activity a = Robolectric.buildActivity(CommContainerFramgentActivity.class, complex).setup().get();
		register(a, "fromitem");
		ShopTestSupport.waitFor(() -> a.findViewById(R.id.info_nickname) != null);
		assertEquals("昵称:fromitem", text(a, R.id.info_nickname));
		// Off a tab page the left button goes back, so the page finishes.
		a.findViewById(R.id.show_left).performClick();
		assertTrue(a.isFinishing());

		// Logging out again makes the reservation page ask for registration first.
		MBoxApplication.userID = -1;
		Intent reserve = new Intent(complex).putExtra("complex", false).putExtra("fromReserve", true)
				.putExtra("serviceName", "洗车").putExtra("serviceDesc", "精洗一次");
		Activity r = Robolectric.buildActivity(CommContainerFramgentActivity.class, reserve).setup().get();
		register(r, "fromreserve");
		ShopTestSupport.waitFor(() -> r.findViewById(R.id.reserve_service_name) != null);
		// After registering, the reservation form shows the service passed in the intent.
		assertEquals("洗车", text(r, R.id.reserve_service_name));
		assertEquals("精洗一次", text(r, R.id.reserve_service_desc));
	}
}
