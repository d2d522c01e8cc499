/*
 * Three public methods build a JSON or form body and hand it to post, which enqueues the request
 * on OkHttp and parses a successful body with Gson into cls. deliver then posts the outcome to the
 * main looper, so callbacks run only when that looper runs. A bad URL, a network error, a non-2xx
 * status, a parse error or a null parse all end in onFailure.
 */
package com.garvobex.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvobex.sdk.util.BtsdkLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步 POST，响应体由 Gson 解析为 cls 后在主线程回调
 */
public class OkHttpUtil {
	private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
	private static OkHttpUtil instance;
	private final OkHttpClient client = new OkHttpClient();
	private final Gson gson = new Gson();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so concurrent first calls still create one instance; ctx is not used.
	 */
	public static synchronized OkHttpUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new OkHttpUtil();
		}
		return instance;
	}

	public Gson getGson() {
		return gson;
	}

	public void postJsonDataAsyn(String url, String json, OkHttpCallBack callBack, Class<?> cls) {
		post(url, RequestBody.create(json, JSON), callBack, cls);
	}

	public void postJsonDataAsynUncode(String url, Map<String, String> params, OkHttpCallBack callBack, Class<?> cls) {
		// The map is sent as a JSON object, e.g. {"a":"1"}, in the same way as postJsonDataAsyn.
		post(url, RequestBody.create(gson.toJson(params), JSON), callBack, cls);
	}

	public void postFormDataAsyn(String url, Map<String, String> params, OkHttpCallBack callBack, Class<?> cls) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are sent as empty fields.
			form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		post(url, form.build(), callBack, cls);
	}

	private void post(String url, RequestBody body, final OkHttpCallBack callBack, final Class<?> cls) {
		Request request;
		try {
			request = new Request.Builder().url(url).post(body).build();
		} catch (IllegalArgumentException e) {
			BtsdkLog.e("bad url " + url);
			deliver(callBack, null, true);
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				BtsdkLog.e("request failed " + call.request().url() + " : " + e.getMessage());
				deliver(callBack, null, true);
			}

			@Override
			public void onResponse(Call call, Response response) {
				Object result = null;
				try {
					String text = response.body().string();
					BtsdkLog.d("response " + response.code() + " : " + text);
					// A non-2xx body is logged but left unparsed, so the caller sees onFailure.
					if (response.isSuccessful()) {
						// Gson gives null for an empty body, which also counts as failure below.
						result = gson.fromJson(text, cls);
					}
				} catch (Exception e) {
					BtsdkLog.e("response not parsed : " + e.getMessage());
				} finally {
					// Closed in finally so the response is released even when reading or parsing
					// throws.
					response.close();
				}
				deliver(callBack, result, result == null);
			}
		});
	}

	private void deliver(final OkHttpCallBack callBack, final Object result, final boolean failed) {
		// OkHttp calls back on its own threads; posting here moves the callback to the main
		// thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (failed) {
					callBack.onFailure();
				} else {
					callBack.onResponse(result);
				}
			}
		});
	}
}
