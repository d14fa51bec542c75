/*
 * Robolectric tests for the login screen in its modes: account and password, phone and code, phone
 * and password, and the forgot-password flow. Each test queues replies on the TestServer, types
 * into fields and clicks. It then reads the request back with take to check its body, query or
 * header. Successful logins must finish the screen into HomeActivity with the ticket from the
 * reply cached, and the request body carries type 0, 1 or 2 by mode.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private LoginActivity activity;

    private void open() {
        // Both login replies are queued before the screen is built, so submit finds them ready;
        // the login reply carries ticket T-1.
        server.answer("certification/center/login", 200, "{\"ticket\":\"T-1\",\"tenantId\":\"9\",\"alias\":\"u42\"}")
                .answer("account/getLoginInfo", 200, "{\"user_id\":\"42\",\"person_name\":\"Ann\"}");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Waits for the screen to finish, then checks that HomeActivity was started and that T-1 was
     * cached under "ticket".
     */
    private void assertHomeOpens() {
        ShadowActivity shadow = shadowOf(activity);
        TestServer.waitFor(() -> activity.isFinishing());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T-1", CacheManager.getInstance().getString("ticket"));
    }

    @Test
    public void accountAndPasswordLoginOpensHome() throws Exception {
        open();
        type(R.id.login_tenant, "ACME");
        type(R.id.login_user, "ann");
        type(R.id.login_password, "secret");
        click(R.id.login_submit);

        String body = server.take("certification/center/login").getBody().readUtf8();
        // The body is checked with contains, so field order does not matter; account login sends
        // type 0.
        assertTrue(body, body.contains("\"user_name\":\"ann\"") && body.contains("\"password\":\"secret\"")
                && body.contains("\"tenant_code\":\"ACME\"") && body.contains("\"type\":\"0\""));
        assertHomeOpens();
        // Taken after home opens, to confirm the login-info request was sent as well.
        server.take("account/getLoginInfo");
    }

    @Test
    public void phoneAndCodeLoginRequestsTheCodeThenOpensHome() throws Exception {
        server.answer("getDynamicCode", 200, "");
        open();
        click(R.id.login_mode_phone_code);
        // Phone-and-code mode hides the password field.
        assertEquals(View.GONE, activity.findViewById(R.id.login_password).getVisibility());
        type(R.id.login_tenant, "ACME");
        type(R.id.login_user, "13800000000");
        click(R.id.login_get_code);
        RecordedRequest codeRequest = server.take("getDynamicCode");
        // The code request carries the phone number as mobile_phone in its query.
        assertTrue(codeRequest.getPath(), codeRequest.getPath().contains("mobile_phone=13800000000"));

        type(R.id.login_code, "123456");
        click(R.id.login_submit);
        String body = server.take("certification/center/login").getBody().readUtf8();
        // Phone-and-code login sends the code with type 1.
        assertTrue(body, body.contains("\"code\":\"123456\"") && body.contains("\"type\":\"1\""));
        assertHomeOpens();
    }

    @Test
    public void phoneAndPasswordLoginOpensHome() throws Exception {
        open();
        click(R.id.login_mode_phone_password);
        type(R.id.login_tenant, "ACME");
        type(R.id.login_user, "13800000000");
        type(R.id.login_password, "secret");
        click(R.id.login_submit);
        String body = server.take("certification/center/login").getBody().readUtf8();
        // Phone-and-password login sends type 2 and no code field.
        assertTrue(body, body.contains("\"type\":\"2\"") && !body.contains("\"code\""));
        assertHomeOpens();
    }

    @Test
    public void rejectedLoginShowsTheServersErrorAndStays() throws Exception {
        open();
        // Queued after open, so the submit below gets the 400 with its message.
        server.answer("certification/center/login", 400, "{\"message\":\"Wrong password\",\"errorCode\":1001}");
        type(R.id.login_tenant, "ACME");
        type(R.id.login_user, "ann");
        type(R.id.login_password, "bad");
        click(R.id.login_submit);
        server.take("certification/center/login");
        TextView error = (TextView) activity.findViewById(R.id.login_error);
        TestServer.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The server's message is shown as is, the screen stays open and nothing is started.
        assertEquals("Wrong password", error.getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void findPasswordByPhoneCodeThenSetANewOne() throws Exception {
        // The code request, the lookup that returns ticket T-2, and the password change are all
        // queued up front.
        server.answer("getDynamicCode", 200, "")
                .answer("findPwdByMobile", 200, "{\"tenantId\":\"9\",\"ticket\":\"T-2\"}")
                .answer("account/changePassByBindedPhone", 200, "");
        open();
        type(R.id.login_tenant, "ACME");
        click(R.id.login_forgot);
        type(R.id.login_user, "13800000000");
        click(R.id.login_get_code);
        server.take("getDynamicCode");
        type(R.id.login_code, "654321");
        click(R.id.login_submit);
        RecordedRequest find = server.take("findPwdByMobile");
        // The entered code goes in the lookup query as valid_code.
        assertTrue(find.getPath(), find.getPath().contains("valid_code=654321"));

        EditText password = (EditText) activity.findViewById(R.id.login_password);
        TestServer.waitFor(() -> password.getVisibility() == View.VISIBLE);
        // The lookup reply's ticket T-2 is cached, and the password field appears for the new
        // password.
        assertEquals("T-2", CacheManager.getInstance().getString("ticket"));
        // A 500 on the change shows the change-failed text, and the password field stays visible
        // for another try.
        server.answer("account/changePassByBindedPhone", 500, "{}");
        password.setText("n3w");
        click(R.id.login_submit);
        server.take("account/changePassByBindedPhone");
        TextView error = (TextView) activity.findViewById(R.id.login_error);
        TestServer.waitFor(() -> activity.getString(R.string.login_change_password_failed).equals(error.getText().toString()));
        assertEquals(View.VISIBLE, password.getVisibility());

        server.answer("account/changePassByBindedPhone", 200, "");
        password.setText("n3w");
        click(R.id.login_submit);
        RecordedRequest change = server.take("account/changePassByBindedPhone");
        // The retry sends the cached ticket T-2 as a header and the new password as new_pass.
        assertEquals("T-2", change.getHeader("ticket"));
        assertTrue(change.getBody().readUtf8().contains("\"new_pass\":\"n3w\""));
        // A successful change shows the login modes again.
        TestServer.waitFor(() -> activity.findViewById(R.id.login_modes).getVisibility() == View.VISIBLE);
    }
}
