/*
 * Builds a Retrofit instance for a given base URL, and every instance shares one OkHttp client
 * that carries the header interceptor. Responses pass through the empty-body converter before
 * Gson. Callbacks run on the app's thread pool rather than the main thread.
 */
package com.jalvidor.base.http;

import com.jalvidor.lib.thread.ThreadPool;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
	private static OkHttpClient client = new OkHttpClient.Builder()
			.addInterceptor(new HeaderInterceptor())
			.build();
	public static Retrofit createService(String baseUrl) {
		return new Retrofit.Builder()
				.baseUrl(baseUrl)
				.addConverterFactory(new NullOnEmptyConverterFactory()) // 响应体为空时返回 null，不再交给后面的转换器解析
				.addConverterFactory(GsonConverterFactory.create())
				.callbackExecutor(ThreadPool.getThreadsExecutor())
				.client(client)
				.build();
	}
}
