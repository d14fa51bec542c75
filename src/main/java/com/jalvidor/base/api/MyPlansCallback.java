/*
 * Reports the live history list under "live", then raises the cached "max_live_id" to the largest
 * item id seen. This callback never lowers that value.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

class MyPlansCallback extends ResponseCallback<List<LiveHistoryItem>> {
    final DataNotifier notifier;
    final ApiResponse apiResponse;

    MyPlansCallback(DataNotifier dataNotifier, ApiResponse apiResponse) {
        this.notifier = dataNotifier;
        this.apiResponse = apiResponse;
    }

    @Override
    public void onSuccess(Call<List<LiveHistoryItem>> call, Response<List<LiveHistoryItem>> response, int code) {
        List<LiveHistoryItem> list = response.body();
        this.apiResponse.data = list;
        // Observers are notified before the cache update, so they cannot rely on "max_live_id"
        // already reflecting this list.
        this.notifier.notifyObserver(true, "live", this.apiResponse);
        if (list != null) {
            // Remember the highest live id seen so far
            try {
                long storedMaxId = CacheManager.getInstance().getLong("max_live_id", 0L);
                long maxId = storedMaxId;
                for (LiveHistoryItem liveHistoryItem : list) {
                    if (liveHistoryItem.getId() > maxId) {
                        maxId = liveHistoryItem.getId();
                    }
                }
                // With a stored 100 and ids 90, 120 and 110, the loop ends at 120 and writes it.
                // If every id is 100 or less, nothing is written.
                if (maxId > storedMaxId) {
                    CacheManager.getInstance().putLong("max_live_id", maxId).apply();
                }
            } catch (Exception e) {
                // Any exception while reading or writing the cache is printed and dropped, and the
                // observer has already been told of success.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call<List<LiveHistoryItem>> call, Throwable throwable, Response<List<LiveHistoryItem>> response, int code) {
        this.notifier.notifyObserver(false, "live", this.apiResponse);
    }
}
