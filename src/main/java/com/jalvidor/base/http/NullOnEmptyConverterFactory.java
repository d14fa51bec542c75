package com.jalvidor.base.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 包装下一个转换器：响应体长度为 0 时直接返回 null，否则交给下一个转换器处理。
 */
class NullOnEmptyConverterFactory extends Converter.Factory {

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
	                                                        Annotation[] annotations,
	                                                        Retrofit retrofit) {
		// nextResponseBodyConverter skips this factory and returns the next registered converter
		// that accepts the type, which is Gson in RetrofitFactory's order. Retrofit throws if no
		// converter accepts it.
		Converter delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
		return new NullOnEmptyConverter(this, delegate);
	}


}
