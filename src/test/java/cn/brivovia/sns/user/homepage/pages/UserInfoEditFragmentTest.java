package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.DialogButtons;
import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;

import unnamed.UserHomePageDatePickDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * N7: from my home page, the profile editor saves a new sign (kept by the stand-in, shown in the editor and on my
 * page); a one-letter nickname and one another user holds are refused by the nickname dialog and nothing is stored, a
 * free one is taken; the region follows, and the gender: its confirm's Cancel leaves it unset, its Confirm sets it once.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditFragmentTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editorSavesTheSignAndRefusesAShortNickname() throws Exception {
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\",\"sign\":\"Old sign\",\"gender\":2}}");
        ApiSeed.post("user.basic.save", "{\"ucid\":6,\"basic\":{\"userName\":\"Bob\"}}");
        Activity home = LaunchApp.startToHome();
        BrivoviaBizActivity editorHost = openEditor(home);
        UserInfoEditFragment editor = (UserInfoEditFragment) editorHost.getCurrentFragment();
        assertEquals("Ann", ((TextView) editor.getView().findViewById(R.id.edit_nickname)).getText().toString());

        editor.getView().findViewById(R.id.user_sign_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<BrivoviaBizActivity> signPage = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BrivoviaBizActivity signHost = signPage.get();
        ChangeSignFragment sign = (ChangeSignFragment) signHost.getCurrentFragment();
        ((EditText) sign.getView().findViewById(R.id.edit_sign)).setText("Out fishing");
        sign.getView().findViewById(R.id.btn_option_text_right).performClick();
        PageHost.idleUntil(signHost::isFinishing);
        // The system ends the finished page; its result reaches the editor.
        signPage.pause().stop().destroy();
        PageHost.idleUntil(() -> "Out fishing".contentEquals(((TextView) editor.getView().findViewById(R.id.edit_sign)).getText()));
        assertEquals("Out fishing", storedBasic().getString("sign"));
        assertEquals("Out fishing", ((TextView) editor.getView().findViewById(R.id.edit_sign)).getText().toString());

        // A one-letter nickname is refused before anything is sent.
        editor.getView().findViewById(R.id.layout_nickName).performClick();
        PageHost.idleUntil(() -> findNickDialog(editorHost) != null);
        ChangeNickNameFragment nick = findNickDialog(editorHost);
        ((EditText) nick.getView().findViewById(R.id.edit_nick_name)).setText("A");
        nick.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(editorHost.getString(R.string.txt_nickname_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", storedBasic().getString("userName"));
        // A name another user holds is refused by the dialog's check, and stored nowhere.
        ((EditText) nick.getView().findViewById(R.id.edit_nick_name)).setText("Bob");
        nick.getView().findViewById(R.id.btn_ok).performClick();
        PageHost.idleUntil(() -> editorHost.getString(R.string.response_msg_nickname_exits).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(editorHost.getString(R.string.response_msg_nickname_exits), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", storedBasic().getString("userName"));
        // A name no other user holds is accepted: the editor takes it as the user's name.
        ((EditText) nick.getView().findViewById(R.id.edit_nick_name)).setText("Anna");
        nick.getView().findViewById(R.id.btn_ok).performClick();
        PageHost.idleUntil(() -> editorHost.getString(R.string.modify_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(editorHost.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Anna", editor.getHomePageInfo().userBasicInfo.userName);
        // My page in the user center shows the new name too.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Anna", ((TextView) home.findViewById(R.id.user_info_name)).getText().toString());

        // The region row opens the region picker with its provinces; a province, then one of its cities, is stored
        // and shown.
        editor.getView().findViewById(R.id.layout_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<BrivoviaBizActivity> regionPage = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        android.widget.ListView provinces = regionPage.get().findViewById(R.id.province_listView);
        PageHost.idleUntil(() -> provinces.getAdapter() != null && provinces.getAdapter().getCount() > 2);
        assertEquals(35, provinces.getAdapter().getCount()); // a blank first row, then the 34 provinces
        assertEquals(android.view.View.VISIBLE, regionPage.get().findViewById(R.id.location_container).getVisibility());
        provinces.performItemClick(null, 21, 21); // 海南, by code
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.ListView) regionPage.get().findViewById(R.id.city_listView)).performItemClick(null, 0, 0); // 海口
        PageHost.idleUntil(() -> regionPage.get().isFinishing());
        assertEquals(460100, storedBasic().getInt("cityId"));
        regionPage.pause().stop().destroy();
        PageHost.idleUntil(() -> "海南 海口".contentEquals(((TextView) editor.getView().findViewById(R.id.edit_location)).getText()));
        assertEquals("海南 海口", ((TextView) editor.getView().findViewById(R.id.edit_location)).getText().toString());

        // Gender is set once: picking Male asks first, the choice marked out (in red), not written as markup.
        editor.getView().findViewById(R.id.layout_sex).performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_listview)).performItemClick(null, 1, 1);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        TextView message = confirm.findViewById(R.id.tvMsg);
        assertEquals("性别设置后不能修改哦~确定设置为Male吗？", message.getText().toString());
        TextView sex = editor.getView().findViewById(R.id.edit_sex);
        // Cancel leaves the gender unset: nothing is stored, the row stays empty and can be picked again.
        DialogButtons.press(confirm, "Cancel");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals(2, storedBasic().optInt("gender", 2));
        assertEquals("", sex.getText().toString());
        // Confirm sets it: the row reads Male and the stand-in keeps 1.
        editor.getView().findViewById(R.id.layout_sex).performClick();
        ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_listview)).performItemClick(null, 1, 1);
        DialogButtons.press(ShadowDialog.getLatestDialog(), "Confirm");
        PageHost.idleUntil(() -> storedBasic().optInt("gender", 2) == 1);
        // The editor takes the gender when the stand-in's answer comes back and its loading dialog closes.
        PageHost.idleUntil(() -> !editor.getLoadingDialog().isShowing());
        assertEquals(1, storedBasic().getInt("gender"));
        assertEquals("Male", sex.getText().toString());
        // Once set, the gender is not offered again.
        editor.getView().findViewById(R.id.layout_sex).performClick();
        assertEquals(editorHost.getString(R.string.txt_gender_can_not_change), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorOpensWithTheVoiceSectionClosed() throws Exception {
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\",\"sign\":\"Old sign\"}}");
        ApiSeed.post("user.voice.save", "{\"ucid\":5,\"isClosed\":true}");
        BrivoviaBizActivity editorHost = openEditor(LaunchApp.startToHome());
        // The closed voice row is hidden; the rest of the page is there.
        assertEquals(android.view.View.GONE, editorHost.findViewById(R.id.layout_voice).getVisibility());
        assertEquals("Ann", ((TextView) editorHost.findViewById(R.id.edit_nickname)).getText().toString());
    }

    @Test
    public void confirmingTheSameBirthdayClosesThePickerAndItsLoadingDialog() throws Exception {
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\",\"sign\":\"Old sign\",\"birthday\":\"1990-12-25\"}}");
        BrivoviaBizActivity editorHost = openEditor(LaunchApp.startToHome());
        editorHost.findViewById(R.id.layout_birthday).performClick();
        UserHomePageDatePickDialog picker = (UserHomePageDatePickDialog) ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
        assertFalse(UserHomePageDatePickDialog.getProgressDialog(picker).isShowing());
    }

    /** Signed in on the started home, from my page in the user center, the page's title opens the editor. */
    private static BrivoviaBizActivity openEditor(Activity home) throws Exception {
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info) != null);
        home.findViewById(R.id.user_info).performClick();
        BrivoviaBizActivity host = PageHost.follow();
        PageHost.idleUntil(() -> "Old sign".contentEquals(((TextView) host.findViewById(R.id.info_sign)).getText()));
        host.findViewById(R.id.tv_title).performClick();
        return PageHost.follow();
    }

    private static ChangeNickNameFragment findNickDialog(BrivoviaBizActivity host) {
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChangeNickNameFragment) {
                return (ChangeNickNameFragment) f;
            }
        }
        return null;
    }

    private static org.json.JSONObject storedBasic() throws Exception {
        return ApiSeed.post("user.basic.getInfo", "{\"ucid\":5}").getJSONObject("data").getJSONObject("basic");
    }
}
