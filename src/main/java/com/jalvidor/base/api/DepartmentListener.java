/*
 * Turns untyped notifications into typed method calls: onResponse matches the key string and
 * unpacks data into arguments. data is either a single object or an Object[] whose slots hold the
 * arguments in order. Slots that are absent at the end fall back to 0 or null. All the typed
 * methods are empty.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.entity.CommunityEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.lib.core.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches MomentManager's notifications by key to typed callbacks. The keys must match those
 * MomentManager passes to notifyObserver. Subclasses override only the callbacks they need.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DepartmentListener implements BusinessObserver {

    // A subclass can set this, for example in its constructor, to change the delivery types the
    // manager uses.
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        // Delivery type 2 is used unless a subclass sets deliveryTypes before the first call.
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{2};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean ok, String key, Object data) {
        // A null key can match no branch, so it is dropped early. Unknown keys pass through all
        // the branches and are ignored.
        if (key == null) {
            return;
        }
        // Wraps a single value in a one-slot array so every branch can index a[0], and null data
        // gives a one-slot array holding null. For example, follow/department data {dept, 2} gives
        // state 2, while dept alone gives state 0.
        Object[] a = data instanceof Object[] ? (Object[]) data : new Object[]{data};
        if ("ACT_GET_FOCUS_DEPARTMENTS".equals(key)) {
            // This branch uses data itself, not a[0], so a value of the wrong type throws
            // ClassCastException out of onResponse.
            onDepartmentsLoaded(ok, (List<DepartmentEntity>) data);
        } else if ("microblog/follow/department".equals(key)) {
            onDepartmentChanged(ok, (DepartmentEntity) a[0], a.length > 1 ? (Integer) a[1] : 0);
        } else if ("microblog/comment/add".equals(key)) {
            // Success carries the commented moment, failure the server's result.
            onCommentAdded(ok, data instanceof MomentEn ? (MomentEn) data : null,
                    data instanceof BlogCommentResultEn ? (BlogCommentResultEn) data : null);
        } else if ("microblog/post".equals(key)) {
            // The second slot is optional, and a moment sent alone gives a null result.
            onPublishMoment(ok, (MomentEn) a[0], a.length > 1 ? (BlogCommentResultEn) a[1] : null);
        } else if ("microblog/getBlogHomePageInfo".equals(key)) {
            onHomePageInfo(ok, (String) a[0], a.length > 1 ? (MomentOwnerEn) a[1] : null);
        } else if ("microblog/listMoreBlogsByAuthor".equals(key)) {
            // a[1] must be a Long: an Integer in that slot throws ClassCastException when it is
            // cast.
            onMoreBlogsByAuthor(ok, (String) a[0], a.length > 1 ? (Long) a[1] : 0,
                    a.length > 2 ? (ArrayList<MomentEn>) a[2] : null);
        } else if ("microblog/uploadImage".equals(key)) {
            // Expects the ApiResponse itself, not an array wrapping it.
            onUploadPhotos(ok, (ApiResponse<List<UploadPhoto>>) data);
        } else if ("community/list".equals(key)) {
            // Unlike the other branches, a first slot that is not a Long gives a lastId of 0
            // instead of throwing.
            onCommunityListLoaded(ok, a[0] instanceof Long ? (Long) a[0] : 0, a.length > 1 ? (List<CommunityEn>) a[1] : null);
        }
    }

    public void onDepartmentsLoaded(boolean success, List<DepartmentEntity> departments) {
    }

    /**
     * state is the follow state that was sent: 2 follows, 0 unfollows.
     */
    public void onDepartmentChanged(boolean success, DepartmentEntity department, int state) {
    }

    public void onCommentAdded(boolean success, MomentEn moment, BlogCommentResultEn result) {
    }

    public void onPublishMoment(boolean success, MomentEn moment, BlogCommentResultEn result) {
    }

    public void onHomePageInfo(boolean success, String personId, MomentOwnerEn owner) {
    }

    public void onMoreBlogsByAuthor(boolean success, String personId, long lastId, ArrayList<MomentEn> moments) {
    }

    public void onUploadPhotos(boolean success, ApiResponse<List<UploadPhoto>> response) {
    }

    public void onCommunityListLoaded(boolean success, long lastId, List<CommunityEn> items) {
    }
}
