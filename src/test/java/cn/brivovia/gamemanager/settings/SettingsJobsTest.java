package cn.brivovia.gamemanager.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.download.UpgradePageTest;
import cn.brivovia.gamemanager.home.HomeTabsTest;
import cn.brivovia.gamemanager.settings.test.TestPage;
import cn.brivovia.library.storage.simpledatastorage.TestSimpleDataStorageFragment;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stub.server.ApiStubServer;
import unnamed.AppUtils;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.UpgradeDialog;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, reached from the launcher: home, the Me tab, its settings row. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        Logger.setDebug(false);
        server.stop();
    }

    /** Home, the Me tab, then its settings row: the settings page. */
    private static Activity openSettings() throws Exception {
        return openSettings(LaunchApp.startToHome());
    }

    /** From home, the Me tab's settings row. */
    public static Activity openSettings(Activity home) throws Exception {
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        PageHost.idleUntil(() -> home.findViewById(R.id.ll_setting) != null);
        home.findViewById(R.id.ll_setting).performClick();
        return PageHost.follow();
    }

    /** S4: the upgrade the stand-in holds, newer than this build, shows with its version, size and notes. */
    @Test
    public void upgradeCheckShowsTheNewVersion() throws Exception {
        ApiSeed.post("client.upgrade.save", "{\"versionCode\":2,\"versionName\":\"2.1.0\",\"size\":2097152,"
                + "\"description\":\"Faster lists\",\"downloadUrl\":\"http://127.0.0.1:8080/files/gx.apk\"}");
        Activity settings = openSettings();
        settings.findViewById(R.id.btnCheckNewVersion).performClick();
        // The dialog follows the answer by two seconds.
        PageHost.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() instanceof UpgradeDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("版本:2.1.0 | 大小:2.0M", ((TextView) dialog.findViewById(R.id.versionName)).getText().toString());
        assertEquals("Faster lists", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
    }

    /** S5: a signed-in user signs out from settings (the box's Confirm): the session is gone. */
    @Test
    public void signOutClearsTheSession() throws Exception {
        PageHost.signIn(5, "sid5");
        Activity settings = openSettings();
        settings.findViewById(R.id.btn_exit_login).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("Confirm", ((TextView) box.findViewById(R.id.btn_messagebox2)).getText().toString());
        box.findViewById(R.id.btn_messagebox2).performClick();
        PageHost.idleUntil(() -> !UserSession.isSessionValid());
        assertFalse(UserSession.isSessionValid());
        assertEquals(0, UserSession.getUcid());
    }

    /** S5: General, Clear the cache: what the app keeps in its cache folder is deleted. */
    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        Activity settings = openSettings();
        File kept = new File(AppUtils.getCacheDir(settings), "page.tmp");
        Files.write(kept.toPath(), new byte[2048]);
        settings.findViewById(R.id.btnCommonSettings).performClick();
        Activity general = PageHost.follow();
        general.findViewById(R.id.btnClearCache).performClick();
        PageHost.idleUntil(() -> !kept.exists());
        assertFalse(kept.exists());
    }

    /** S5: General, a tap on the chat data-saving row turns the mode on, and the setting keeps it. */
    @Test
    public void saveFlowRowStoresTheMode() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.btnCommonSettings).performClick();
        Activity general = PageHost.follow();
        general.findViewById(R.id.layout_im_save_flow_setting).performClick();
        assertTrue(((CompoundButton) general.findViewById(R.id.tb_save_flow)).isChecked());
        assertTrue(general.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("pref_receive_im_save_flow", false));
    }

    /** S5: General, the no-pictures switch turned on is kept, and shows on the next time the page opens. */
    @Test
    public void noImagesSwitchIsStoredAndShownAgain() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.btnCommonSettings).performClick();
        CompoundButton noImages = PageHost.follow().findViewById(R.id.cbNoImages);
        // A finger on the switch: pressed while the click toggles it.
        noImages.setPressed(true);
        noImages.performClick();
        noImages.setPressed(false);
        assertTrue(SettingsManager.getInstance().getPreferences().getBoolean("pref_no_images", false));
        settings.findViewById(R.id.btnCommonSettings).performClick();
        assertTrue(((CompoundButton) PageHost.follow().findViewById(R.id.cbNoImages)).isChecked());
    }

    /**
     * S5: General, float window settings, with a game installed that has a float window: its FAQ rows are the FAQs the
     * stand-in keeps, not the game's float window.
     */
    @Test
    public void floatSettingsListTheFaqs() throws Exception {
        UpgradePageTest.install(41, "com.example.fort", "Moon Fort", 9);
        ApiSeed.post("layout.floatWindow.save", "{\"gameId\":41,\"pkgName\":\"com.example.fort\",\"expiredTime\":\"2099-01-01 00:00:00\","
                + "\"items\":[{\"name\":\"Chat\",\"itemUrl\":\"native://floatchat?pageType=floatchat\"}]}");
        ApiSeed.post("layout.floatWindow.faq.save", "{\"question\":\"How do I hide it?\",\"answerUrl\":\"http://127.0.0.1:8080/files/faq1.html\"}");
        Activity home = LaunchApp.startToHome();
        // The system's alarm reaches the app: its alarm events run (the installed games' lookup among them).
        home.sendBroadcast(new Intent("cn.brivovia.gamemanager.alarm.action").setPackage(home.getPackageName()));
        PageHost.idleUntil(() -> SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "").contains("com.example.fort"));
        openSettings(home).findViewById(R.id.btnCommonSettings).performClick();
        Activity general = PageHost.follow();
        // The row shows once the installed game's float window config has come.
        PageHost.idleUntil(() -> general.findViewById(R.id.rlOpenRobotHelper).getVisibility() == View.VISIBLE);
        general.findViewById(R.id.rlOpenRobotHelper).performClick();
        ListView list = PageHost.follow().findViewById(R.id.listview);
        PageHost.idleUntil(() -> list.getAdapter() != null);
        ViewGroup faqs = list.getAdapter().getView(0, null, list).findViewById(R.id.ll_faq_list);
        assertEquals(1, faqs.getChildCount());
        assertEquals("1.How do I hide it?", ((TextView) faqs.getChildAt(0).findViewById(R.id.tv_faq)).getText().toString());
    }

    /** S6: the about page lists the rows settings asked the server for; feedback opens the feedback page (on the stand-in's host). */
    @Test
    public void aboutListsItsRowsAndFeedbackOpens() throws Exception {
        ApiSeed.post("client.about.add", "{\"groupId\":\"1\",\"name\":\"Hotline\",\"content\":\"400-100\"}");
        ApiSeed.post("client.about.add", "{\"groupId\":\"2\",\"name\":\"Our site\",\"url\":\"http://127.0.0.1/site\"}");
        Activity settings = openSettings();
        PageHost.idleUntil(() -> SettingsManager.getInstance().getPreferences().getString("prefs_key_about_data_list", null) != null);
        settings.findViewById(R.id.btnAbout).performClick();
        Activity about = PageHost.follow();
        ListView list = about.findViewById(R.id.about_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(HomeTabsTest.shows(list, "Hotline") && HomeTabsTest.shows(list, "Our site"));

        settings.findViewById(R.id.btnFeedback).performClick();
        Activity feedback = PageHost.follow();
        WebView web = findWeb(feedback.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(feedback.getString(R.string.feed_back_url) + "?"));
    }

    /**
     * S9: debugging turned on by its broadcast shows the test row; its code dialog keeps OK off (the test page's entry
     * code is not in this checkout), so the test page stays closed.
     */
    @Test
    public void testRowAsksForItsCode() throws Exception {
        Activity home = LaunchApp.startToHome();
        home.sendBroadcast(new Intent("cn.brivovia.gamemanger.open_debugging").setPackage(home.getPackageName()));
        PageHost.idleUntil(Logger::isDebug);
        Activity settings = openSettings(home);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.test_lv).getVisibility());
        settings.findViewById(R.id.test_lv).performClick();
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.test_input)).setText("1234");
        assertFalse(box.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }

    /**
     * S9: the test page's storage test, with Preferences chosen (as it opens) and one write asked for: the write goes
     * to the preferences file, not to the settings store.
     */
    @Test
    public void storageTestWritesToPreferencesWhenChosen() throws Exception {
        PageHost.open(TestPage.class.getName(), null).findViewById(R.id.ll_open_simple_data_storage_test).performClick();
        Activity storage = PageHost.follow();
        ((TextView) storage.findViewById(R.id.et_test_count)).setText("1");
        storage.findViewById(R.id.rb_w).performClick();
        storage.findViewById(R.id.btn_begain).performClick();
        PageHost.idleUntil(() -> TestSimpleDataStorageFragment.getTestPreferences().contains("data_key"));
        assertTrue(TestSimpleDataStorageFragment.getTestPreferences().getString("data_key", "").startsWith("0 012345678-"));
        assertEquals("", SettingsManager.getInstance().getPreferences().getString("data_key", ""));
    }

    private static WebView findWeb(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWeb(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
