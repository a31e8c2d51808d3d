/*
 * Starts the app to its home page, then opens the forum index page, a template page. The test
 * waits until the page's web view has loaded a URL and expects the forum.html file under
 * AppNavigator's file URL base. It also reads that file from disk, which shows the template
 * package was unpacked there. An API stub runs for the whole test and is stopped in a finally
 * block.
 */
package cn.brivovia.library.component.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.genericframework.ui.BaseActivity;

import java.io.File;
import java.nio.file.Files;

import jiuyou.gx.LaunchApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;
import unnamed.AppNavigator;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start unpacks the web template package (assets/html.zip) into files/html; a template page opened
 * afterwards (the forum index) loads its file from there.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePageTest {

    @Test
    public void startUnpacksTheTemplatesAndTheForumIndexLoadsItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // The try/finally stops the stub even when an assertion fails, so its port is free for
        // later tests.
        try {
            Activity activity = LaunchApp.startToHome();
            // The activity is used as the assertion message, so a failure names the page the start
            // ended on.
            assertTrue(String.valueOf(activity), activity instanceof HomeActivity);

            // Discovery's forum entry routes here.
            AppUtils.switchToPage("forum_index", null, null);
            // switchToPage only starts an activity, so the test takes the started intent and
            // builds the activity class named in it by hand.
            Intent pageIntent = shadowOf(app).getNextStartedActivity();
            BaseActivity host = Robolectric.buildActivity(Class.forName(pageIntent.getComponent().getClassName()).asSubclass(BaseActivity.class), pageIntent)
                    .setup().get();
            // Draining the main looper lets the hosted fragment create its web view before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // getCoreView is cast to the platform WebView so that its Robolectric shadow can
            // report the last loaded URL.
            final android.webkit.WebView core = (android.webkit.WebView) ((ForumIndexWebPageFragment) host.getCurrentFragment()).webView.getCoreView();
            // The page waits (retrying each second) until the package is unpacked.
            PageHost.idleUntil(() -> shadowOf(core).getLastLoadedUrl() != null);

            String file = AppNavigator.getFileUrlBase(app) + "/forum.html";
            // The loaded URL is the file URL with the query messageCount=0 appended.
            assertEquals(file + "?messageCount=0", shadowOf(core).getLastLoadedUrl());
            String page = new String(Files.readAllBytes(new File(file.substring("file://".length())).toPath()), "UTF-8");
            assertTrue(page, page.contains("Forum index"));
        } finally {
            server.stop();
        }
    }
}
