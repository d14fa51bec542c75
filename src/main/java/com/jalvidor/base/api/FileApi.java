/*
 * Declares Retrofit file-transfer calls that take a full URL on each request instead of a path
 * under the base URL. PUT and POST upload a raw request body, and GET downloads a file.
 */
package com.jalvidor.base.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi {
    @PUT
    Call<ResponseBody> updateFile(
            @Url String url,
            @Body RequestBody requestBody);

    @POST
    Call<ResponseBody> uploadFile(@Url String url,
                                  @Body RequestBody requestBody);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url,
                                    @QueryMap Map<String, String> options);
}
