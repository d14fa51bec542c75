/*
 * Passes a response body on to the next converter unless the body reports a length of exactly 0,
 * in which case it returns null. An unknown length of -1 still goes to the delegate.
 */
package com.jalvidor.base.http;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

class NullOnEmptyConverter implements Converter<ResponseBody, Object>{
	final Converter delegate;
	final NullOnEmptyConverterFactory	factory;

	NullOnEmptyConverter(NullOnEmptyConverterFactory factory, Converter delegate) {
		this.factory = factory;
		this.delegate = delegate;
	}

	@Override
	public Object convert(ResponseBody oBody) throws IOException {
		return oBody.contentLength() == 0 ? null : delegate.convert(oBody);
	}
}
