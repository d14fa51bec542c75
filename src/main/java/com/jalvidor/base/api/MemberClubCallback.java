package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.http.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivers one member-club reply under its path as key. The payload is always the ApiResponse;
 * data is the reply's body and stays null on failure.
 */
class MemberClubCallback<T> extends ResponseCallback<T> {

    static final String SALE_KNOWLEDGE = "memberClub/getSaleKnowledge";
    static final String CLUB_INFO = "memberClub/getClubInfo";
    static final String CLUB_CONS = "memberClub/getClubCons";
    static final String CLUB_AGREE = "memberClub/agreeClub";

    final ContactManager manager;
    final String key;
    final ApiResponse<T> response = new ApiResponse<>();

    MemberClubCallback(ContactManager manager, String key) {
        this.manager = manager;
        this.key = key;
        response.key = key;
    }

    @Override
    public void onSuccess(Call<T> call, Response<T> response, int code) {
        this.response.data = response.body();
        manager.notifyObserver(true, key, this.response);
    }

    @Override
    public void onError(Call<T> call, Throwable t, Response<T> response, int code) {
        manager.notifyObserver(false, key, this.response);
    }
}
