/*
 * Drives the guild storage page through GuildStart, seeding gifts, vouchers and the guild password
 * before opening the menu. The page is a ViewPager whose page count depends on ME's roles. Its
 * second page starts behind a password gate that checks the typed text against the seeded
 * password. openCardsGate leaves the pager on that gate for the two card tests, which type a
 * password and then wait for the voucher list.
 */
package cn.brivovia.guild.biz.gift;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Storage from the menu: the guild's contribution shows, the activation-code page lists the gifts it holds, and a
 * vice president with the cards privilege has the cards and upload pages too. The cards page opens on the guild
 * password: a wrong one is refused, the right one shows the guild's vouchers.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftStorageManagementFragmentTest {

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
    public void theStorageListsTheGuildsGifts() throws Exception {
        // storage is the menu item tapped below; storage_upoint is seeded alongside it.
        GuildStart.president("storage", "storage_upoint");
        // Adds role type 9 next to 8 for ME. With it the pager has three pages, compared with two
        // in openCardsGate, where only 8 is seeded.
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1001,\"roleTypes\":[8,9]}");
        // Contribution is 80 with 70 remaining; the page shows the remaining figure, which the
        // check below looks for.
        ApiSeed.post("guild.basic.save", "{\"guildId\":9,\"contribution\":80,\"remainContribution\":70}");
        ApiSeed.post("guild.storage.gift.save", "{\"type\":1,\"sceneId\":\"g1\",\"name\":\"Starter pack\",\"totalCount\":5,\"remainCount\":5}");
        // Two type 1 gifts, one of them partly used; the list must still show exactly two rows.
        ApiSeed.post("guild.storage.gift.save", "{\"type\":1,\"sceneId\":\"g2\",\"name\":\"Mount pack\",\"totalCount\":2,\"remainCount\":1}");
        BrivoviaBizActivity storage = GuildStart.tap(GuildStart.openMenu(), "storage");
        ViewPager pager = (ViewPager) storage.findViewById(R.id.view_page);
        // The adapter, the list view and its rows all arrive later, so the test waits on all
        // three.
        PageHost.idleUntil(() -> pager.getAdapter() != null && pager.findViewById(R.id.lv_gift_list) != null
                && ((ListView) pager.findViewById(R.id.lv_gift_list)).getCount() >= 2);
        ListView gifts = (ListView) pager.findViewById(R.id.lv_gift_list);
        // The list can carry footer views, so they are subtracted before counting gifts.
        assertEquals(2, gifts.getAdapter().getCount() - gifts.getFooterViewsCount());
        assertTrue(((TextView) storage.findViewById(R.id.tv_contribution)).getText().toString().contains("70"));

        assertEquals(3, pager.getAdapter().getCount());
    }

    /** Seeds the guild password "abc123" and the given vouchers, then turns the storage page to its password gate. */
    private static ViewPager openCardsGate(String... vouchers) throws Exception {
        GuildStart.president("storage", "storage_upoint");
        // The password is stored in the form that ToastUtil.encodePassword produces from abc123,
        // while the test types plain text at the gate.
        ApiSeed.post("guild.password.save", "{\"guildId\":9,\"password\":\"" + unnamed.ToastUtil.encodePassword("abc123") + "\"}");
        for (String voucher : vouchers) {
            ApiSeed.post("guild.storage.prize.save", voucher);
        }
        BrivoviaBizActivity storage = GuildStart.tap(GuildStart.openMenu(), "storage");
        ViewPager pager = (ViewPager) storage.findViewById(R.id.view_page);
        // Only role 8 is seeded here, so the pager has two pages. Waiting for exactly 2 also waits
        // for the adapter to exist.
        PageHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Page 1 is the cards page; its password layout appears once that page is built.
        pager.setCurrentItem(1);
        PageHost.idleUntil(() -> pager.findViewById(R.id.manager_password_layout) != null);
        return pager;
    }

    @Test
    public void theCardsPageOpensOnTheGuildPassword() throws Exception {
        ViewPager pager = openCardsGate("{\"prizeType\":4,\"id\":1,\"name\":\"Voucher 10\"}",
                "{\"prizeType\":4,\"id\":2,\"name\":\"Voucher 20\"}");
        android.view.View gate = pager.findViewById(R.id.manager_password_layout);
        TextView password = (TextView) gate.findViewById(R.id.edit_text);
        assertEquals(android.view.View.VISIBLE, gate.getVisibility());

        // abc124 differs from the seeded password only in its last character.
        password.setText("abc124");
        gate.findViewById(R.id.btn_confirm).performClick();
        // Waits for the toast that answers the check before looking at the gate.
        PageHost.idleUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals(android.view.View.VISIBLE, gate.getVisibility());
        // The gate stays visible, and the toast is anything but the success text.
        org.junit.Assert.assertNotEquals(pager.getContext().getString(R.string.verify_password_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        password.setText("abc123");
        gate.findViewById(R.id.btn_confirm).performClick();
        ListView vouchers = (ListView) pager.findViewById(R.id.lv_vouchers_list);
        // Success must both hide the gate and load the two seeded vouchers before the count is
        // asserted.
        PageHost.idleUntil(() -> gate.getVisibility() != android.view.View.VISIBLE && vouchers.getCount() - vouchers.getFooterViewsCount() == 2);
        assertEquals(2, vouchers.getCount() - vouchers.getFooterViewsCount());
    }

    @Test
    public void aVoucherOfAnotherSuperpositionShowsWithoutAUsageTip() throws Exception {
        // A single voucher that has voucherName instead of name, and superposition 2.
        ViewPager pager = openCardsGate("{\"prizeType\":4,\"id\":1,\"voucherName\":\"Voucher 10\",\"superposition\":2}");
        android.view.View gate = pager.findViewById(R.id.manager_password_layout);
        ((TextView) gate.findViewById(R.id.edit_text)).setText("abc123");
        gate.findViewById(R.id.btn_confirm).performClick();
        ListView vouchers = (ListView) pager.findViewById(R.id.lv_vouchers_list);
        // Waits until the row's usage tip view exists; it is there but must be empty for this
        // voucher.
        PageHost.idleUntil(() -> vouchers.findViewById(R.id.tv_usage_tips) != null);
        assertEquals("Voucher 10", ((TextView) vouchers.findViewById(R.id.title)).getText().toString());
        assertEquals("", ((TextView) vouchers.findViewById(R.id.tv_usage_tips)).getText().toString());
    }
}
