/*
 * Sends the app's HTTP requests and hands replies to a MyHttpCallBack. post and post2 add a
 * request time, sign the map with an uppercased Tools.setMd5 digest, encrypt the JSON of the whole
 * map with AESUtil into one "content" form field, and POST it to the base path plus the operation
 * name. The reply is decrypted, checked for the logged-out status, and passed to onResponse, with
 * onFinish called after the reply or failure is handled. post2 also takes Object values and sends
 * a cached token header. The two upload methods post the caller's RequestParams unchanged and
 * return the raw body.
 */
package com.braberio.onlinehospitaldoctor.request.httpUtils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.DemoHelper;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.InterfaceConstants;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.ui.activity.login.LoginActivity;
import com.braberio.onlinehospitaldoctor.util.ToastUtils;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 发送http请求的类
 */
public abstract class MyHttpUtils {

	/**
	 * 请求服务器的最底层方法,请求的返回在myHttpCallBack回调方法中的onResponse方法中
	 * @param activity
	 * @param relRequestUrl
	 * @param mapParams
	 * @param myHttpCallBack
	 */
	public static void post(final Activity activity, String relRequestUrl, Map<String, String> mapParams, final MyHttpCallBack myHttpCallBack) {
		// The query after "?" stays empty because the parameters travel in the POST body.
		String requestUrl = InterfaceConstants.getBaseHttpUrl() + relRequestUrl + "?";//拼接url
		String content = "";
		Date day = new Date();
		// SimpleDateFormat uses the device's default time zone, so this is local time, not UTC.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data = df.format(day);
		// Added before signing so the sign covers the timestamp; the caller's map is changed in
		// place and afterwards also holds sign.
		mapParams.put("requesttime", data);
        AsyncHttpClient client = new AsyncHttpClient(Tools.getSchemeRegistry());

        // The digest is taken before sign is in the map, then uppercased, and the uppercased form
        // is what goes into the map.
        String sign = Tools.setMd5(Utils.formatParaMap(mapParams));
		mapParams.put("sign", sign.toUpperCase());
		Log.v("heng_signStr",sign.toUpperCase());

        RequestParams params = new RequestParams();
		try {
			// If encryption throws, content stays empty and the request is still posted with an
			// empty content field.
			content =AESUtil.encrypt(JSON.toJSONString(mapParams));
			Log.v("heng_content2",AESUtil.encrypt(JSON.toJSONString(mapParams)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The whole signed map, sign included, travels inside this single field; no other form
		// fields are sent.
		params.add("content",content);
		client.post(requestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String date = "";
					try {
						// The decrypted text is what both the logout check and the caller read.
						date = AESUtil.decrypt(responseBody);
					} catch (Exception e) {
						e.printStackTrace();
						// an unreadable reply is a failed request (onFinish still runs)
						myHttpCallBack.onFailure();
						return;
					}
					// Runs before onResponse, so a logged-out reply starts the logout and still
					// reaches the caller; if Gson throws on a malformed reply, onResponse is
					// skipped while finally still calls onFinish.
					getIsLoginOut(activity, date, myHttpCallBack);//判断当前是否失去权限
					myHttpCallBack.onResponse(date);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					myHttpCallBack.onFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Log.v("errorCode",statusCode+"");
				// Same order as the success path: a result callback first, then onFinish.
				myHttpCallBack.onFailure();
				myHttpCallBack.onFinish();
			}
		});
	}


	/**
	 * 请求服务器的最底层方法,请求的返回在myHttpCallBack回调方法中的onResponse方法中
	 *
	 * @param activity
	 * @param relRequestUrl
	 * @param mapParams
	 * @param myHttpCallBack
	 */
	public static void post2(final Activity activity, String relRequestUrl, Map<String, Object> mapParams, final MyHttpCallBack myHttpCallBack) {
		String requestUrl = InterfaceConstants.getBaseHttpUrl() + relRequestUrl + "?";//拼接url
		String content = "";
		Date day = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String data = df.format(day);
		mapParams.put("requesttime", data);
		AsyncHttpClient client = new AsyncHttpClient(Tools.getSchemeRegistry());

		// TextUtils.isEmpty treats both null and "" as empty, so the header goes out only for a
		// non-empty cached token; the token is not part of the signed map.
		if (!TextUtils.isEmpty(UserCache.getToken(activity))){
			client.addHeader("token",UserCache.getToken(activity));
		}
		// From here the steps match post, except that the Object-valued map is formatted by
		// formatParaMap2.
		String sign = Tools.setMd5(Utils.formatParaMap2(mapParams));
		mapParams.put("sign", sign.toUpperCase());
		Log.v("heng_signStr",sign.toUpperCase());

		RequestParams params = new RequestParams();
		try {
			content =AESUtil.encrypt(JSON.toJSONString(mapParams));
			Log.v("heng_content2",AESUtil.encrypt(JSON.toJSONString(mapParams)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("content",content);
		client.post(requestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String date = "";
					try {
						date = AESUtil.decrypt(responseBody);
					} catch (Exception e) {
						e.printStackTrace();
						// an unreadable reply is a failed request (onFinish still runs)
						myHttpCallBack.onFailure();
						return;
					}
					getIsLoginOut(activity, date, myHttpCallBack);//判断当前是否失去权限
					myHttpCallBack.onResponse(date);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					myHttpCallBack.onFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				Log.v("errorCode",statusCode+"");
				myHttpCallBack.onFailure();
				myHttpCallBack.onFinish();
			}
		});
	}

	/**
	 * 请求服务器的最底层方法,上传视频的方法 请求的返回在myHttpCallBack回调方法中的onResponse方法中
	 *
	 * @param activity
	 * @param myHttpCallBack
	 */
	public static void upLoadVideo(final Activity activity, RequestParams params,final MyHttpCallBack myHttpCallBack) {
		// No request time, sign, encryption or token: the caller's params go to the upload address
		// unchanged, and the reply is neither decrypted nor checked for logout.
		String requestUrl = InterfaceConstants.getUpVideoBaseHttpUrl() ;//拼接url
		AsyncHttpClient client = new AsyncHttpClient(Tools.getSchemeRegistry());
		client.post(requestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// new String(byte[]) decodes with the platform default charset.
					Log.v("heng_response",new String(responseBody));
					myHttpCallBack.onResponse(new String(responseBody));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					myHttpCallBack.onFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				myHttpCallBack.onFailure();
				myHttpCallBack.onFinish();
			}
		});
	}

	/**
	 * 请求服务器的最底层方法,上传图片的方法 请求的返回在myHttpCallBack回调方法中的onResponse方法中
	 *
	 * @param activity
	 * @param myHttpCallBack
	 */
	public static void upLoadImgs(final Activity activity, RequestParams params,final MyHttpCallBack myHttpCallBack) {
		// Same flow as upLoadVideo, differing only in the image upload address.
		String requestUrl = InterfaceConstants.getUpImageBaseHttpUrl() ;//拼接url
		AsyncHttpClient client = new AsyncHttpClient(Tools.getSchemeRegistry());
		client.post(requestUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Log.v("heng_response",new String(responseBody));
					myHttpCallBack.onResponse(new String(responseBody));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					myHttpCallBack.onFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				myHttpCallBack.onFailure();
				myHttpCallBack.onFinish();
			}
		});
	}

	/**
	 * 判断当前权限是否过期，过期退出登录
	 * @param activity
	 * @param date
	 */
	private static void getIsLoginOut(Activity activity, String date, MyHttpCallBack myHttpCallBack) {

		// Gson maps the decrypted JSON onto BaseCommonResp; only its status and message are read.
		BaseCommonResp baseCommonResp = new Gson().fromJson(date, BaseCommonResp.class);
		// an empty body parses to null
		if (baseCommonResp != null && HttpMessage.ResultCode.Loginout.equals(baseCommonResp.getStatus())) {
			// Only status -100003 reaches here; a null status compares safely because equals is
			// called on the constant.
			ToastUtils.showToast(activity,baseCommonResp.getMessage());
			logout(activity, baseCommonResp.getMessage());

		}
	}

	/**
	 * 退出登录
	 * @param toast
	 */
	private static void logout(final Activity activity, String toast) {

		// Local cleanup and the jump to the login screen happen only in onSuccess, after
		// DemoHelper reports the logout done.
		DemoHelper.getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				UserCache.clear(activity);

				Intent intent=new Intent(activity, LoginActivity.class);
				// CLEAR_TASK with NEW_TASK empties the task so LoginActivity becomes its only
				// activity; finish then also ends the current one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}
}
