/*
 * Runs a sign-in screen with three login modes and a two-step password reset, all on one layout
 * whose fields are shown, hidden and relabelled by showMode, showFindPassword and
 * showPasswordStep. Clicks go through onClick to requestCode or submit, which check the input,
 * disable the buttons and call the login protocol. Results come back asynchronously to
 * accountObserver. A successful login then asks the contact manager for the login info, and
 * loginInfoListener opens home once it arrives. loginType and findingPassword together decide
 * which fields submit reads and which call it makes.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.AccountObserver;
import com.jalvidor.base.api.ContactDataListener;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.LoginProtocol;
import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.LoginUser;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.ui.entity.LoginError;
import com.jalvidor.lib.util.ToastUtil;

/**
 * Log in by account and password, by phone and a requested code, or by phone and password; or
 * find the password by a phone code and set a new one. A good login loads the user, then opens
 * home.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys, read in onCreate and onResolveIntent.
     */
    private static final String EXTRA_USER_DEMOTION = "is_user_demotion";
    private static final String EXTRA_FORCE_LOGIN = "is_force_login";

    /** Purpose of a requested code, sent as its "type". */
    static final int CODE_FOR_LOGIN = 1;
    /**
     * requestCode sends this purpose while the reset flow is open and CODE_FOR_LOGIN otherwise.
     */
    static final int CODE_FOR_PASSWORD = 2;

    /**
     * The current login mode; its ordinal is sent with each login, so the declaration order of
     * LoginType's constants is part of the request.
     */
    private LoginType loginType = LoginType.LOGIN;
    /**
     * True from showFindPassword until the next showMode; while it is set, submit runs the reset
     * steps instead of logging in.
     */
    private boolean findingPassword;
    /**
     * Read from the intent in onResolveIntent and passed with every login call; a missing extra
     * means false.
     */
    private boolean forceLogin;

    private EditText tenantEdit;
    private EditText userEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private View codeRow;
    private TextView errorText;
    private TextView titleText;
    private Button loginButton;
    private Button codeButton;
    private View modeBar;
    private View forgotButton;

    /**
     * @param isUserDemotion the session was ended by the server; the screen says so
     * @param isForceLogin   the next login replaces a session of the same user elsewhere
     */
    public static void launch(Context context, boolean isUserDemotion, boolean isForceLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_USER_DEMOTION, isUserDemotion);
        intent.putExtra(EXTRA_FORCE_LOGIN, isForceLogin);
        // NEW_TASK with CLEAR_TASK drops every other activity in the task, so back cannot return
        // to screens of the ended session, and it also lets a non-activity context launch this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private final AccountObserver accountObserver = new AccountObserver() {
        @Override
        public void onLoginSuccess() {
            // A login success does not open home yet: the buttons stay disabled until the user
            // info loads, and loginInfoListener finishes the flow.
            ContactManager contactManager = (ContactManager) appRuntime.getManager(1);
            contactManager.requestLoginInfo();
        }

        @Override
        public void onLoginFailed(ApiResponse<LoginError> response) {
            setBusy(false);
            // A null response, missing data or an empty server message falls back to the generic
            // failure text.
            LoginError error = response == null ? null : response.data;
            showError(error != null && !TextUtils.isEmpty(error.message) ? error.message
                    : getString(R.string.login_failed));
        }

        @Override
        public void onDynamicCodeResult(boolean success) {
            setBusy(false);
            // Only a toast is shown; the code field is neither filled nor focused.
            ToastUtil.showToast(LoginActivity.this, success ? R.string.login_code_sent : R.string.login_code_failed);
        }

        @Override
        public void onPasswordFindResult(boolean success) {
            setBusy(false);
            if (success) {
                // Moves to reset step two, which hides the phone and code fields; submit tells the
                // two steps apart by that hidden field.
                showPasswordStep();
            } else {
                showError(getString(R.string.login_find_password_failed));
            }
        }

        @Override
        public void onPasswordChanged(boolean success) {
            setBusy(false);
            if (success) {
                ToastUtil.showToast(LoginActivity.this, R.string.login_password_changed);
                // Returns to account login, which also clears findingPassword.
                showMode(LoginType.LOGIN);
            } else {
                showError(getString(R.string.login_change_password_failed));
            }
        }
    };

    private final ContactDataListener loginInfoListener = new ContactDataListener() {
        @Override
        public void onLoginInfoLoaded(boolean success, LoginUser user) {
            if (success) {
                // openHome finishes this screen, so the buttons are left disabled.
                openHome();
            } else {
                setBusy(false);
                showError(getString(R.string.login_failed));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An existing session skips the form: the method returns before setContentView, so none of
        // the view fields below are assigned.
        if (ElnAppRuntime.isLoggedIn()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        tenantEdit = (EditText) findViewById(R.id.login_tenant);
        userEdit = (EditText) findViewById(R.id.login_user);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        codeEdit = (EditText) findViewById(R.id.login_code);
        codeRow = findViewById(R.id.login_code_row);
        errorText = (TextView) findViewById(R.id.login_error);
        titleText = (TextView) findViewById(R.id.login_title);
        loginButton = (Button) findViewById(R.id.login_submit);
        codeButton = (Button) findViewById(R.id.login_get_code);
        modeBar = findViewById(R.id.login_modes);
        forgotButton = findViewById(R.id.login_forgot);
        loginButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);
        findViewById(R.id.login_mode_account).setOnClickListener(this);
        findViewById(R.id.login_mode_phone_code).setOnClickListener(this);
        findViewById(R.id.login_mode_phone_password).setOnClickListener(this);
        // Prefills the tenant code that was last cached.
        tenantEdit.setText(CacheManager.getInstance().getString("tenantCode"));

        appRuntime.addObserver(accountObserver);
        appRuntime.addObserver(loginInfoListener);
        // Runs before the demotion message because showMode hides the error text; the other order
        // would hide that message at once.
        showMode(LoginType.LOGIN);
        if (getIntent().getBooleanExtra(EXTRA_USER_DEMOTION, false)) {
            showError(getString(R.string.login_user_demotion));
        }
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        forceLogin = intent.getBooleanExtra(EXTRA_FORCE_LOGIN, false);
    }

    @Override
    protected void onDestroy() {
        appRuntime.removeObserver(accountObserver);
        appRuntime.removeObserver(loginInfoListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_mode_account) {
            showMode(LoginType.LOGIN);
        } else if (id == R.id.login_mode_phone_code) {
            showMode(LoginType.LoginByPhoneCode);
        } else if (id == R.id.login_mode_phone_password) {
            showMode(LoginType.LoginByPhonePwd);
        } else if (id == R.id.login_forgot) {
            showFindPassword();
        } else if (id == R.id.login_get_code) {
            requestCode();
        } else if (id == R.id.login_submit) {
            submit();
        }
    }

    /**
     * Resets every view state that the reset flow changes, so any mode can follow any step; for
     * example, after showPasswordStep hides userEdit, this makes it visible again.
     */
    private void showMode(LoginType type) {
        loginType = type;
        findingPassword = false;
        errorText.setVisibility(View.GONE);
        modeBar.setVisibility(View.VISIBLE);
        forgotButton.setVisibility(View.VISIBLE);
        userEdit.setVisibility(View.VISIBLE);
        // The chosen mode's button is shown disabled.
        findViewById(R.id.login_mode_account).setEnabled(type != LoginType.LOGIN);
        findViewById(R.id.login_mode_phone_code).setEnabled(type != LoginType.LoginByPhoneCode);
        findViewById(R.id.login_mode_phone_password).setEnabled(type != LoginType.LoginByPhonePwd);
        titleText.setText(R.string.login_title);
        // Only account login asks for an account; both phone modes ask for a phone number.
        userEdit.setHint(type == LoginType.LOGIN ? R.string.login_hint_account : R.string.login_hint_phone);
        passwordEdit.setHint(R.string.login_hint_password);
        // Phone-code login swaps the password field for the code row; the other two modes show the
        // password and hide the code row.
        passwordEdit.setVisibility(type == LoginType.LoginByPhoneCode ? View.GONE : View.VISIBLE);
        codeRow.setVisibility(type == LoginType.LoginByPhoneCode ? View.VISIBLE : View.GONE);
        loginButton.setText(R.string.login_submit);
    }

    /**
     * Reset step one asks for the phone and code only; the mode buttons and forgot link are
     * hidden, and a successful password change calls showMode, which brings them back.
     */
    private void showFindPassword() {
        findingPassword = true;
        errorText.setVisibility(View.GONE);
        modeBar.setVisibility(View.GONE);
        forgotButton.setVisibility(View.GONE);
        titleText.setText(R.string.login_find_password);
        userEdit.setHint(R.string.login_hint_phone);
        passwordEdit.setVisibility(View.GONE);
        codeRow.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.login_next);
    }

    /** After the code is accepted: the new password. */
    private void showPasswordStep() {
        // Hiding userEdit is how submit knows it is on this step; the phone text stays in the
        // field, but only the new password is sent.
        userEdit.setVisibility(View.GONE);
        codeRow.setVisibility(View.GONE);
        passwordEdit.setText("");
        passwordEdit.setHint(R.string.login_hint_new_password);
        passwordEdit.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.login_save_password);
    }

    private void requestCode() {
        // The same code button serves both login and reset; findingPassword picks the purpose sent
        // with the request.
        String phone = userEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            // The phone hint text doubles as the error message.
            showError(getString(R.string.login_hint_phone));
            return;
        }
        setBusy(true);
        // The buttons stay disabled until onDynamicCodeResult enables them again.
        loginProtocol().requestDynamicCode(findingPassword ? CODE_FOR_PASSWORD : CODE_FOR_LOGIN, tenant(), phone);
    }

    private void submit() {
        errorText.setVisibility(View.GONE);
        String user = userEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString().trim();
        if (findingPassword) {
            // The visibility of userEdit tells reset step one (phone and code) from step two (new
            // password).
            if (userEdit.getVisibility() == View.VISIBLE) {
                if (user.isEmpty() || code.isEmpty()) {
                    showError(getString(R.string.login_fill_all));
                    return;
                }
                setBusy(true);
                loginProtocol().findPassword(tenant(), user, code);
            } else {
                if (password.isEmpty()) {
                    showError(getString(R.string.login_fill_all));
                    return;
                }
                setBusy(true);
                loginProtocol().changePassword(password);
            }
            return;
        }
        boolean byCode = loginType == LoginType.LoginByPhoneCode;
        // Tenant and user are required in every mode; phone-code login also needs the code, and
        // the other modes need the password. Example: in LoginByPhonePwd a filled password with an
        // empty code passes this check.
        if (tenant().isEmpty() || user.isEmpty() || (byCode ? code.isEmpty() : password.isEmpty())) {
            showError(getString(R.string.login_fill_all));
            return;
        }
        setBusy(true);
        // Phone-code login sends an empty password plus the code; the other modes send the
        // password and null for the code.
        loginProtocol().login(loginType.ordinal(), tenant(), user, byCode ? "" : password, forceLogin,
                byCode ? code : null);
    }

    private void openHome() {
        // Records the session start time before home opens.
        appRuntime.setSession(System.currentTimeMillis());
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    private LoginProtocol loginProtocol() {
        // The login protocol is the runtime's manager at index 0, fetched and cast on each use.
        return (LoginProtocol) appRuntime.getManager(0);
    }

    private String tenant() {
        return tenantEdit.getText().toString().trim();
    }

    /**
     * Both buttons are toggled together so that no second request can start while one is pending.
     */
    private void setBusy(boolean busy) {
        loginButton.setEnabled(!busy);
        codeButton.setEnabled(!busy);
    }

    private void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
