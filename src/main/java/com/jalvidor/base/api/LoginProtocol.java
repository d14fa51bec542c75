/*
 * Runs account requests through AccountApi and reports each outcome through notifyObserver, using
 * the endpoint path as the command string that AccountObserver matches. Every request is
 * asynchronous: it builds parameters, enqueues the call, and on completion updates CacheManager
 * before notifying. Login and password recovery cache the ticket and tenant. Logout, whether the
 * server call succeeds or fails, clears that session, stops downloads, returns to the login screen
 * and resets push and badge state. registerLogoutObserver sets up a logout that runs on the next
 * account event from the manager at index 1.
 */
package com.jalvidor.base.api;

import android.text.TextUtils;

import com.jalvidor.base.base.ApiResponse;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.AppConfig;
import com.jalvidor.base.common.entity.LoginResult;
import com.jalvidor.base.common.widget.AccountEvent;
import com.jalvidor.base.common.widget.AppBackground;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.base.http.ResponseCallback;
import com.jalvidor.base.http.RetrofitFactory;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.ui.activity.LoginActivity;
import com.jalvidor.base.ui.entity.LoginError;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.EnvironmentUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginProtocol extends BusinessManager {

    /**
     * Kept as a field because login's error handler also uses it to convert error bodies into
     * LoginError.
     */
    Retrofit retrofit = RetrofitFactory.createService(AppConfig.BASE_URL);
    private AccountApi api = retrofit.create(AccountApi.class);
    /**
     * On an account event from ContactManager, logs out without demotion, then unregisters itself.
     * It fires once per registerLogoutObserver.
     */
    ContactDataListener logoutObserver = new ContactDataListener() {
        @Override
        public void onAccountEvent(boolean isSuccess, AccountEvent event) {
            if (app != null) {
                // The logout goes through the manager at index 0 cast to LoginProtocol, with
                // isUserDemotion false, rather than through this instance directly.
                LoginProtocol loginProtocol = (LoginProtocol) app.getManager(0);
                loginProtocol.logout(app, false);
                ContactManager contactManager = (ContactManager) app.getManager(1);
                contactManager.removeObserver(logoutObserver);
            }
        }
    };
    /**
     * Set once in the constructor and used to look up the other managers by index.
     */
    ElnAppRuntime app;

    public LoginProtocol(ElnAppRuntime app) {
        this.app = app;
    }

    /**
     * Asks the server to send a dynamic code, with type sent as its decimal string. Observers get
     * the command getDynamicCode with NULL_2 as the result, so only success or failure is
     * reported.
     */
    public void requestDynamicCode(int type, String tenantCode, String mobileNo) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile_phone", mobileNo);
        map.put("type", Integer.toString(type));
        map.put("tenant_code", tenantCode);
        final Call<Void> call = api.getDynamicCode(map);

        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                notifyObserver(true, "getDynamicCode", NULL_2);
            }

            @Override
            public void onError(Call<Void> call, Throwable e, Response<Void> response, int code) {
                notifyObserver(false, "getDynamicCode", NULL_2);
            }
        });


    }

    /**
     * Logs in with the given credentials. Observers get the command certification/center/login
     * along with an ApiResponse whose type is the login type passed in.
     */
    public void login(final int type, final String tenantCode, final String userName, String password, boolean
            isForceLogin,
                      String dynamicCode) {

        Map<String, String> map = new HashMap<>();
        map.put("type", Integer.toString(type));
        map.put("user_name", userName);
        map.put("password", password);
        map.put("tenant_code", tenantCode);
        // Boolean.toString sends the force flag as the string "true" or "false".
        map.put("skip_duplicate_entries", Boolean.toString(isForceLogin));
        // The device id from EnvironmentUtils goes with every login request.
        map.put("device_code", EnvironmentUtils.getDeviceId());
        // The dynamic code is sent under the key "code", and only when non-empty.
        if (!TextUtils.isEmpty(dynamicCode)) {
            map.put("code", dynamicCode);
        }

        // The password is deliberately left out of this debug line.
        FLog.d("LoginProtocol", "start login:type=" + type + "tenant=" + tenantCode + " user=" + userName + " force=" + isForceLogin);

        // One ApiResponse serves both outcomes: on success its data is not set here, and on
        // failure it receives the parsed LoginError.
        final ApiResponse loginResponse = new ApiResponse<>();
        loginResponse.type = type;
        Call<LoginResult> call = api.login(map);
        call.enqueue(new ResponseCallback<LoginResult>() {
            @Override
            public void onSuccess(Call<LoginResult> call, Response<LoginResult> response, int code) {
                LoginResult loginResult = response.body();
                // The cache is written and applied before observers are notified, so a success
                // handler can already read ticket, tenantId and alias. nameAndtenant joins
                // userName and tenantCode with no separator; for example, user "amy" and tenant
                // "t1" give "amyt1".
                CacheManager.getInstance().put("ticket", loginResult.ticket).put("tenantId", loginResult.tenantId)
                        .put("alias", loginResult.alias).put("tenantCode", tenantCode)
                        .put("key_isOnline", true).put("SHARE_Tenant", tenantCode).put("nameAndtenant",
                        userName + tenantCode)
                        .apply();
                FLog.d("LoginProtocol", "login success");
                notifyObserver(true, "certification/center/login", loginResponse);
                // Log configuration is requested only after a successful login, once observers
                // have run.
                FLog.requestLogConfig();
            }

            @Override
            public void onError(Call<LoginResult> call, Throwable e, Response<LoginResult> response,
                                   int code) {
                // error stays null when response is null, so observers then get an ApiResponse
                // with null data.
                LoginError error = null;
                try {
                    if (response != null) {
                        // The converter comes from the same Retrofit instance that made the call,
                        // so the error body is parsed the same way as a normal body.
                        Converter<ResponseBody, LoginError> errorConvert = retrofit.responseBodyConverter(LoginError
                                .class, LoginError.class.getAnnotations());
                        error = errorConvert.convert(response.errorBody());
                    }
                    // If convert throws IOException, this assignment is skipped and data keeps its
                    // earlier value; observers are still told the login failed.
                    loginResponse.data = error;
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                notifyObserver(false, "certification/center/login", loginResponse);
            }
        });

    }

    /**
     * Checks a mobile phone and code for password recovery. On success, the returned ticket and
     * tenantId are cached together with tenantCode.
     */
    public void findPassword(final String tenantCode, String mobilePhone, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("tenant_code", tenantCode);
        map.put("mobile_phone", mobilePhone);
        map.put("valid_code", code);

        // The three values go to the server as query parameters on a GET request.
        Call<Map<String, String>> call = api.findPassword(tenantCode, mobilePhone, code);
        call.enqueue(new ResponseCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Call<Map<String, String>> call, Response<Map<String, String>> response, int code) {
                // The body is read as a flat string map; a missing key makes get return null for
                // that value.
                Map<String, String> result = response.body();
                String tenantId = result.get("tenantId");
                String ticket = result.get("ticket");
                CacheManager.getInstance().put("ticket", ticket).put("tenantId", tenantId)
                        .put("tenantCode", tenantCode)
                        .apply();
                notifyObserver(true, "findPwdByMobile", NULL_2);
            }

            @Override
            public void onError(Call<Map<String, String>> call, Throwable e, Response<Map<String, String
                    >> response, int code) {
                notifyObserver(false, "findPwdByMobile", NULL_2);
            }
        });
    }

    /**
     * The body carries only new_pass; this method sends no account name and no old password.
     */
    public void changePassword(String new_pass) {
        Map<String, String> body = new HashMap<>();
        body.put("new_pass", new_pass);
        Call<Void> call = api.changePassword(body);
        call.enqueue(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                notifyObserver(true, "account/changePassByBindedPhone", NULL_2);
            }

            @Override
            public void onError(Call<Void> call, Throwable e, Response<Void> response, int code) {
                notifyObserver(false, "account/changePassByBindedPhone", NULL_2);
            }
        });
    }


    /**
     * Adds the logout observer to the manager at index 1 and marks the app as not in the
     * foreground. The logout itself runs later, when that manager reports an account event.
     */
    public void registerLogoutObserver() {
        ContactManager contactManager = (ContactManager) app.getManager(1);
        contactManager.addObserver(logoutObserver);
        AppBackground.setForeground(false);
    }

    /**
     * Does nothing unless ElnAppRuntime reports that the user is logged in. Otherwise it sends the
     * server logout, and both outcomes follow the same steps: clear the local session, notify
     * observers of success or failure, then destroy the given runtime.
     */
    public void logout(final AppRuntime runtime, final boolean isUserDemotion) {
        if (ElnAppRuntime.isLoggedIn()) {
            Call<Void> call = api.logout();
            call.enqueue(new ResponseCallback<Void>(false) {
                @Override
                public void onSuccess(Call<Void> call, Response<Void> response, int code) {
                    // The session is cleared before observers are notified, so they see a
                    // logged-out cache; runtime.onDestroy runs last.
                    LoginProtocol.this.clearSession(isUserDemotion);
                    LoginProtocol.this.notifyObserver(true, "certification/center/logout", NULL_2);
                    runtime.onDestroy();
                }

                @Override
                public void onError(Call<Void> call, Throwable e, Response<Void> response, int code) {
                    LoginProtocol.this.clearSession(isUserDemotion);
                    LoginProtocol.this.notifyObserver(false, "certification/center/logout", NULL_2);
                    runtime.onDestroy();
                }
            });
        }
    }

    /**
     * The ticket is set to an empty string rather than removed, while tenantId and is_alias_bind
     * are removed. isUserDemotion reaches only the login screen launch.
     */
    private void clearSession(boolean isUserDemotion) {
        CacheManager.getInstance().put("key_isOnline", false)
                .remove("tenantId")
                .put("ticket", "")
                .remove("is_alias_bind")
                .apply();
        // Downloads are marked inactive before the running ones are stopped.
        DownloadManager.getInstance().setActive(false);
        DownloadManager.getInstance().stopAll();
        // Launched from the application instance, because this code may not be running inside an
        // Activity.
        LoginActivity.launch(BaseApplication.getInstance(), isUserDemotion, false);

        PushMessageProtocol pushMessageProtocol = (PushMessageProtocol) app.getManager(6); // pushMessageProtocol底层自己保存的消息id重置
        pushMessageProtocol.clearOnLogout();

        // The badge count is reset through the manager at index 8.
        BadgeManager badgeManager = (BadgeManager) app.getManager(8);
        // 手机桌面图标数字重置
        badgeManager.setCount(0);

        AppBackground.setForeground(false);
        // Sets the session value to 0 as the last step of clearing.
        app.setSession(0L);

    }
}
