/*
 * Calls CmnsBroadcastReceiver.onReceive directly with a hand-built message intent and inspects
 * what Robolectric records as broadcast by the application. It also checks
 * CmnsRegistar.checkDevice against values of the ro.yunos.version system property. The property is
 * cleared after every test, so a value set in one test does not carry into the next.
 */
package com.taobao.yunos;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.android.agoo.intent.IntentUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A YunOS (cmns) push message for this app is handed on as a push message command; others are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmnsBroadcastReceiverTest {

    /**
     * The component's package marks the addressee. The tests pass this app's package or another
     * one, and an empty body, to reach each case.
     */
    private Intent cmnsIntent(String pkg, String body) {
        Intent intent = new Intent("com.yunos.cmns.MESSAGE");
        intent.setComponent(new ComponentName(pkg, CmnsBroadcastReceiver.class.getName()));
        intent.putExtra("id", "m1");
        intent.putExtra("agooType", "notice");
        intent.putExtra("body", body);
        return intent;
    }

    @After
    public void clearVersion() {
        System.clearProperty("ro.yunos.version");
    }

    @Test
    public void messageForThisAppIsForwarded() {
        Application app = RuntimeEnvironment.getApplication();
        new CmnsBroadcastReceiver().onReceive(app, cmnsIntent(app.getPackageName(), "{\"t\":1}"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent forwarded = sent.get(0);
        // The forwarded broadcast takes its action from IntentUtil.getAgooCommand and carries the
        // command "message", the agooType extra as "type", and the body unchanged.
        assertEquals(IntentUtil.getAgooCommand(app), forwarded.getAction());
        assertEquals("message", forwarded.getStringExtra("command"));
        assertEquals("notice", forwarded.getStringExtra("type"));
        assertEquals("{\"t\":1}", forwarded.getStringExtra("body"));
    }

    @Test
    public void messageForAnotherAppOrWithoutBodyIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        // Both calls must send nothing: one is addressed to another package, the other has an
        // empty body.
        new CmnsBroadcastReceiver().onReceive(app, cmnsIntent("other.app", "{}"));
        new CmnsBroadcastReceiver().onReceive(app, cmnsIntent(app.getPackageName(), ""));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void onlyYunosFromVersion29IsSupported() {
        // With no property set the device is rejected; "2.5.1" is also rejected and "3.0.2" is
        // accepted.
        assertFalse(CmnsRegistar.checkDevice(RuntimeEnvironment.getApplication()));
        System.setProperty("ro.yunos.version", "2.5.1");
        assertFalse(CmnsRegistar.checkDevice(RuntimeEnvironment.getApplication()));
        System.setProperty("ro.yunos.version", "3.0.2");
        assertTrue(CmnsRegistar.checkDevice(RuntimeEnvironment.getApplication()));
    }
}
