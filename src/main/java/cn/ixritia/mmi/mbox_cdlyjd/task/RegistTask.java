/*
 * Registers a new user from the registration fragment and, on success, logs that user in and
 * routes to the screen the registration came from. doInBackground posts the nickname, password,
 * email and phone as a URL-encoded form body. On success it copies the returned id, nickname and
 * email into MBoxApplication's static fields. onPostExecute then saves those fields in the login
 * preferences and picks the next screen from the fragment's from flags. errormsg is written on the
 * worker thread and read on the UI thread, and it starts as a generic failure message.
 */
package cn.ixritia.mmi.mbox_cdlyjd.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.ixritia.mmi.mbox_cdlyjd.app.AppContent;
import cn.ixritia.mmi.mbox_cdlyjd.app.MBoxApplication;
import cn.ixritia.mmi.mbox_cdlyjd.module.CommContainerFramgentActivity;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.PersonalInfo;
import cn.ixritia.mmi.mbox_cdlyjd.module.center.RegistPage;
import cn.ixritia.mmi.mbox_cdlyjd.module.reserve.ReserveFromActivity;
import cn.ixritia.mmi.mbox_cdlyjd.templete.SwitchUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.StringUtil;
import cn.ixritia.mmi.mbox_cdlyjd.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegistTask  extends AsyncTask<String , Integer, Integer>{
	
	public static final String  TASK_NAME = "/user/regist";
	
	private RegistPage registPage;
	
	private ProgressDialog dialog;

	/**
	 * This message is shown on any failure. It is replaced only when the server reports
	 * success=false with an errormsg, so blank replies and exceptions show the default.
	 */
	private String errormsg = "注册失败";
	
	public RegistTask(RegistPage registPage){
		this.registPage = registPage;
	}
	
	
	 
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(registPage.getActivity());
		dialog.setMessage("正在提交注册...");
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so after
				// a cancel no preferences are saved and no routing is done.
				cancel(true);
				ToastUtil.showToast(registPage.getActivity(),"您取消了注册...");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		super.onPreExecute();
	}



	@Override
	protected Integer doInBackground(String... params) {
		// The code is 1 on success, the server's errcode when success is false, and -1 on a blank
		// reply or an exception. onPostExecute treats anything other than 1 as a failure.
		int resultCode = -1;
		String url = new StringBuilder(AppContent.getInstance().getRootURL()).append(TASK_NAME).toString();
		// the form goes in the request's body, so that the password stays out of the URL
		String form = new StringBuilder("nickname=").append(encodeParam(params[0])).append("&password=")
				.append(encodeParam(params[1])).append("&email=").append(encodeParam(params[2])).append("&phone=")
				.append(encodeParam(params[3])).toString();
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(form, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {
					resultCode = resultObj.getJSONObject("data").getInt("errcode");
					// If errormsg is missing, this throws and the catch sets -1, so the default
					// message stays.
					errormsg = resultObj.getString("errormsg");
				} else {
					JSONObject data = resultObj.getJSONObject("data");
					long id = data.getLong("id");
					String nickName = data.getString("nickname");
					String email = data.getString("email");
					// These static fields hold the app-wide login state. The order tasks, for
					// example, read MBoxApplication.userID to build their requests.
					MBoxApplication.userID = id;
					MBoxApplication.nickName = nickName;
					MBoxApplication.email = email;
					resultCode = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -1;
		} finally {
			client.close();
		}
		return resultCode;
	}

	/**
	 * Percent-encodes one form value as UTF-8; for example, "a b&c" becomes "a+b%26c".
	 * String.valueOf turns a null into the text null instead of failing. Java requires every
	 * platform to support UTF-8, so the wrapped exception is not expected.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		if(result.intValue() == 1){
			ToastUtil.showToast(registPage.getActivity(),"注册成功");
			// commit() writes synchronously, so the saved login is stored before the screen
			// changes.
			SharedPreferences spf = registPage.getActivity()
					.getSharedPreferences("login", Context.MODE_PRIVATE);
			spf.edit().putLong("user_id", MBoxApplication.userID).putString("nick_name",
					MBoxApplication.nickName).putString("email", MBoxApplication.email).commit();
			
			//如果是从个人中心过来需要关闭本页面进入个人中心页面
			if(registPage.fromComplex){
				// The flags are checked in order, so fromComplex wins over fromProductPage and
				// fromReserve when more than one is set. The complex flag is passed on to the
				// personal info fragment.
				Fragment fragment =  new PersonalInfo();
	 			Bundle bundle = new Bundle();
	 			bundle.putBoolean("complex", registPage.fromComplex);
	 			fragment.setArguments(bundle);
	 			CommContainerFramgentActivity activity =  (CommContainerFramgentActivity) registPage.getActivity();
	 			activity.changeFragment(fragment);
	 		//如果是从产品页面过来需关闭本页面
			}else if(registPage.fromProductPage){
				registPage.getActivity().finish();
			//如果是从预约页面过来需要进入预约页面
			}else if(registPage.fromReserve){
				// Carries every booking value the registration fragment holds on to the reserve
				// form fragment, under the same key names.
				Fragment fragment = new ReserveFromActivity();
				Bundle bundle  = new Bundle();
				bundle.putInt("bookCountFlag", registPage.bookCountFlag);
				bundle.putInt("bookTimeFlag", registPage.bookTimeFlag);
				//时间段内容
				bundle.putString("bookTimeStart", registPage.bookTimeStart);
				bundle.putString("bookTimeEnd", registPage.bookTimeEnd);
				bundle.putString("bookMHour", registPage.bookMHour);
				bundle.putString("bookAHour", registPage.bookAHour);
				/** 预约参数 **/
				bundle.putInt("storeFlag", registPage.storeFlag);
				bundle.putString("services", registPage.services);
				//服务描述
				bundle.putString("serviceDesc", registPage.serviceDesc);
				//服务图片
				bundle.putString("bookPic", registPage.bookPic);
				//服务名称
				bundle.putString("serviceName", registPage.serviceName);
				bundle.putInt("reserveId", registPage.reserveId);
				//服务人数
				bundle.putInt("serviceCount", registPage.serviceCount);
				
				fragment.setArguments(bundle);
				CommContainerFramgentActivity activity =  (CommContainerFramgentActivity) registPage.getActivity();
	 			activity.changeFragment(fragment);
				
			}else{
				 // When no origin flag is set, SwitchUtil.backFragmentLogin() decides the next
				 // screen.
				 SwitchUtil.backFragmentLogin();
			} 
		}else{
			ToastUtil.showToast(registPage.getActivity(), errormsg);
		}
		super.onPostExecute(result);
	}
	
}
