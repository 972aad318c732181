/*
 * Sends every form POST through one shared xUtils HttpUtils, to URLConfig.SERVER_HOST followed by
 * the action, with a body built from a parameter map. The after-login variants first make sure the
 * shared client's cookie store holds a JSESSIONID cookie. If it is missing, they rebuild it from
 * the session id that AppManager keeps. handleErrorResult turns a failed ResponseData into a
 * toast.
 */
package com.zalvivel.youzi.util;

import android.content.Context;
import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalvivel.youzi.model.base.ResponseData;

import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.lang.reflect.Array;
import java.net.URI;
import java.util.Collection;
import java.util.Map;

/**
 * 网络请求：所有请求都用同一个HttpUtils，登录后的session(JSESSIONID cookie)保存在它的cookie中
 */
public class HttpUtil {

	private static final String SESSION_COOKIE = "JSESSIONID";
	/**
	 * The rebuilt cookie is sent only to request paths under this prefix, following standard
	 * cookie path matching.
	 */
	private static final String SESSION_COOKIE_PATH = "/YoursBack";

	private static HttpUtil instance;

	/**
	 * A single instance, so cookies the server sets on one request go out with later ones.
	 */
	private final HttpUtils httpUtils = new HttpUtils();

	private HttpUtil() {
	}

	public static synchronized HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public HttpClient getHttpClient() {
		return httpUtils.getHttpClient();
	}

	/**
	 * 登录前的请求（登录、注册、验证码等）
	 */
	public void doPost(Context context, String action, Map<String, Object> params, RequestCallBack<String> callBack) {
		// The action string is appended to SERVER_HOST exactly as given.
		httpUtils.send(HttpRequest.HttpMethod.POST, URLConfig.SERVER_HOST + action, buildParams(params), callBack);
	}

	/**
	 * 登录后的请求，带上session
	 */
	public void doPostAfterLogin(Context context, String action, Map<String, Object> params, RequestCallBack<String> callBack) {
		// The cookie has to be in the store before send() builds the request, or this request goes
		// out without a session.
		restoreSessionCookie();
		doPost(context, action, params, callBack);
	}

	/**
	 * 下拉刷新列表的请求，同doPostAfterLogin；刷新状态由调用者在回调中结束
	 */
	public void doPostAfterLoginForRefresh(PullToRefreshListView listView, Context context, String action,
			Map<String, Object> params, RequestCallBack<String> callBack) {
		doPostAfterLogin(context, action, params, callBack);
	}

	/**
	 * 请求失败时的提示：优先显示服务器返回的message
	 */
	public void handleErrorResult(Context context, ResponseData responseData) {
		String message = null;
		if (responseData != null && responseData.getHeader() != null) {
			message = responseData.getHeader().getMessage();
		}
		if (TextUtils.isEmpty(message)) {
			message = "请求失败,请稍后再试！";
		}
		PromptUtil.toast(context, message);
	}

	/**
	 * 程序重启后cookie已经没有了，用保存的session标识补上
	 */
	private void restoreSessionCookie() {
		CookieStore cookieStore = ((AbstractHttpClient) getHttpClient()).getCookieStore();
		// A JSESSIONID already in the store, such as one set by the server earlier in this
		// process, is kept, and the saved id is not applied.
		for (Cookie cookie : cookieStore.getCookies()) {
			if (SESSION_COOKIE.equals(cookie.getName())) {
				return;
			}
		}
		String sessionId = AppManager.getInstance().getSessionId();
		// With no saved session id, nothing is added and the request is sent without a session
		// cookie.
		if (!TextUtils.isEmpty(sessionId)) {
			BasicClientCookie cookie = new BasicClientCookie(SESSION_COOKIE, sessionId);
			// Only the host part of SERVER_HOST, without scheme or port, becomes the cookie
			// domain.
			cookie.setDomain(URI.create(URLConfig.SERVER_HOST).getHost());
			cookie.setPath(SESSION_COOKIE_PATH);
			cookieStore.addCookie(cookie);
		}
	}

	/**
	 * 参数转成表单参数：数组和集合按同名参数重复，null值不发送
	 */
	private RequestParams buildParams(Map<String, Object> params) {
		RequestParams requestParams = new RequestParams("UTF-8");
		if (params == null) {
			return requestParams;
		}
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value == null) {
				continue;
			}
			// java.lang.reflect.Array also covers primitive arrays, e.g. "ids" mapped to int[]{3,
			// 5} is sent as ids=3 and ids=5.
			if (value.getClass().isArray()) {
				for (int i = 0; i < Array.getLength(value); i++) {
					addParam(requestParams, entry.getKey(), Array.get(value, i));
				}
			} else if (value instanceof Collection) {
				for (Object item : (Collection<?>) value) {
					addParam(requestParams, entry.getKey(), item);
				}
			} else {
				addParam(requestParams, entry.getKey(), value);
			}
		}
		return requestParams;
	}

	private void addParam(RequestParams requestParams, String name, Object value) {
		// Null elements inside arrays or collections are skipped like null map values, and every
		// other value is sent as its toString().
		if (value != null) {
			requestParams.addBodyParameter(name, value.toString());
		}
	}
}
