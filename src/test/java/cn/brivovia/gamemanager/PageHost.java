/*
 * Helpers that let tests drive pages the way the app does. open asks the framework environment to
 * start a fragment, then followController takes the next activity intent the application recorded
 * and builds that host activity through its full lifecycle setup. idleUntil is the shared polling
 * loop used by the other helpers and the tests. signIn stores a session and waits on it, and
 * prompt calls a web page's script bridge by reflection.
 */
package cn.brivovia.gamemanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.component.browser.WebViewEx;

import unnamed.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a page by name as the app does and builds the host activity from the intent that was sent.
 */
public final class PageHost {

    private PageHost() {
    }

    public static BrivoviaBizActivity open(String fragmentName, Bundle args) throws Exception {
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentName, args);
        return follow();
    }

    /** Builds the host activity of the page the app has just started (by a tap, a link or a message). */
    public static <T extends Activity> T follow() throws Exception {
        return PageHost.<T>followController().get();
    }

    /**
     * As follow, for a page the test later closes as the system does once it has finished (pause, stop, destroy):
     * what the page runs until then (a countdown's timer) ends with it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> followController() throws Exception {
        // The looper is idled first so that a start posted to it has reached the recorded activity
        // intents.
        shadowOf(Looper.getMainLooper()).idle();
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        // getNextStartedActivity consumes the intent, so two follow calls after one start leave
        // the second with no intent.
        Intent intent = shadowOf((Application) env.getApplicationContext()).getNextStartedActivity();
        // The host class comes from the intent's component, so whichever activity the app chose is
        // the one built.
        Class<T> host = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible before the looper is
        // idled again.
        ActivityController<T> controller = Robolectric.buildActivity(host, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Runs the main looper every 20 ms until done answers true, for at most 20 s (a slow host may take that long). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // done is checked before each pause, so a condition already true causes no sleep and no
        // idle. If it is still false after 20 s the loop simply returns, and the caller's next
        // assertion reports the failure.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Stores the session a sign-in stores, valid for an hour. The settings copy of the expiry goes over IPC after the
     * call returns: this waits until a read sees it.
     */
    public static void signIn(int ucid, String sid) throws Exception {
        UserSession.setUcid(ucid);
        UserSession.setSid(sid);
        // 3600000 ms is one hour after now.
        UserSession.setSidExpireTime(System.currentTimeMillis() + 3600000L);
        idleUntil(UserSession::isSessionValid);
    }

    /** What a web page's script does: window.JSBridge.prompt(json) on the interface WebViewEx adds to its core; answers what it returns. */
    public static String prompt(WebViewEx webView, String json) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) webView.getCoreView()).getJavascriptInterface("JSBridge");
        // The method is looked up on the bridge's runtime class, and setAccessible lets invoke
        // succeed even when that class is not public.
        Method prompt = bridge.getClass().getMethod("prompt", String.class);
        prompt.setAccessible(true);
        return (String) prompt.invoke(bridge, json);
    }
}
