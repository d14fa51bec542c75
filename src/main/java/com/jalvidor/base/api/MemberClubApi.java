/*
 * A Retrofit interface whose paths are the MemberClubCallback key constants. A request's path
 * therefore doubles as the key its result is notified under and that SalesKnowledgeListener
 * switches on.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.MemberClubAgree;
import com.jalvidor.base.common.entity.MemberClubCons;
import com.jalvidor.base.common.entity.MemberClubInfo;
import com.jalvidor.base.common.entity.SalesKnowledge;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The member-club requests of ContactManager, on the same server as ApiService.
 */
public interface MemberClubApi {

    @GET(MemberClubCallback.SALE_KNOWLEDGE)
    Call<SalesKnowledge> getSaleKnowledge();

    @GET(MemberClubCallback.CLUB_INFO)
    Call<MemberClubInfo> getClubInfo();

    @GET(MemberClubCallback.CLUB_CONS)
    Call<MemberClubCons> getClubCons();

    /**
     * The agree call is a POST with no body and no parameters.
     */
    @POST(MemberClubCallback.CLUB_AGREE)
    Call<MemberClubAgree> agreeClub();
}
