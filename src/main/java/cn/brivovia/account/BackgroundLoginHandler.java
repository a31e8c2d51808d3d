/*
 * Serves account commands that arrive as IPC bundles. A single shared instance reads the integer
 * "cmd" and either answers at once in the returned bundle or acts on the shared session from
 * AccountState. Commands 1 and 2 copy the session's login status or reacquire-SID code into the
 * result. Commands 4 to 7 trigger SID checks, stop the refresh task or set the current SID.
 * Command 3 runs a SID reacquire on the session's scheduler, waits for it, and delivers progress
 * through the IpcCallback on the main thread instead of in the returned bundle.
 */
package cn.brivovia.account;

import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.ExecutionException;

import unnamed.AccountState;
import unnamed.BusinessHandler;
import unnamed.ForegroundLoginHandler;
import unnamed.IpcCallback;
import unnamed.LoginCallback;
import unnamed.Logger;
import unnamed.ProgressState;
import unnamed.ReacquireSidCallable;
import unnamed.ThreadPools;
import unnamed.UserSession;

public class BackgroundLoginHandler
    implements BusinessHandler
{

    /**
     * Creates the instance lazily with double-checked locking. The second null test inside the
     * lock stops two threads that both saw null from each creating one, and the volatile field
     * lets other threads see the finished object.
     */
    public static BackgroundLoginHandler getInstance()
    {
        if(sInstance == null)
            synchronized (BackgroundLoginHandler.class) {
                if(sInstance == null)
                    sInstance = new BackgroundLoginHandler();
            }

        return sInstance;
    }

    public BusinessHandler getBusiness()
    {
        return getInstance();
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, final IpcCallback callback)
    {
        Bundle result = new Bundle();
        // An absent "cmd" key reads as 0, which falls to default and returns an empty bundle.
        switch(bundle.getInt("cmd"))
        {
        case 1:
        {
            UserSession userAccount = AccountState.getInstance().getAccountInfo();
            Logger.debug("LoginStatus# get login status:" + userAccount.loginStatus, new Object[0]);
            result.putInt("bundle_login_status", userAccount.loginStatus);
            break;
        }

        case 2:
            result.putInt("bundle_reacquire_sid_code", AccountState.getInstance().getAccountInfo().reacquireSidCode);
            break;

        case 3:
        {
            Bundle progressResult = new Bundle();
            int progressCurrent = -1;
            int progressTotal;
            try
            {
                UserSession userAccount = AccountState.getInstance().getAccountInfo();
                Logger.debug("LoginStatus# reacquireSidImmediately", new Object[0]);
                // get() blocks the calling thread until the callable finishes on the session's
                // scheduler. A failure inside it surfaces as ExecutionException, and an interrupt
                // while waiting surfaces as InterruptedException.
                ProgressState progressstate = (ProgressState)userAccount.scheduler.submit(new ReacquireSidCallable(userAccount)).get();
                // Only a run that actually started is reported, passing whether it finished and
                // its total.
                if(progressstate.started)
                    UserSession.reportBackgroundLogin(progressstate.finished, true, progressstate.total);
                Logger.debug("LoginStatus# reacquireSidImmediately get result2", new Object[0]);
                progressCurrent = progressstate.current;
                progressTotal = progressstate.total;
            }
            catch(ExecutionException executionexception)
            {
                Logger.error(executionexception);
                // On either failure the callback still fires with both values at -1:
                // progressCurrent keeps its initial -1 and progressTotal is set here.
                progressTotal = -1;
            }
            catch(InterruptedException interruptedexception)
            {
                Logger.error(interruptedexception);
                progressTotal = -1;
            }
            // The current count goes under the login-status key and the total under the
            // reacquire-SID key.
            progressResult.putInt("bundle_login_status", progressCurrent);
            progressResult.putInt("bundle_reacquire_sid_code", progressTotal);
            // On the main thread the callback runs inline; otherwise LoginCallback carries the
            // same bundle to the main thread.
            if(Looper.myLooper() == Looper.getMainLooper())
            {
                callBackResult(callback, progressResult);
                break;
            }
            ThreadPools.postToMain(new LoginCallback(this, callback, progressResult));
            break;
        }

        case 4:
            Logger.debug("BackgroundLoginHandler# COMMAND_CHECK_BACKGROUND_LOGIN_WHEN_INIT", new Object[0]);
            AccountState.getInstance().getAccountInfo().checkSidStatus(true);
            break;

        case 5:
            Logger.debug("BackgroundLoginHandler# COMMAND_SID_CHECK_STATUS", new Object[0]);
            AccountState.getInstance().getAccountInfo().checkSidStatus(false);
            break;

        case 6:
            Logger.debug("BackgroundLoginHandler# COMMAND_SID_STOP_REFRESH", new Object[0]);
            AccountState.getInstance().getAccountInfo().cancelRefreshTask();
            break;

        case 7:
        {
            String s = bundle.getString("sid");
            // A missing "timeout" reads as 0 and a missing "sid" as null, and both are passed on
            // unchanged.
            int k = bundle.getInt("timeout");
            Logger.debug("BackgroundLoginHandler# COMMAND_SID_UPDATE_REFRESH_TIME\uFF0C sid:%s, timeout:%s", s, Integer.valueOf(k));
            AccountState.getInstance().getAccountInfo().setCurrentSid(s, k);
            break;
        }

        default:
            break;
        }
        return result;
    }

    /**
     * Any exception thrown by the remote callback is caught and reported as IPC connect error "3",
     * so it does not propagate to the caller.
     */
    public final void callBackResult(IpcCallback ipccallback, Bundle bundle)
    {
        try {
            ipccallback.onCallback(bundle);
        } catch (Exception e) {
            ForegroundLoginHandler.reportIpcConnectError("3");
        }
    }

    private static volatile BackgroundLoginHandler sInstance;
}
