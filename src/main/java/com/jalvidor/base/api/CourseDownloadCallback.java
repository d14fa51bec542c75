/*
 * Reads a download response body into a String and hands it to observers through the holder under
 * the download key. A read failure is routed into onError, so observers get one failure
 * notification and holder.data is not set.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Response;
import retrofit2.Call;

import java.io.IOException;

import okhttp3.ResponseBody;

class CourseDownloadCallback extends ResponseCallback<ResponseBody> {

    final DataNotifier owner;
    final ApiResponse holder;

    CourseDownloadCallback(DataNotifier owner, ApiResponse holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response, int code) {
        // If reading the body throws IOException, observers get the failure notification.
        String result = "";
        try {
            // string() reads the whole body at once, and the result reaches holder.data only after
            // the read succeeds.
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            onError(call, e, response, code);
            // Returning here stops the success notification from following the failure that
            // onError has already sent.
            return;
        }
        holder.data = result;
        owner.notifyObserver(true, "plan/{planID}/solution/{solutionID}/course/{courseID}/download", holder);
    }

    @Override
    public void onError(Call<ResponseBody> call, Throwable throwable, Response<ResponseBody> response, int code) {
        owner.notifyObserver(false, "plan/{planID}/solution/{solutionID}/course/{courseID}/download", holder);
    }
}
