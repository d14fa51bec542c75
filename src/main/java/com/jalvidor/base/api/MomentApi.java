/*
 * Declares the Retrofit endpoints for moments: posts, likes, comments, three kinds of notices,
 * author home pages, image upload and the community list. Paged lists come in pairs. A "newest"
 * call takes only page_size and returns the first page, and its partner adds last_item_id as a
 * cursor to fetch the page after that item.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.entity.BlogDetailEn;
import com.jalvidor.base.common.entity.DepartmentListEn;
import com.jalvidor.base.common.entity.FocusRequest;
import com.jalvidor.base.common.entity.PostResultEn;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.moment.entity.MomentCommentEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentLikeRequest;
import com.jalvidor.base.ui.moment.entity.MomentNoticeEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.base.ui.moment.entity.MomentRequestEn;
import com.jalvidor.base.ui.moment.entity.MomentZanInfo;
import com.jalvidor.base.ui.moment.entity.UnreadCountEn;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The moment ("microblog") service behind MomentManager, relative to AppConfig.BASE_URL. Each path
 * is the key MomentManager notifies with.
 */
public interface MomentApi {

    /**
     * Takes no parameters, and the unread state comes back as UnreadCountEn.
     */
    @GET("microblog/notices/hasUnRead")
    Call<UnreadCountEn> unreadNotices();

    /** Notified as ACT_GET_FOCUS_DEPARTMENTS. */
    @GET("microblog/follow/department/list")
    Call<DepartmentListEn> focusDepartments();

    /**
     * Returns no body, so callers learn only success or failure.
     */
    @POST("microblog/follow/department")
    Call<Void> followDepartment(@Body FocusRequest request);

    /**
     * Every filter goes in the map, and each entry becomes one name=value query parameter.
     */
    @GET("microblog/list")
    Call<List<MomentEn>> blogList(@QueryMap HashMap<String, String> params);

    @GET("microblog/like/list/newest")
    Call<List<MomentZanInfo>> blogLikeList(@Query("blog_id") long blogId, @Query("page_size") int pageSize);

    /**
     * Continues the like list after lastItemId. The first page comes from blogLikeList, which
     * needs no cursor.
     */
    @GET("microblog/like/list")
    Call<List<MomentZanInfo>> blogLikeListPaged(@Query("blog_id") long blogId, @Query("last_item_id") long lastItemId,
                                                @Query("page_size") int pageSize);

    @GET("microblog/get")
    Call<BlogDetailEn> blogDetail(@Query("blog_id") long blogId);

    /**
     * Like is a POST with a request body, while unlikeBlog is a DELETE addressed only by blog and
     * author id in the query.
     */
    @POST("microblog/like/add")
    Call<Void> likeBlog(@Body MomentLikeRequest request);

    @DELETE("microblog/like/delete")
    Call<Void> unlikeBlog(@Query("blog_id") long blogId, @Query("author_id") long authorId);

    /**
     * Delete and report identify the post only by blog_id. Report is a POST that carries the id in
     * the query, not in a body.
     */
    @DELETE("microblog/delete")
    Call<Void> deleteBlog(@Query("blog_id") long blogId);

    @POST("microblog/inform")
    Call<Void> reportBlog(@Query("blog_id") long blogId);

    @POST("microblog/comment/add")
    Call<Void> addComment(@Body BlogCommentEn comment);

    /**
     * Needs the blog, its author and the comment ids together as query parameters.
     */
    @DELETE("microblog/comment/deleteByCommentUser")
    Call<Void> deleteComment(@Query("blog_id") long blogId, @Query("author_id") long authorId,
                             @Query("comment_id") long commentId);

    @GET("microblog/comment/list/newest")
    Call<List<MomentCommentEn>> commentsNewest(@Query("blog_id") long blogId, @Query("page_size") int pageSize);

    @GET("microblog/comment/list")
    Call<List<MomentCommentEn>> commentsPaged(@Query("blog_id") long blogId, @Query("last_item_id") long lastItemId,
                                              @Query("page_size") int pageSize);

    /**
     * Like, at and comment notices each repeat the same newest/paged pair, with only page_size and
     * last_item_id as parameters.
     */
    @GET("microblog/notices/like/list/newest")
    Call<List<MomentNoticeEn>> likeNoticesNewest(@Query("page_size") int pageSize);

    @GET("microblog/notices/like/list")
    Call<List<MomentNoticeEn>> likeNotices(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    @GET("microblog/notices/at/list/newest")
    Call<List<MomentNoticeEn>> atNoticesNewest(@Query("page_size") int pageSize);

    @GET("microblog/notices/at/list")
    Call<List<MomentNoticeEn>> atNotices(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    @GET("microblog/notices/comment/list/newest")
    Call<List<MomentNoticeEn>> commentNoticesNewest(@Query("page_size") int pageSize);

    @GET("microblog/notices/comment/list")
    Call<List<MomentNoticeEn>> commentNotices(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize);

    @POST("microblog/post")
    Call<PostResultEn> postBlog(@Body MomentRequestEn request);

    /**
     * person_id is a String here, while blog and item ids elsewhere are long.
     */
    @GET("microblog/getBlogHomePageInfo")
    Call<MomentOwnerEn> homePageInfo(@Query("page_size") int pageSize, @Query("person_id") String personId);

    @GET("microblog/listMoreBlogsByAuthor")
    Call<List<MomentEn>> blogsByAuthor(@Query("last_item_id") long lastItemId, @Query("page_size") int pageSize,
                                       @Query("person_id") String personId);

    /**
     * Sends one file part per call, so several photos need one call each.
     */
    @Multipart
    @POST("microblog/uploadImage")
    Call<UploadPhoto> uploadFile(@Part MultipartBody.Part file);

    /** The raw list, so the first page can be cached as text. */
    @GET("community/list")
    Call<ResponseBody> communityList(@QueryMap HashMap<String, String> params);
}
