package com.jalvidor.base.base;

import com.jalvidor.base.api.ActionManager;
import com.jalvidor.base.api.BadgeManager;
import com.jalvidor.base.api.ContactManager;
import com.jalvidor.base.api.DataNotifier;
import com.jalvidor.base.api.LoginProtocol;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.api.PushMessageProtocol;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;

/**
 * The app's managers by id, and the session state of the logged-in user.
 */
public class ElnAppRuntime extends AppRuntime {

    private static volatile ElnAppRuntime running;
    private static volatile long session;

    private boolean signed;
    private long nextSignTime;

    ElnAppRuntime() {
        running = this;
        // A stored login goes on in the new process.
        session = CacheManager.getInstance().getBoolean("key_isOnline", false) ? System.currentTimeMillis() : 0;
    }

    @Override
    protected BusinessManager createManager(int id) {
        switch (id) {
            case 0:
                return new LoginProtocol(this);
            case 1:
                return new ContactManager(this);
            case 2:
                return new MomentManager(this);
            case 3:
                return new DataNotifier(this);
            case 4:
                return new ActionManager(this);
            case 6:
                return new PushMessageProtocol(this);
            case 8:
                return new BadgeManager(this);
            default:
                return null;
        }
    }

    /**
     * A non-zero session marks the user as logged in; 0 ends it.
     */
    public void setSession(long session) {
        ElnAppRuntime.session = session;
    }

    public static boolean isLoggedIn() {
        return session != 0;
    }

    /** The runtime has been created. */
    public static boolean isRunning() {
        return running != null;
    }

    /** The runtime is created and a user is logged in. */
    public static boolean isReady() {
        return isRunning() && isLoggedIn();
    }

    /** The logged-in user's tag for file names: tenant and user name. */
    public static String getUserTag() {
        return CacheManager.getInstance().getString("nameAndtenant", "");
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public long getNextSignTime() {
        return nextSignTime;
    }

    public void setNextSignTime(long nextSignTime) {
        this.nextSignTime = nextSignTime;
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        signed = false;
        nextSignTime = 0;
    }
}
