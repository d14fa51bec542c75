/*
 * Routes Retrofit results by outcome: status 200 goes straight to onSuccess, any other status is
 * first read and acted on by handleErrorResponse, and transport failures go through onFailure. The
 * toastEnabled and errorShown flags are shared across these paths on one instance, so a callback
 * that turns toasts off during one call keeps them off for later calls. Subclasses implement
 * onSuccess and may override onError or the older four-argument onFailure.
 */
package com.jalvidor.base.http;

import android.text.TextUtils;
import android.util.Pair;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.LoginProtocol;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.entity.BaseResponse;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.GsonUtil;
import com.jalvidor.lib.util.StringUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base Retrofit callback. It shows error toasts for failed calls, then always passes the outcome
 * to onSuccess or onError.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

	/**
	 * getUrlKey builds this from the first call it sees and then reuses it, so one instance
	 * reports the same key for any later call.
	 */
	protected String urlKey;

	protected boolean toastEnabled = false;

	/**
	 * Set whenever a toast is shown; nothing here clears it again.
	 */
	protected boolean errorShown = false;

	public ResponseCallback() {
		this.toastEnabled = true;
	}

	public ResponseCallback(boolean toastEnabled) {
		this.toastEnabled = toastEnabled;
	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		int code = response.code();
		FLog.d("DXCallback", "onResponse() url[" + getUrlKey(call) + "]" + code);
		// Only exactly 200 counts as success, so other 2xx codes such as 204 take the error path.
		if (code == 200) {
			onSuccess(call, response, code);
		} else {
			ResponseBody oErr = response != null ? response.errorBody() : null;
			handleErrorResponse(code, oErr);
			onError(call, null, response, code);
		}
	}

	protected void handleErrorResponse(int code, ResponseBody oErr) {
		String oString = "";
		if (oErr != null) {
			BufferedSource oDetach = oErr.source();
			try {
				// Loads the whole error body into the source's buffer. If this fails, the stack
				// trace is printed and whatever was already buffered is still read below.
				oDetach.request(Long.MAX_VALUE);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Buffer oBuf = oDetach.buffer();

			try {
				// Reads from a clone so the buffered bytes stay in the body for any later reader.
				oString = oBuf.clone().readString(Charset.forName("UTF-8"));
				FLog.d("DXCallback", "noHttpOK() " + oString.replaceAll("[\\\\]+n[\\\\]+t", "\n\t"));
			} catch (Throwable oE) {
				oE.printStackTrace();
			}
		}

		BaseResponse oResponse = null;
		try {
			// With no error body the string is still empty. Only JsonSyntaxException is caught,
			// and it leaves oResponse null.
			oResponse = GsonUtil.fromJson(oString, BaseResponse.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		String oMsg = "";
		// A 403 logs the user out through the login protocol and shows no toast.
		if (code == 403) {
			AppRuntime oAppRuntime = BaseApplication.getInstance().getAppRuntime();
			LoginProtocol oLoginProtocol = (LoginProtocol) oAppRuntime.getManager(0);
			oLoginProtocol.logout(oAppRuntime, false);

		} else if (code == 502) {
			if (toastEnabled) {
				ToastUtil.showLongToast(BaseApplication.getInstance(),
						BaseApplication.getInstance().getString(R.string.error_network) + "(502)");
				errorShown = true;
			}
		} else {
			if (oResponse != null) {
				oMsg = oResponse.message;
				// A 402 with errorCode 10000 turns toasts off for this instance, so this message
				// and any later error on the same callback stay silent.
				if (code == 402 && oResponse.errorCode == 10000) {
					toastEnabled = false;
				}
				if (!TextUtils.isEmpty(oMsg) && toastEnabled) {
					ToastUtil.showToast(BaseApplication.getInstance(), oMsg);
					errorShown = true;
				}
			}
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// A null throwable skips both the toast and the log, but onError still runs below.
		if (t != null) {
			if (toastEnabled) {
				ToastUtil.showLongToast(BaseApplication.getInstance(),
						BaseApplication.getInstance().getString(R.string.error_network));
				errorShown = true;
			}
			FLog.d("DXCallback", "onFailure() url[" + getUrlKey(call) + "]" + t.getMessage());
		}
		// Transport failures reach onError with no response and code -1.
		onError(call, t, null, -1);
	}

	public abstract void onSuccess(Call<T> call, Response<T> response, int code);

	public void onError(Call<T> call, Throwable t, Response<T> response, int code) {
		onFailure(call, t, response, code);
	}

	/**
	 * The older callbacks override this form instead of onError; it runs only when onError
	 * is not overridden.
	 */
	public void onFailure(Call<T> call, Throwable t, Response<T> response, int code) {
	}

	public final String getUrlKey(Call<T> call) {
		if (urlKey == null) {
			Pair<String, String> temp = AppConfig.splitUrl(call.request().url().toString());
			urlKey = temp.first + "/" + StringUtils.getUrlBodyTag(temp.second);
		}
		return urlKey;
	}
}
