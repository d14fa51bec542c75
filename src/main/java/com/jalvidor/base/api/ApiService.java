/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. A Retrofit instance builds the
 * implementation and resolves each relative path against its base URL. Each method returns an
 * unstarted Call, which the caller runs with execute or enqueue. Bodies and typed results pass
 * through the converter registered on that instance, Call<Void> methods discard the response body,
 * and Call<ResponseBody> methods return raw bytes. No state is kept between calls, and paging
 * values are supplied by the caller on every request.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.common.db.entity.LoginStatistic;
import com.jalvidor.base.common.entity.BindEmailResult;
import com.jalvidor.base.common.entity.ChangePasswordRequest;
import com.jalvidor.base.common.entity.CustomizedDisplay;
import com.jalvidor.base.common.entity.DepartmentPage;
import com.jalvidor.base.common.entity.ExchangeResult;
import com.jalvidor.base.common.entity.ExternalAppList;
import com.jalvidor.base.common.entity.ExternalModuleList;
import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.MessageBadge;
import com.jalvidor.base.common.entity.MessageReadRequest;
import com.jalvidor.base.common.entity.SigninList;
import com.jalvidor.base.common.entity.SignatureRequest;
import com.jalvidor.base.common.entity.SubdivisionList;
import com.jalvidor.base.common.entity.TodaySigninStatus;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.TopDepartmentList;
import com.jalvidor.base.ui.entity.Announcement;
import com.jalvidor.base.ui.entity.BaseData;
import com.jalvidor.base.ui.entity.BirthdayBlessRequest;
import com.jalvidor.base.ui.entity.BirthdayIndex;
import com.jalvidor.base.ui.entity.BirthdayPerson;
import com.jalvidor.base.ui.entity.BlessmePerson;
import com.jalvidor.base.ui.entity.CalendarDayEn;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.jalvidor.base.ui.entity.FeedbackAddRequest;
import com.jalvidor.base.ui.entity.FeedbackEn;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.base.ui.entity.ItemRecordEn;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.base.ui.entity.ProductEn;
import com.jalvidor.base.ui.entity.RewardConfigEn;
import com.jalvidor.base.ui.entity.UserProfileEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.base.ui.versionupdate.VersionEn;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ApiService {

    @GET("account/getLoginInfo")
    Call<LoginUser> getLoginInfo();
    /**
     * The result is left unparsed, so the caller reads the bytes itself and must close the
     * ResponseBody to release the connection.
     */
    @GET("advertisement/get")
    Call<ResponseBody> getAdvertisement(@Query("type") int type);
    /**
     * Paged by page number rather than by item id; both are primitive ints, so they are always
     * sent, including zero.
     */
    @GET("birthday/getBirthListToday")
    Call<List<BirthdayPerson>> getBirthdayTodayList(@Query("page") int page,
                                                          @Query("page_count") int page_count);

    /**
     * Because keyword has encoded = true, Retrofit inserts it verbatim, so the caller must
     * percent-encode it first or spaces, ampersands and non-ASCII text reach the URL unescaped; a
     * null keyword drops the parameter entirely.
     */
    @GET("department")
    Call<DepartmentPage> getDepartments(@Query("page_size") int page_size,
                                        @Query("last_item_id") int last_item_id,
                                        @Query(value = "keyword", encoded = true) String keyword);

    @GET("userfeedback/listFeedBackByCreateBy")
    Call<List<FeedbackEn>> listFeedbacks(@Query("last_item_id") long lastItemId,
                                         @Query("page_count") int pageCount);

    /**
     * The department id becomes a path segment, which Retrofit percent-encodes; the page size here
     * is a long, unlike the int sizes elsewhere.
     */
    @GET("department/{idRootDepartment}/subdivision")
    Call<SubdivisionList> getSubdivisions(@Path("idRootDepartment") long idRootDepartment,
                                          @Query("page_size") long pageSize);

    @GET("birthday/getBlessmePersons")
    Call<List<BlessmePerson>> getBlessmePersons(@Query("last_item_id") long lastItemId,
                                                @Query("birthday") String birthday,
                                                @Query("page_count") int pageCount);

    /**
     * Only the HTTP status reports success, since Void discards whatever body the server returns.
     */
    @POST("account/changePass")
    Call<Void> changePassword(@Body ChangePasswordRequest request);

    @PUT("message/read-all")
    Call<Void> markAllMessagesRead(@Body MessageReadRequest request);

    @POST("account/addSignature")
    Call<Void> addSignature(@Body SignatureRequest request);

    @POST("birthday/birthdayBless")
    Call<Void> sendBirthdayBless(@Body BirthdayBlessRequest request);

    @POST("userfeedback/add")
    Call<Void> addFeedback(@Body FeedbackAddRequest request);

    @GET("advertisement/get-home-page")
    Call<ResponseBody> getHomePageAdvertisement(@Query("tenantCode") String tenantCode);

    /**
     * staff_name is also sent unencoded, so the caller escapes it before the call.
     */
    @GET("staff/listStaffByStaffName")
    Call<List<ContactEn>> searchStaff(@Query(value = "staff_name", encoded = true) String staff_name,
                                      @Query("page_count") int pageCount);
    /**
     * ids fills a single path segment that Retrofit percent-encodes, so a slash inside it cannot
     * add path levels; Retrofit rejects a null value with an IllegalArgumentException.
     */
    @PUT("message/{ids}")
    Call<Void> markMessagesRead(@Path("ids") String ids, @Body MessageReadRequest request);

    @GET("account/bindEmail")
    Call<Void> bindEmail(@Query("email") String email,
                         @Query("code") String code);

    /**
     * Same endpoint as the two-argument overload below, with an extra user_name that is sent
     * unencoded and must be escaped by the caller.
     */
    @GET("account/bindMobilePhone")
    Call<Void> bindMobilePhone(@Query("mobile_phone") String mobilePhone,
                               @Query("validate_code") String validateCode,
                               @Query(value = "user_name", encoded = true) String userName);

    @Multipart
    @POST("logging/upload")
    Call<Void> uploadLog(@Query("deviceId") String deviceId,
                         @Query("tenantCode") String tenantCode,
                         @Query("logDate") String logDate,
                         @Part MultipartBody.Part file);

    /**
     * The whole list goes as one request body; an empty list still produces a request.
     */
    @POST("statistics/loginStatistics/add")
    Call<Void> uploadLoginStatistics(@Body List<LoginStatistic> statistics);

    /**
     * Each map entry is serialized into the body by the converter, so both keys and values must be
     * strings.
     */
    @POST("comment/add")
    Call<Void> addComment(@Body Map<String,String> comments);

    /**
     * As with the log upload, the caller supplies the named part, and the parsed UploadPhoto is
     * the only result.
     */
    @Multipart
    @POST("account/uploadPhoto")
    Call<UploadPhoto> uploadPhoto(@Part MultipartBody.Part file);

    @GET("announcement/hasNewMsg")
    Call<HomeBadgeInfo> getHasNewMessage();
    @GET("birthday/getBirthdayIndex")
    Call<BirthdayIndex> getBirthdayIndex(@Query("page_count") int page_count);

    /**
     * The cursor is an int here while several other listings take a long, so ids above
     * Integer.MAX_VALUE cannot be passed to this method.
     */
    @GET("wel/getExpList")
    Call<List<ItemRecordEn>> getExpList(@Query("last_item_id") int lastItemId, @Query("page_count") int pageCount);

    @GET("wel/listLevelDescription")
    Call<List<LevelEn>> getLevelDescriptions(@Query("last_item_id") long last_item_id,
                                             @Query("page_count") int count);

    @GET("account/unbindEmail")
    Call<Void> unbindEmail(@Query("email") String email);

    /**
     * Although a GET, this request carries the exchange itself; exchange_num is sent as given,
     * with no bound checked in this interface.
     */
    @GET("mall/exchange")
    Call<ExchangeResult> exchangeProduct(@Query("product_id") String productId,
                                         @Query("exchange_num") int exchangeNum);

    /**
     * Without user_name, that parameter is simply absent from the URL.
     */
    @GET("account/bindMobilePhone")
    Call<Void> bindMobilePhone(@Query("mobile_phone") String mobilePhone,
                               @Query("validate_code") String validateCode);
    @GET("account/getBaseData")
    Call<BaseData> getBaseData();
    @GET("account/changeSex")
    Call<Void> changeSex(@Query("sex") int sex);

    /**
     * size comes before index in the argument order, so swapping them still compiles and silently
     * asks for a different page.
     */
    @GET("announcements")
    Call<List<Announcement>> getAnnouncements(@Query("size") int size, @Query("index") int index);
    /**
     * keys is one query value, so any set of keys must already be joined into a single string by
     * the caller.
     */
    @GET("customizeddisplay/get")
    Call<CustomizedDisplay> getCustomizedDisplay(@Query("keys") String keys);

    @GET("everydayTask/listTasks")
    Call<List<DailyTask>> getDailyTasks();

    @GET("account/changeMaritalStatus")
    Call<Void> changeMaritalStatus(@Query("marital_status") int status);

    @GET("mall/listExchangeableProducts")
    Call<List<ExchangeableProduct>> getExchangeableProducts(@Query("last_item_id") int lastItemId,
                                                            @Query("page_count") int pageCount);
    @GET("staff/listStaffAndDepartment")
    Call<ContactListResult> getStaffAndDepartment(@Query("department_id") String departmentId);

    @GET("birthday/getBlessCountBefore")
    Call<List<CalendarDayEn>> getBlessCountBefore();

    @GET("mall/listExchangedHistory")
    Call<List<ExchangeOrderEn>> getExchangedHistory(@Query("last_item_id") int lastItemId,
                                                    @Query("page_count") int pageCount);

    /**
     * param is inserted without encoding, so the caller must escape any reserved characters in it.
     */
    @GET("everydayTask/takeWelfare")
    Call<Void> takeWelfare(@Query(value = "param", encoded = true) String param);

    @GET("account/getBindEmailResult")
    Call<BindEmailResult> getBindEmailResult();

    /**
     * The argument named pageIndex is sent under the query name index.
     */
    @GET("message")
    Call<List<HomeMessageEn>> getMessages(@Query("index") int pageIndex, @Query("size") int size);
    @GET("account/getHomePageInfo")
    Call<HomePageInfo> getHomePageInfo(@Query("user_id") String userId);

    @GET("department/listTopDepartment")
    Call<TopDepartmentList> getTopDepartments();

    @GET("account/getSigninList")
    Call<SigninList> getSigninList(@Query("month") String month);
    @GET("account/signin")
    Call<DailyTask> signin();

    @GET("account/getHomePageDetailInfo")
    Call<UserProfileEn> getHomePageDetailInfo(@Query("user_id") String userId);

    @GET("account/isTodaySignin")
    Call<TodaySigninStatus> isTodaySignin();

    @GET("mall/getProductDetail")
    Call<MallDetailEn> getProductDetail(@Query("product_id") String productId);

    @GET("wel/listStimulateRules")
    Call<RewardConfigEn> getStimulateRules();

    @GET("mall/listHotProducts")
    Call<List<ProductEn>> getHotProducts(@Query("product_id") String productId);
    @GET("external/app/list")
    Call<ExternalAppList> getExternalAppList();
    @GET("account/sendValidateCode")
    Call<Void> sendValidateCode(@Query("mobile_phone") String phone);

    @GET("message/badge")
    Call<MessageBadge> getMessageBadge();
    @GET("account/unbindMobilePhone")
    Call<Void> unbindMobilePhone(@Query("mobile_phone") String mobilePhone);

    @GET("external/module/list")
    Call<ExternalModuleList> getExternalModuleList();

    /**
     * No path is set on the annotation; the given url decides the target, where an absolute URL
     * bypasses the base URL and a relative one is resolved against it.
     */
    @GET
    Call<VersionEn> getVersionInfo(@Url String url);

    /**
     * The response is parsed into a map from parameter name to flag; a name missing from the map
     * yields null on lookup, not false.
     */
    @GET("common/param/log-lock")
    Call<Map<String, Boolean>> getLogLockParams();
    /**
     * Uses the same single-segment id rules as marking messages read, but with DELETE and no body.
     */
    @DELETE("message/{ids}")
    Call<Void> deleteMessages(@Path("ids") String ids);
}
