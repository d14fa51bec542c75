/*
 * Adds a fixed set of headers to every request that passes through the OkHttp client, mixing
 * constants with values read when the call is made. Session values come from the cache on each
 * request, while the locale comes from a static field.
 */
package com.jalvidor.base.http;

import android.text.TextUtils;

import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.device.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
	/**
	 * Read once when the class loads, so a later change of display locale reaches requests only if
	 * this public field is reassigned.
	 */
	public static String locale = EnvironmentUtils.getDisplayLocale();
	@Override
	public Response intercept(Chain chain) throws IOException {
		Request original = chain.request();

		Request.Builder builder = original.newBuilder()
				.header("Charset", "UTF-8")
				.header("Content-Type", "application/json");

		// The ticket is read from the cache on every request, so a ticket stored after login is
		// sent on the next call without rebuilding the client.
		builder.header("ticket", CacheManager.getInstance().getString("ticket"));
		builder.header("tenantId", CacheManager.getInstance().getString("tenantId"));
		builder.header("version", "2.7");
		builder.header("tenant_code", "EXAMPLECO");
		builder.header("os", "android");
		builder.header("app_version", DeviceUtil.VERSION);
		builder.header("is_saas", TextUtils.isEmpty("EXAMPLECO") ? "1" : "0");
		builder.header("locale", locale);

		Request request = builder.build();
		return chain.proceed(request);
	}
}
