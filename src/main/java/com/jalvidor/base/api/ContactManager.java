/*
 * Turns app actions on account, profile, sign-in, messages, member club, contacts, feedback,
 * birthdays, mall and logs into asynchronous HTTP calls. Almost every public method fills a
 * request from its arguments, starts the call with enqueue and returns at once. uploadHeadImage
 * instead posts a task to ThreadPool. Results come back later through a callback object. Besides
 * this manager, that object is often given the arguments the caller needs to match a reply to its
 * request, such as an id, a page cursor or the value that was sent. Most list requests ask the
 * server for 20 items at a time.
 */
package com.jalvidor.base.api;

import android.text.TextUtils;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.entity.ChangePasswordRequest;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.common.entity.MessageReadRequest;
import com.jalvidor.base.common.entity.SignatureRequest;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.common.widget.LoginStatistics;
import com.jalvidor.base.http.RetrofitFactory;
import com.jalvidor.base.ui.entity.BirthdayBlessRequest;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.FeedbackAddRequest;
import com.jalvidor.base.ui.entity.Module;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.EnvironmentUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

/**
 * Account, contacts, messages, sign-in, birthday and mall requests of the ApiService, bound to
 * AppConfig.BASE_URL. Each request passes a callback constructed with this instance, which reports
 * the result to observers under the endpoint path.
 */
public class ContactManager extends BusinessManager {
    /**
     * Both service interfaces below are created from this one Retrofit instance, so they share its
     * base URL and configuration. Field initializers run before the constructor body, so both are
     * ready once the constructor returns.
     */
    Retrofit retrofit = RetrofitFactory.createService(AppConfig.BASE_URL);
    public ApiService api = retrofit.create(ApiService.class);
    /**
     * Only the four member-club requests go through this interface. Every other call uses api.
     */
    MemberClubApi clubApi = retrofit.create(MemberClubApi.class);

    /**
     * Feature switches of the logged-in user, copied from the login info.
     */
    public boolean isOpenColleagueCircle;
    public boolean isOpenTopicGroup;
    public boolean isOpenDepartmentReport;

    public ContactManager(ElnAppRuntime appRuntime) {
    }

    /**
     * Percent-encodes a value as UTF-8 for use in a URL, and null becomes the empty string. For
     * example, "a b&c" gives "a+b%26c". Every Java platform supports utf-8, so the catch branch,
     * which would return the raw value, is not reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // account

    public void requestLoginInfo() {
        api.getLoginInfo().enqueue(new LoginInfoCallback(this));
    }

    public void requestBaseData() {
        api.getBaseData().enqueue(new BaseDataCallback(this));
    }

    public void modifyPassword(String oldPassword, String newPassword) {
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.old_pass = oldPassword;
        request.new_pass = newPassword;
        api.changePassword(request).enqueue(new ChangePasswordCallback(this));
    }

    public void updateSignature(String signature, boolean syncMoment) {
        SignatureRequest request = new SignatureRequest();
        request.signature = signature;
        request.sync_moment = syncMoment;
        // The callback gets the signature text that was sent, so the new value travels with the
        // result.
        api.addSignature(request).enqueue(new AddSignatureCallback(this, signature));
    }

    public void updateSex(int sex, String value) {
        // Only the numeric sex reaches the server. The display text in value goes only to the
        // callback, together with the code.
        api.changeSex(sex).enqueue(new ChangeSexCallback(this, sex, value));
    }

    public void updateMaritalStatus(int status, String value) {
        // As with updateSex, the server gets only the status code, and value stays local for the
        // callback.
        api.changeMaritalStatus(status).enqueue(new ChangeMaritalStatusCallback(this, status, value));
    }

    /**
     * Scales and uploads the picture off the calling thread.
     */
    public void uploadHeadImage(File photo) {
        // Returns before the photo is read, so the file must stay in place until the posted task
        // has run.
        ThreadPool.post(new UploadPhotoTask(this, "uploadHeadImage", Thread.NORM_PRIORITY, photo));
    }

    public void getPersonInfo(String userId) {
        // Unlike loadHomePage below, this passes userId to its callback, so the result carries
        // which user it was for.
        api.getHomePageDetailInfo(userId).enqueue(new HomePageDetailCallback(this, userId));
    }

    public void loadHomePage(String userId) {
        api.getHomePageInfo(userId).enqueue(new HomePageInfoCallback(this));
    }

    public void sendValidateCode(String phone) {
        api.sendValidateCode(phone).enqueue(new SendValidateCodeCallback(this, phone));
    }

    public void bindMobilePhone(String phone, String code) {
        // Two-argument form of the binding call, without a user name. bindPhone below uses the
        // three-argument form.
        api.bindMobilePhone(phone, code).enqueue(new BindMobileCallback(this, phone, code));
    }

    /**
     * The binding sent with the user name, for a user who is not logged in yet.
     */
    public void bindPhone(String phone, String code, String userName) {
        // The user name is URL-encoded before it is sent, and a null name goes out as an empty
        // string.
        api.bindMobilePhone(phone, code, encode(userName)).enqueue(new PhoneBindCallback(this, phone, code));
    }

    public void unbindMobilePhone(String phone) {
        api.unbindMobilePhone(phone).enqueue(new UnbindMobileCallback(this, phone));
    }

    public void bindEmail(String email, String code) {
        api.bindEmail(email, code).enqueue(new BindEmailCallback(this));
    }

    public void requestBindEmailResult() {
        api.getBindEmailResult().enqueue(new BindEmailResultCallback(this));
    }

    public void unbindEmail(String email) {
        api.unbindEmail(email).enqueue(new UnbindEmailCallback(this));
    }

    public void requestVersionInfo() {
        // The absolute URL is built here and passed to the call, rather than left to a path on the
        // service.
        api.getVersionInfo(AppConfig.BASE_URL + "app/version/getNewest").enqueue(new VersionUpdateCallback(this));
    }

    // sign-in and daily tasks

    public void requestSignState() {
        api.isTodaySignin().enqueue(new TodaySigninCallback(this));
    }

    /**
     * With fromServer false the given task is reported back once the sign is accepted.
     */
    public void requestSign(boolean fromServer, DailyTask task) {
        api.signin().enqueue(new SigninCallback(this, fromServer, task));
    }

    public void requestSignInHistory(int year, int month) {
        // Builds year-month with zero padding. For example, year 12 and month 5 give "0012-05".
        // Locale.US keeps the digits ASCII whatever the device locale is. Neither value is
        // range-checked, so month 13 is sent as "-13".
        api.getSigninList(String.format(Locale.US, "%04d-%02d", year, month)).enqueue(new SigninListCallback(this));
    }

    public void requestDailyTasks() {
        api.getDailyTasks().enqueue(new EverydayTasksCallback(this));
    }

    public void takeWelfare(String param) {
        // The raw param is kept in extras while the encoded form goes to the server, so observers
        // see the value exactly as it was given.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putString("param", param);
        api.takeWelfare(encode(param)).enqueue(new TakeWelfareCallback(this, apiResponse));
    }

    // home, messages and badges

    public void loadBadgeInfo() {
        api.getHasNewMessage().enqueue(new NewMsgCallback(this, false));
    }

    public void requestHomeAds(int type) {
        api.getAdvertisement(type).enqueue(new HomeAdCallback(this));
    }

    public void requestLoginAds(String tenantCode) {
        api.getHomePageAdvertisement(tenantCode).enqueue(new HomeAdPageCallback(this));
    }

    // member club

    /**
     * The club's ads of one type (9 the banner, 10 the club list), apart from the home banner.
     */
    public void requestEliteList(int type) {
        // This hits the same endpoint as requestHomeAds, but EliteListCallback reports under its
        // own key with the type set. EliteListener then hands that type back, so several lists can
        // be told apart.
        api.getAdvertisement(type).enqueue(new EliteListCallback(this, type));
    }

    public void requestSaleKnowledge() {
        // All four club requests share MemberClubCallback and differ only by the constant passed
        // to it.
        clubApi.getSaleKnowledge().enqueue(new MemberClubCallback<>(this, MemberClubCallback.SALE_KNOWLEDGE));
    }

    public void requestMemberClubInfo() {
        clubApi.getClubInfo().enqueue(new MemberClubCallback<>(this, MemberClubCallback.CLUB_INFO));
    }

    public void requestClubCons() {
        clubApi.getClubCons().enqueue(new MemberClubCallback<>(this, MemberClubCallback.CLUB_CONS));
    }

    public void requestClubAgree() {
        clubApi.agreeClub().enqueue(new MemberClubCallback<>(this, MemberClubCallback.CLUB_AGREE));
    }

    public void requestAnnouncements(int index) {
        // The argument order differs between these two calls: announcements pass the page size and
        // then the index, while messages pass the index and then the size. Both ask for 20.
        api.getAnnouncements(20, index).enqueue(new AnnouncementsCallback(this, index));
    }

    public void requestMessages(int index) {
        api.getMessages(index, 20).enqueue(new HomeMessageCallback(this));
    }

    public void refreshMessageBadge() {
        api.getMessageBadge().enqueue(new MessageBadgeCallback(this));
    }

    /**
     * Joins the ids with commas and no spaces, keeping duplicates and order. For example, ids 4, 7
     * and 4 give "4,7,4". An empty list gives the empty string, and a null list throws
     * NullPointerException.
     */
    private static String joinIds(List<HomeMessageEn> messages) {
        StringBuilder ids = new StringBuilder();
        for (HomeMessageEn message : messages) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(message.id);
        }
        return ids.toString();
    }

    /**
     * The ids go out as one comma-separated path segment; the badge is fetched again afterwards.
     */
    public void markRead(List<HomeMessageEn> messages) {
        MessageReadRequest request = new MessageReadRequest();
        request.is_read = true;
        // The same list object goes to the callback along with the joined ids, so the reply can be
        // applied to exactly those messages.
        api.markMessagesRead(joinIds(messages), request).enqueue(new MessageReadCallback(this, messages));
    }

    public void deleteMessages(List<HomeMessageEn> messages) {
        // Deletion sends only the joined ids, with no request body.
        api.deleteMessages(joinIds(messages)).enqueue(new MessageIdsCallback(this, messages));
    }

    public void markAllRead() {
        MessageReadRequest request = new MessageReadRequest();
        request.is_read = true;
        // Sends the same is_read body as markRead, but with no ids.
        api.markAllMessagesRead(request).enqueue(new ReadAllCallback(this));
    }

    public void requestCustomizedDisplay(String keys) {
        api.getCustomizedDisplay(keys).enqueue(new CustomizedDisplayCallback(this));
    }

    public void requestExternalApps() {
        api.getExternalAppList().enqueue(new ExternalAppListCallback(this));
    }

    public void requestExternalModules() {
        api.getExternalModuleList().enqueue(new ExternalModuleCallback(this, new ApiResponse<List<Module>>()));
    }

    // contacts and departments

    public void requestContacts() {
        // Only the top level is fetched here. Deeper levels come through loadSubItems, one
        // department per call.
        api.getTopDepartments().enqueue(new TopDepartmentCallback(this));
    }

    /**
     * elementId is the tree key the loaded items belong to; it comes back in extras.
     */
    public void loadSubItems(String departmentId, String elementId) {
        ApiResponse<ContactListResult> apiResponse = new ApiResponse<>();
        apiResponse.extras.putString("elementId", elementId);
        api.getStaffAndDepartment(departmentId).enqueue(new StaffDepartmentCallback(this, apiResponse));
    }

    public void searchContacts(String name, int count) {
        // The name is URL-encoded, so a null name is sent as the empty string.
        api.searchStaff(encode(name), count).enqueue(new StaffByNameCallback(this));
    }

    public void requestDepartments(String keyword, int lastId) {
        // The server gets the encoded keyword, while the callback gets the raw one.
        api.getDepartments(20, lastId, encode(keyword)).enqueue(new DepartmentCallback(this, keyword));
    }

    public void requestSubdivisions(int rootId, int pageNo) {
        api.getSubdivisions(rootId, 20).enqueue(new SubdivisionCallback(this, rootId, pageNo));
    }

    // feedback and notice comments

    /**
     * The type comes back with the result, so the screen can tell which form it answers.
     */
    public void submitFeedback(String type, String content) {
        FeedbackAddRequest request = new FeedbackAddRequest();
        request.type = type;
        request.content = content;
        api.addFeedback(request).enqueue(new FeedbackAddCallback(this, type));
    }

    /**
     * startId comes back with the result, so a late reply to an older request can be told apart.
     */
    public void getFeedbackHistory(long startId, int count) {
        api.listFeedbacks(startId, count).enqueue(new FeedbackListCallback(this, startId));
    }

    /**
     * The article id comes back with the result.
     */
    public void addNoticeComment(String articleId, String content) {
        // Sent as a plain map, so the body carries exactly the keys article_id and content.
        Map<String, String> comment = new HashMap<>();
        comment.put("article_id", articleId);
        comment.put("content", content);
        api.addComment(comment).enqueue(new CommentAddCallback(this, articleId));
    }

    // birthdays

    public void requestBirthdayIndex() {
        api.getBirthdayIndex(20).enqueue(new BirthdayIndexCallback(this));
    }

    public void requestBirthdayToday(int page) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.extras.putInt("page", page);
        // The page is stored in extras for the callback and is also sent, with a page size of 20.
        api.getBirthdayTodayList(page, 20).enqueue(new BirthdayTodayCallback(this, apiResponse));
    }

    public void requestBlessmePersons(String birthday, long lastId) {
        // In this call lastId comes before birthday, though in this method's signature it comes
        // after. Both values also go to the callback.
        api.getBlessmePersons(lastId, birthday, 20).enqueue(new BlessmePersonsCallback(this, birthday, lastId));
    }

    public void requestBlessCount() {
        api.getBlessCountBefore().enqueue(new BlessCountCallback(this));
    }

    public void sendBirthdayBless(BirthdayBlessRequest request) {
        api.sendBirthdayBless(request).enqueue(new BirthdayBlessCallback(this));
    }

    // mall, rewards and levels

    public void exchangeProduct(String productId, int amount) {
        api.exchangeProduct(productId, amount).enqueue(new ExchangeCallback(this, productId, amount));
    }

    public void requestExchangeableProducts(int lastId) {
        // Like the experience and level lists below, this pages by lastId with 20 items, and
        // lastId returns with the result.
        api.getExchangeableProducts(lastId, 20).enqueue(new ExchangeableProductsCallback(this, lastId));
    }

    public void requestExchangedHistory(int lastId) {
        api.getExchangedHistory(lastId, 20).enqueue(new ExchangedHistoryCallback(this, lastId));
    }

    public void requestProductDetail(String productId) {
        api.getProductDetail(productId).enqueue(new ProductDetailCallback(this, productId));
    }

    public void requestHotProducts(String productId) {
        api.getHotProducts(productId).enqueue(new HotProductsCallback(this, productId));
    }

    public void requestExpList(int lastId) {
        api.getExpList(lastId, 20).enqueue(new ExpListCallback(this, lastId));
    }

    public void requestLevelDescriptions(int lastId) {
        api.getLevelDescriptions(lastId, 20).enqueue(new LevelDescriptionCallback(this, lastId));
    }

    public void requestStimulateRules() {
        api.getStimulateRules().enqueue(new StimulateRulesCallback(this));
    }

    // logs and statistics

    /**
     * The log file is deleted once the server has it.
     */
    public void uploadLog(File logFile, String logDate) {
        // The whole file becomes the part body, typed text/plain, under the form field file with
        // the file's own name. OkHttp reads the file only when the request is written, so it must
        // not be deleted before the upload ends.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), logFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", logFile.getName(), body);
        String tenantCode = CacheManager.getInstance().getString("tenantCode", "");
        // TextUtils.isEmpty also catches a null tenant code from the cache, so the server receives
        // the empty string instead.
        api.uploadLog(EnvironmentUtils.getDeviceId(), TextUtils.isEmpty(tenantCode) ? "" : tenantCode, logDate, part)
                .enqueue(new LogUploadCallback(this, logFile, new ApiResponse<Void>()));
    }

    /**
     * A failed upload hands the statistics back to observers, so the batch can be sent again.
     */
    public void uploadLoginStatistics(LoginStatistics statistics) {
        // Only the records are sent, but the whole statistics object goes to the callback so it
        // can be handed back.
        api.uploadLoginStatistics(statistics.records).enqueue(new StatisticsUploadCallback(this, false, statistics));
    }
}
