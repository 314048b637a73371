package cn.ixritia.mmi.mbox_cdlyjd.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import cn.ixritia.mmi.mbox_cdlyjd.app.cache.DBManager;

import java.math.BigDecimal;

public class MBoxApplication extends Application {

	/** -1 while nobody is logged in */
	public static long userID = -1;
	public static String nickName;
	public static String email;
	public static int screenWidth;
	public static float density;
	/** null counts as no freight */
	public static BigDecimal freight;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		density = dm.density;
		// written by RegistTask, so a registered user stays logged in
		SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
		userID = spf.getLong("user_id", -1);
		nickName = spf.getString("nick_name", null);
		email = spf.getString("email", null);
		AppContent.init(this);
		DBManager.init(this);
	}
}
