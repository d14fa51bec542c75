/*
 * Drives ContactManager against a local stub server and checks both sides of each call: the path,
 * query or JSON body it sends, and the arguments it hands to the matching ContactDataListener
 * hook. Before each test a listener is registered whose every hook records its arguments in a Hits
 * table under a short key. A test stubs a path with server.answer, calls a manager method, pulls
 * the recorded request with server.take, and then reads the hook's arguments with hits.await.
 * Stubbing the same path again changes what later calls receive, which is how the failure cases
 * are driven. Some tests also check effects outside the hook, such as the login user's header URL
 * and the badge count.
 */
package com.jalvidor.base.api;

import android.graphics.Bitmap;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.common.entity.ContactListResult;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.entity.UploadPhoto;
import com.jalvidor.base.testing.ApiSupport.Hits;
import com.jalvidor.base.testing.TestServer;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.DepartmentEn;
import com.jalvidor.base.ui.entity.DailyTask;
import com.jalvidor.base.ui.entity.ExchangeableProduct;
import com.jalvidor.base.ui.entity.FeedbackEn;
import com.jalvidor.base.ui.entity.ItemRecordEn;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.base.ui.versionupdate.VersionEn;
import com.jalvidor.lib.ui.widget.calendar.CustomDate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static com.jalvidor.base.testing.ApiSupport.manager;
import static com.jalvidor.base.testing.ApiSupport.observe;
import static com.jalvidor.base.testing.ApiSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ContactManager's jobs (id 1): each request goes out as the server expects it and its parsed
 * result reaches the ContactDataListener hook the screens override.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ContactManagerTest {

    /**
     * Stub HTTP server: answer(path, status, body) sets the reply for a path, and take(path)
     * returns the request recorded at that path; as a JUnit rule it wraps each test.
     */
    @Rule
    public final TestServer server = new TestServer();
    /**
     * Gives the avatar test a real file on disk to upload; JUnit removes the folder after each
     * test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects hook calls by key; hits.await(key) returns the arguments that hook was called with,
     * in order, so index 0 is the ok flag for every listener hook here.
     */
    private final Hits hits = new Hits();
    /**
     * The manager under test, obtained through manager(1) before each test.
     */
    private ContactManager manager;

    @Before
    public void listen() {
        manager = manager(1);
        // Each override only records its arguments under a short key, so the assertions see
        // exactly what the manager delivered to the hook.
        observe(new ContactDataListener() {
            @Override
            public void onLoginInfoLoaded(boolean ok, LoginUser user) {
                hits.hit("loginInfo", ok, user);
            }

            @Override
            public void onPasswordChanged(boolean ok) {
                hits.hit("password", ok);
            }

            @Override
            public void onSignatureUpdated(boolean ok, String signature) {
                hits.hit("signature", ok, signature);
            }

            @Override
            public void onUpdateSex(boolean ok, int sex, String value) {
                hits.hit("sex", ok, sex, value);
            }

            @Override
            public void onUpdateMaritalStatus(boolean ok, int status, String value) {
                hits.hit("marital", ok, status, value);
            }

            @Override
            public void onMobileBound(boolean ok, String phone, int errorCode) {
                hits.hit("mobile", ok, phone, errorCode);
            }

            @Override
            public void onEmailBound(boolean ok) {
                hits.hit("email", ok);
            }

            @Override
            public void onUploadHeadImage(boolean ok, ApiResponse<UploadPhoto> response) {
                hits.hit("avatar", ok, response);
            }

            @Override
            public void onProductsLoaded(boolean ok, int lastId, List<ExchangeableProduct> products) {
                hits.hit("products", ok, lastId, products);
            }

            @Override
            public void onProductExchanged(boolean ok, String productId, String message) {
                hits.hit("exchange", ok, productId, message);
            }

            @Override
            public void onExpListLoaded(boolean ok, int lastId, List<ItemRecordEn> records) {
                hits.hit("exp", ok, lastId, records);
            }

            @Override
            public void onSignResult(boolean ok, boolean request, DailyTask task) {
                hits.hit("sign", ok, request, task);
            }

            @Override
            public void onSignInHistory(boolean ok, ArrayList<CustomDate> dates, boolean flag) {
                hits.hit("signHistory", ok, dates, flag);
            }

            @Override
            public void onDailyTasksLoaded(boolean ok, List<DailyTask> tasks) {
                hits.hit("tasks", ok, tasks);
            }

            @Override
            public void onDepartmentsLoaded(boolean ok, ArrayList<DepartmentEn> departments) {
                hits.hit("departments", ok, departments);
            }

            @Override
            public void onSubItemsLoaded(boolean ok, ApiResponse<ContactListResult> response) {
                hits.hit("subItems", ok, response);
            }

            @Override
            public void onContactsLoaded(boolean ok, ArrayList<ContactEn> contacts) {
                hits.hit("contacts", ok, contacts);
            }

            @Override
            public void onSubmitFeedback(boolean ok, String feedbackType) {
                hits.hit("feedback", ok, feedbackType);
            }

            @Override
            public void onGetFeedbackHistory(boolean ok, long requestId, List<FeedbackEn> items) {
                hits.hit("feedbackHistory", ok, requestId, items);
            }

            @Override
            public void onMessagesRead(boolean ok, List<HomeMessageEn> messages) {
                hits.hit("read", ok, messages);
            }

            @Override
            public void onNoticeCommentAdded(boolean ok, String articleId) {
                hits.hit("noticeComment", ok, articleId);
            }

            @Override
            public void onVersionChecked(boolean ok, VersionEn version) {
                hits.hit("version", ok, version);
            }
        });
    }

    /**
     * Returns the UTF-8 body of the request recorded for a path; used where the manager sends
     * JSON.
     */
    private String body(String path) throws InterruptedException {
        return server.take(path).getBody().readUtf8();
    }

    /**
     * Returns the query string of the request recorded for a path in its encoded form, so the
     * assertions also pin the percent and plus encoding of values.
     */
    private String query(String path) throws InterruptedException {
        return server.take(path).getRequestUrl().encodedQuery();
    }

    @Test
    public void loginInfoPasswordSignatureSexAndMaritalStatus() throws Exception {
        // The login-info answer carries is_open_topic_group so the test can check that the manager
        // copies it into its own isOpenTopicGroup field as well as passing the parsed LoginUser to
        // the hook. The other paths return an empty 200 body, which their hooks still report as
        // success.
        server.answer("account/getLoginInfo", 200, "{\"user_id\":\"42\",\"is_open_topic_group\":true}")
                .answer("account/changePass", 200, "")
                .answer("account/addSignature", 200, "")
                .answer("account/changeSex", 200, "")
                .answer("account/changeMaritalStatus", 200, "");

        manager.requestLoginInfo();
        // Taking the request confirms that it reached this path before the hook's result is read.
        server.take("account/getLoginInfo");
        Object[] info = hits.await("loginInfo");
        assertEquals(true, info[0]);
        assertEquals("42", ((LoginUser) info[1]).user_id);
        assertTrue(manager.isOpenTopicGroup);

        // The password change goes out as a JSON body holding old_pass and new_pass, not as query
        // parameters.
        manager.modifyPassword("old", "n3w");
        assertEquals("{\"old_pass\":\"old\",\"new_pass\":\"n3w\"}", body("account/changePass"));
        assertEquals(true, hits.await("password")[0]);

        // The boolean argument becomes the sync_moment field of the body, and the hook gets ok
        // together with the new signature.
        manager.updateSignature("Hello", true);
        assertEquals("{\"signature\":\"Hello\",\"sync_moment\":true}", body("account/addSignature"));
        assertEquals(Arrays.asList(true, "Hello"), Arrays.asList(hits.await("signature")));

        // Sex and marital status are each sent as one query parameter holding the numeric code;
        // the label is not in the query and only comes back through the hook beside the code.
        manager.updateSex(1, "Male");
        assertEquals("sex=1", query("account/changeSex"));
        assertEquals(Arrays.asList(true, 1, "Male"), Arrays.asList(hits.await("sex")));

        manager.updateMaritalStatus(2, "Married");
        assertEquals("marital_status=2", query("account/changeMaritalStatus"));
        assertEquals(Arrays.asList(true, 2, "Married"), Arrays.asList(hits.await("marital")));
    }

    @Test
    public void bindPhoneAndEmail() throws Exception {
        server.answer("account/bindMobilePhone", 200, "").answer("account/bindEmail", 200, "");
        // Phone and validation code travel as query parameters; on success the hook receives the
        // phone and an error code of 0.
        manager.bindMobilePhone("13800000000", "1234");
        assertEquals("mobile_phone=13800000000&validate_code=1234", query("account/bindMobilePhone"));
        assertEquals(Arrays.asList(true, "13800000000", 0), Arrays.asList(hits.await("mobile")));

        // The @ in the address is percent-encoded as %40 in the query.
        manager.bindEmail("a@b.c", "99");
        assertEquals("email=a%40b.c&code=99", query("account/bindEmail"));
        assertEquals(true, hits.await("email")[0]);

        // Re-stubbing the path with a 400 body makes the next bind fail: the hook gets ok false,
        // the phone it was asked to bind, and the errorCode field of the error body, here 3001.
        server.answer("account/bindMobilePhone", 400, "{\"message\":\"taken\",\"errorCode\":3001}");
        manager.bindMobilePhone("13800000000", "1234");
        assertEquals(Arrays.asList(false, "13800000000", 3001), Arrays.asList(hits.await("mobile")));
    }

    @Test
    public void avatarUploadSendsTheImageAndKeepsTheNewHeaderUrl() throws Exception {
        server.answer("account/uploadPhoto", 200, "{\"filepath\":\"http://img/h.jpg\",\"file_store_id\":7}");
        // Writes a real 40 by 40 JPEG into the temporary file so the upload has image bytes to
        // send.
        File photo = folder.newFile("me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        manager.uploadHeadImage(photo);

        // The upload must be a multipart request with a part named file that carries a filename.
        RecordedRequest upload = server.take("account/uploadPhoto");
        assertTrue(upload.getHeader("Content-Type"), upload.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(upload.getBody().readUtf8().contains("name=\"file\"; filename=\""));
        Object[] hit = hits.await("avatar");
        assertEquals(true, hit[0]);
        // The parsed filepath reaches the hook inside the ApiResponse and is also stored as the
        // header URL of the application's LoginUser.
        assertEquals("http://img/h.jpg", ((ApiResponse<UploadPhoto>) hit[1]).data.filepath);
        assertEquals("http://img/h.jpg", LoginUser.getInstance(RuntimeEnvironment.getApplication()).getHeaderUrl());

        // A null file is reported as a failed upload through the same hook.
        manager.uploadHeadImage(null);
        assertEquals(false, hits.await("avatar")[0]);
    }

    @Test
    public void mallRewardsAndLevels() throws Exception {
        server.answer("mall/listExchangeableProducts", 200, "[{\"product_id\":\"p1\",\"cost_fee\":30}]")
                .answer("mall/exchange", 200, "{\"msg\":\"Exchanged\"}")
                .answer("wel/getExpList", 200, "[{\"item_name\":\"Sign in\",\"item_exp\":\"5\"}]");

        // The argument is sent as last_item_id with a page_count of 20, and the hook echoes it
        // back as lastId, here 7, before the parsed product list.
        manager.requestExchangeableProducts(7);
        assertEquals("last_item_id=7&page_count=20", query("mall/listExchangeableProducts"));
        Object[] products = hits.await("products");
        assertEquals(7, products[1]);
        assertEquals(30, ((List<ExchangeableProduct>) products[2]).get(0).cost_fee);

        // The hook gets the product id that was sent and the msg text of the reply, here
        // Exchanged.
        manager.exchangeProduct("p1", 2);
        assertEquals("product_id=p1&exchange_num=2", query("mall/exchange"));
        assertEquals(Arrays.asList(true, "p1", "Exchanged"), Arrays.asList(hits.await("exchange")));

        manager.requestExpList(0);
        server.take("wel/getExpList");
        assertEquals("Sign in", ((List<ItemRecordEn>) hits.await("exp")[2]).get(0).item_name);
    }

    @Test
    public void signInAndDailyTasks() throws Exception {
        server.answer("account/signin", 200, "{\"id\":\"t1\",\"gold\":3}")
                .answer("account/getSigninList", 200, "{\"year\":2024,\"month\":5,\"days\":[1,3],\"reward\":{\"exp\":2,\"gold\":1}}")
                .answer("everydayTask/listTasks", 200, "[{\"id\":\"t1\",\"name\":\"Read\",\"status\":1}]");

        // The first argument comes back as the hook's request flag, and the reply's id and gold
        // are parsed into the DailyTask, so gold is 3.
        manager.requestSign(true, null);
        server.take("account/signin");
        Object[] sign = hits.await("sign");
        assertEquals(true, sign[1]);
        assertEquals(3, ((DailyTask) sign[2]).gold);

        // Year and month are joined with a dash and the month padded to two digits, so 2024 and 5
        // become month=2024-05.
        manager.requestSignInHistory(2024, 5);
        assertEquals("month=2024-05", query("account/getSigninList"));
        // Each entry of days becomes one CustomDate, so days [1,3] gives two dates and the second
        // has day 3; the trailing flag comes back true for this answer.
        Object[] history = hits.await("signHistory");
        List<CustomDate> dates = (List<CustomDate>) history[1];
        assertEquals(2, dates.size());
        assertEquals(3, dates.get(1).day);
        assertEquals(true, history[2]);

        manager.requestDailyTasks();
        server.take("everydayTask/listTasks");
        assertEquals("Read", ((List<DailyTask>) hits.await("tasks")[1]).get(0).name);
    }

    @Test
    public void contactsAndDepartments() throws Exception {
        server.answer("department/listTopDepartment", 200, "{\"department_vo_list\":[{\"department_id\":\"d1\",\"department_name\":\"Sales\"}]}")
                .answer("staff/listStaffAndDepartment", 200, "{\"staff_vo_list\":[{\"user_id\":5,\"staff_name\":\"Bo\"}]}")
                .answer("staff/listStaffByStaffName", 200, "[{\"user_id\":6,\"staff_name\":\"Li Na\"}]");

        // requestContacts asks for the top departments and hands the department_vo_list entries to
        // onDepartmentsLoaded.
        manager.requestContacts();
        server.take("department/listTopDepartment");
        Object[] top = hits.await("departments");
        assertEquals(true, top[0]);
        assertEquals("Sales", ((List<DepartmentEn>) top[1]).get(0).department_name);
        // After a 500 reply the hook gets ok false and a null list rather than an empty one.
        server.answer("department/listTopDepartment", 500, "{}");
        manager.requestContacts();
        assertEquals(Arrays.asList(false, null), Arrays.asList(hits.await("departments")));

        // The department id goes in the query; the second argument is not in the query but comes
        // back in the response extras under elementId, so the hook can tell which node the staff
        // list belongs to.
        manager.loadSubItems("d1", "node-1");
        assertEquals("department_id=d1", query("staff/listStaffAndDepartment"));
        ApiResponse<ContactListResult> sub = (ApiResponse<ContactListResult>) hits.await("subItems")[1];
        assertEquals("node-1", sub.extras.getString("elementId"));
        assertEquals("Bo", sub.data.staff_vo_list.get(0).staff_name);

        // The space in the name is encoded as a plus in the query, and page_count takes the second
        // argument.
        manager.searchContacts("Li Na", 10);
        assertEquals("staff_name=Li+Na&page_count=10", query("staff/listStaffByStaffName"));
        assertEquals(6, ((List<ContactEn>) hits.await("contacts")[1]).get(0).user_id);
    }

    @Test
    public void feedbackIsSentAndItsHistoryLoaded() throws Exception {
        server.answer("userfeedback/add", 200, "")
                .answer("userfeedback/listFeedBackByCreateBy", 200, "[{\"user_feedback_id\":9,\"user_feedback_content\":\"Slow\"}]");

        // Feedback goes out as a JSON body of type and content, and the hook reports the type
        // back.
        manager.submitFeedback("bug", "Slow");
        assertEquals("{\"type\":\"bug\",\"content\":\"Slow\"}", body("userfeedback/add"));
        assertEquals(Arrays.asList(true, "bug"), Arrays.asList(hits.await("feedback")));

        // The first argument is sent as last_item_id and reaches the hook as a long, which is why
        // the check compares with 12L.
        manager.getFeedbackHistory(12, 20);
        assertEquals("last_item_id=12&page_count=20", query("userfeedback/listFeedBackByCreateBy"));
        Object[] history = hits.await("feedbackHistory");
        assertEquals(12L, history[1]);
        assertEquals("Slow", ((List<FeedbackEn>) history[2]).get(0).user_feedback_content);
    }

    @Test
    public void messagesMarkedReadRefreshTheBadgeAndNoticeCommentsAreSent() throws Exception {
        server.answer("message/1,2", 200, "").answer("message/badge", 200, "{\"badge\":4}")
                .answer("comment/add", 200, "");
        // The ids of these two messages end up joined by a comma in the request path message/1,2.
        List<HomeMessageEn> messages = Arrays.asList(new HomeMessageEn(1), new HomeMessageEn(2));

        // Marking read is a single PUT to message/ followed by the comma-joined ids, with body
        // is_read true; the hook receives the same list that was passed in.
        manager.markRead(messages);
        RecordedRequest read = server.take("message/1,2");
        assertEquals("PUT", read.getMethod());
        assertEquals("{\"is_read\":true}", read.getBody().readUtf8());
        assertEquals(messages, hits.await("read")[1]);
        // Marking read is followed by a badge request, and its badge value of 4 reaches the
        // BadgeManager under id 8; waitFor polls until the count matches because that update does
        // not land at once.
        server.take("message/badge");
        BadgeManager badges = manager(8);
        waitFor(() -> badges.getCount() == 4);

        manager.addNoticeComment("a7", "Nice");
        String comment = body("comment/add");
        // The two fields are checked with contains so the test depends neither on field order nor
        // on other fields the body may hold.
        assertTrue(comment, comment.contains("\"article_id\":\"a7\"") && comment.contains("\"content\":\"Nice\""));
        assertEquals(Arrays.asList(true, "a7"), Arrays.asList(hits.await("noticeComment")));
    }

    @Test
    public void versionCheck() throws Exception {
        // has_new_version, new_version and url are all parsed into the VersionEn passed to the
        // hook.
        server.answer("app/version/getNewest", 200, "{\"has_new_version\":true,\"new_version\":\"3.0\",\"url\":\"http://x/app.apk\"}");
        manager.requestVersionInfo();
        server.take("app/version/getNewest");
        Object[] hit = hits.await("version");
        VersionEn version = (VersionEn) hit[1];
        assertEquals(true, hit[0]);
        assertTrue(version.has_new_version);
        assertEquals("3.0", version.new_version);
        assertEquals("http://x/app.apk", version.url);
    }
}
