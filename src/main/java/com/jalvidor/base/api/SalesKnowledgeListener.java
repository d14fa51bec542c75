/*
 * Routes business results to typed hooks. onResponse drops any call whose key is null or whose
 * data is not an ApiResponse, then picks the hook by exact key match. Each hook receives the ok
 * flag and the cast ApiResponse.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.MemberClubAgree;
import com.jalvidor.base.common.entity.MemberClubCons;
import com.jalvidor.base.common.entity.MemberClubInfo;
import com.jalvidor.base.common.entity.SalesKnowledge;
import com.jalvidor.base.common.entity.TenantInfo;
import com.jalvidor.lib.core.BusinessObserver;

/**
 * The member-club results by key: sales knowledge, club info, the club terms and joining the club
 * (ContactManager), and the tenant info (DataNotifier). Each payload is the request's ApiResponse,
 * on failure too. Screens override the hooks they need.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class SalesKnowledgeListener implements BusinessObserver {

    @Override
    public int[] deliveryByManager() {
        return new int[]{1, 3};
    }

    @Override
    public void onResponse(boolean ok, String key, Object data) {
        // The null check is needed because a switch on a null String throws NullPointerException.
        // The instanceof test guards the cast below, so payloads such as the Object arrays other
        // callbacks send are silently dropped.
        if (key == null || !(data instanceof ApiResponse)) {
            return;
        }
        ApiResponse response = (ApiResponse) data;
        switch (key) {
            case MemberClubCallback.SALE_KNOWLEDGE:
                respGetSaleKnowledge(ok, response);
                break;
            case MemberClubCallback.CLUB_INFO:
                respMemberClubInfo(ok, response);
                break;
            case MemberClubCallback.CLUB_CONS:
                respMemberClubCons(ok, response);
                break;
            case MemberClubCallback.CLUB_AGREE:
                respMemberClubAgree(ok, response);
                break;
            // Matched by a string literal rather than a constant, so it must equal the key
            // DataNotifier sends character for character.
            case "tenant/get-tenant-info":
                respTenantInfo(ok, response);
                break;
            // Any other key is ignored, so one listener can share a notifier with unrelated
            // requests.
            default:
                break;
        }
    }

    public void respGetSaleKnowledge(boolean isSuccess, ApiResponse<SalesKnowledge> resp) {
    }

    public void respTenantInfo(boolean isSuccess, ApiResponse<TenantInfo> resp) {
    }

    public void respMemberClubInfo(boolean isSuccess, ApiResponse<MemberClubInfo> resp) {
    }

    public void respMemberClubCons(boolean isSuccess, ApiResponse<MemberClubCons> resp) {
    }

    public void respMemberClubAgree(boolean isSuccess, ApiResponse<MemberClubAgree> resp) {
    }
}
