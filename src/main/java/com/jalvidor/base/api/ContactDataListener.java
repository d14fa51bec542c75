/*
 * Turns account, contact, sign-in, message and mall notifications into calls on typed hooks that
 * are empty here. onResponse drops a null key, sends any AccountEvent payload to onAccountEvent
 * whatever its key, and otherwise wraps the payload as an array of slots and switches on the key.
 * Slot 0 is read directly, and later slots only after a length check, so a single-object payload
 * still reaches slot 0. Slots that are cast to Integer must hold a non-null Integer, because they
 * are unboxed to int. Keys with no case are dropped.
 */
package com.jalvidor.base.api;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.common.entity.HomePageInfo;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.common.widget.AccountEvent;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.entity.Announcement;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.ExchangeOrderEn;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.jalvidor.base.ui.entity.FeedbackEn;
import com.jalvidor.base.ui.entity.HomeBadgeInfo;
import com.jalvidor.base.ui.entity.ItemRecordEn;
import com.jalvidor.base.ui.entity.LevelEn;
import com.jalvidor.base.ui.entity.MallDetailEn;
import com.jalvidor.base.ui.entity.UserProfileEn;
import com.jalvidor.base.ui.home.entity.AdvertisementEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.lib.core.BusinessObserver;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches ContactManager's notifications by key to typed callbacks. The keys must match those
 * ContactManager and its callbacks pass to notifyObserver. Subclasses override only the callbacks
 * they need.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ContactDataListener implements BusinessObserver {

    // Null until deliveryByManager first runs; the default this class supplies is {1}, where
    // AnswerCallback supplies {3}.
    protected int[] deliveryTypes;

    @Override
    public int[] deliveryByManager() {
        // Delivery type 1 is used unless a subclass sets deliveryTypes before the first call.
        if (deliveryTypes == null) {
            deliveryTypes = new int[]{1};
        }
        return deliveryTypes;
    }

    @Override
    public void onResponse(boolean ok, String key, Object data) {
        // The null-key test comes before the AccountEvent test, so an AccountEvent with a null key
        // is dropped too.
        if (key == null) {
            return;
        }
        // The key is not looked at for an AccountEvent, so any key carrying one ends here and
        // never reaches the switch.
        if (data instanceof AccountEvent) {
            onAccountEvent(ok, (AccountEvent) data);
            return;
        }
        Object[] a = data instanceof Object[] ? (Object[]) data : new Object[]{data};
        switch (key) {
            case "account/getLoginInfo":
                onLoginInfoLoaded(ok, (LoginUser) data);
                break;
            case "account/getHomePageInfo":
                onHomePageLoaded(ok, (HomePageInfo) data);
                break;
            case "account/getHomePageDetailInfo":
                // A bare String payload becomes a one-slot array. It is then taken as the userId
                // and the profile is null.
                onGetPersonInfo(ok, (String) a[0], a.length > 1 ? (UserProfileEn) a[1] : null);
                break;
            case "account/changePass":
                // Only the flag is passed; the payload is ignored.
                onPasswordChanged(ok);
                break;
            case "account/addSignature":
                onSignatureUpdated(ok, (String) data);
                break;
            case "account/changeSex":
                // Both values need at least two slots; with fewer the hook gets 0 and null. The
                // marital-status case below follows the same rule.
                onUpdateSex(ok, a.length > 1 ? (Integer) a[0] : 0, a.length > 1 ? (String) a[1] : null);
                break;
            case "account/changeMaritalStatus":
                onUpdateMaritalStatus(ok, a.length > 1 ? (Integer) a[0] : 0, a.length > 1 ? (String) a[1] : null);
                break;
            case "account/uploadPhoto":
                onUploadHeadImage(ok, (ApiResponse<UploadPhoto>) data);
                break;
            case "account/getSigninList":
                // The dates always come from slot 0. The flag is true only when a second slot
                // holds Boolean.TRUE.
                onSignInHistory(ok, (ArrayList<CustomDate>) a[0], a.length > 1 && Boolean.TRUE.equals(a[1]));
                break;
            case "account/isTodaySignin":
                onSignStateChanged(ok, Boolean.TRUE.equals(data));
                break;
            case "account/signin":
                // fromServer is true only when slot 0 is Boolean.TRUE; the task needs a second
                // slot.
                onSignResult(ok, Boolean.TRUE.equals(a[0]), a.length > 1 ? (DailyTask) a[1] : null);
                break;
            case "announcement/hasNewMsg":
                onBadgeInfoLoaded(ok, (HomeBadgeInfo) data);
                break;
            case "advertisement/get":
                onAdsLoaded(ok, (ArrayList<AdvertisementEn>) data);
                break;
            case "department/listTopDepartment":
                onDepartmentsLoaded(ok, (ArrayList<DepartmentEn>) data);
                break;
            case "staff/listStaffAndDepartment":
                onSubItemsLoaded(ok, (ApiResponse<ContactListResult>) data);
                break;
            case "staff/listStaffByStaffName":
                onContactsLoaded(ok, (ArrayList<ContactEn>) data);
                break;
            case "userfeedback/add":
                onSubmitFeedback(ok, (String) data);
                break;
            case "userfeedback/listFeedBackByCreateBy":
                // The request id is taken only when slot 0 is a Number, and is 0 otherwise.
                onGetFeedbackHistory(ok, a[0] instanceof Number ? ((Number) a[0]).longValue() : 0,
                        a.length > 1 ? (List<FeedbackEn>) a[1] : null);
                break;
            case "comment/add":
                onNoticeCommentAdded(ok, (String) data);
                break;
            case "app/version/getNewest":
                onVersionChecked(ok, (VersionEn) data);
                break;
            case "everydayTask/listTasks":
                onDailyTasksLoaded(ok, (List<DailyTask>) data);
                break;
            case "account/sendValidateCode":
                onValidateCodeSent(ok, (String) data);
                break;
            case "account/bindMobilePhone":
                // The phone comes from slot 0 and the code from slot 2; slot 1 is skipped. For
                // example, {phone, x, 5} gives code 5, and a payload with fewer than three slots
                // gives 0.
                onMobileBound(ok, (String) a[0], a.length > 2 ? (Integer) a[2] : 0);
                break;
            case "account/unbindMobilePhone":
                onMobileUnbound(ok, (String) data);
                break;
            case "account/bindEmail":
                onEmailBound(ok);
                break;
            case "account/getBindEmailResult":
                onBindEmailResult(ok, (String) data);
                break;
            case "account/unbindEmail":
                onEmailUnbound(ok);
                break;
            case "wel/getExpList":
                // Slot 0 is unboxed directly with no length or type check. The level-description
                // case below reads slot 0 the same way.
                onExpListLoaded(ok, (Integer) a[0], a.length > 1 ? (List<ItemRecordEn>) a[1] : null);
                break;
            case "wel/listLevelDescription":
                onLevelDescriptionsLoaded(ok, (Integer) a[0], a.length > 1 ? (List<LevelEn>) a[1] : null);
                break;
            case "everydayTask/takeWelfare":
                onWelfareTaken(ok, (ApiResponse) data);
                break;
            case "announcements":
                // Slot 0 counts as the page only when it is an Integer; otherwise the page is 0.
                onAnnouncementsLoaded(ok, a[0] instanceof Integer ? (Integer) a[0] : 0, a.length > 1 ? (List<Announcement>) a[1] : null);
                break;
            case "message":
                onMessagesLoaded(ok, (List<HomeMessageEn>) data);
                break;
            case "ACT_PUT_MESSAGE_READ":
            // Both keys share one hook. A payload that is not a List reaches it as null.
            case "message/read-all":
                onMessagesRead(ok, data instanceof List ? (List<HomeMessageEn>) data : null);
                break;
            case "mall/listExchangeableProducts":
                // Uses the same rule as announcements: the slot 0 cursor, or 0 when slot 0 is not
                // an Integer. Exchange history below does the same.
                onProductsLoaded(ok, a[0] instanceof Integer ? (Integer) a[0] : 0, a.length > 1 ? (List<ExchangeableProduct>) a[1] : null);
                break;
            case "mall/listExchangedHistory":
                onExchangeHistoryLoaded(ok, a[0] instanceof Integer ? (Integer) a[0] : 0, a.length > 1 ? (List<ExchangeOrderEn>) a[1] : null);
                break;
            case "mall/getProductDetail":
                onProductDetailLoaded(ok, (String) a[0], a.length > 1 ? (MallDetailEn) a[1] : null);
                break;
            case "mall/exchange":
                // The product id comes from slot 0 and the message from slot 2; slot 1 is skipped,
                // so two slots give a null message.
                onProductExchanged(ok, (String) a[0], a.length > 2 ? (String) a[2] : null);
                break;
            // Unmatched keys produce no call.
            default:
                break;
        }
    }

    // Receives every AccountEvent payload with a non-null key, whatever that key is.
    public void onAccountEvent(boolean success, AccountEvent event) {
    }

    public void onLoginInfoLoaded(boolean success, LoginUser user) {
    }

    public void onHomePageLoaded(boolean success, HomePageInfo homePageInfo) {
    }

    // profile is null when the payload had only one slot.
    public void onGetPersonInfo(boolean success, String userId, UserProfileEn profile) {
    }

    public void onPasswordChanged(boolean success) {
    }

    public void onSignatureUpdated(boolean success, String signature) {
    }

    // sex is 0 and value null when fewer than two slots arrived.
    public void onUpdateSex(boolean success, int sex, String value) {
    }

    public void onUpdateMaritalStatus(boolean success, int status, String value) {
    }

    public void onUploadHeadImage(boolean success, ApiResponse<UploadPhoto> response) {
    }

    /**
     * isFirstSign is true when the reply carries a sign-in reward with both experience and gold.
     */
    public void onSignInHistory(boolean success, ArrayList<CustomDate> dates, boolean isFirstSign) {
    }

    public void onSignStateChanged(boolean success, boolean signed) {
    }

    /**
     * fromServer is true when the sign was sent to the server, so task is the server's reply.
     */
    public void onSignResult(boolean success, boolean fromServer, DailyTask task) {
    }

    public void onBadgeInfoLoaded(boolean success, HomeBadgeInfo data) {
    }

    public void onAdsLoaded(boolean success, ArrayList<AdvertisementEn> ads) {
    }

    public void onDepartmentsLoaded(boolean success, ArrayList<DepartmentEn> departments) {
    }

    /**
     * extras "elementId" holds the tree key the request was made for.
     */
    public void onSubItemsLoaded(boolean success, ApiResponse<ContactListResult> response) {
    }

    public void onContactsLoaded(boolean success, ArrayList<ContactEn> contacts) {
    }

    public void onSubmitFeedback(boolean success, String feedbackType) {
    }

    // requestId is 0 unless slot 0 was a Number.
    public void onGetFeedbackHistory(boolean success, long requestId, List<FeedbackEn> items) {
    }

    public void onNoticeCommentAdded(boolean success, String articleId) {
    }

    public void onVersionChecked(boolean success, VersionEn version) {
    }

    public void onDailyTasksLoaded(boolean success, List<DailyTask> tasks) {
    }

    /** extras "param": what was taken. */
    public void onWelfareTaken(boolean success, ApiResponse response) {
    }

    /** index: the page asked for. */
    public void onAnnouncementsLoaded(boolean success, int index, List<Announcement> announcements) {
    }

    public void onMessagesLoaded(boolean success, List<HomeMessageEn> messages) {
    }

    /** messages: those marked read, or null when all were. */
    public void onMessagesRead(boolean success, List<HomeMessageEn> messages) {
    }

    /** lastId: the cursor asked for (0 the first page). */
    public void onProductsLoaded(boolean success, int lastId, List<ExchangeableProduct> products) {
    }

    // lastId is 0 when slot 0 was not an Integer.
    public void onExchangeHistoryLoaded(boolean success, int lastId, List<ExchangeOrderEn> orders) {
    }

    // detail is null when the payload had a single slot.
    public void onProductDetailLoaded(boolean success, String productId, MallDetailEn detail) {
    }

    /** message: the server's answer to show. */
    public void onProductExchanged(boolean success, String productId, String message) {
    }

    public void onValidateCodeSent(boolean success, String phone) {
    }

    /** errorCode is the server's code of a refused binding, 0 when there is none. */
    public void onMobileBound(boolean success, String phone, int errorCode) {
    }

    // phone is the payload itself, cast to String.
    public void onMobileUnbound(boolean success, String phone) {
    }

    public void onEmailBound(boolean success) {
    }

    /** email is the address bound now, empty when none is. */
    public void onBindEmailResult(boolean success, String email) {
    }

    public void onEmailUnbound(boolean success) {
    }

    /** lastId is the one the page was asked for by. */
    public void onExpListLoaded(boolean success, int lastId, List<ItemRecordEn> records) {
    }

    // lastId is slot 0 unboxed; levels are null when only one slot arrived.
    public void onLevelDescriptionsLoaded(boolean success, int lastId, List<LevelEn> levels) {
    }
}
