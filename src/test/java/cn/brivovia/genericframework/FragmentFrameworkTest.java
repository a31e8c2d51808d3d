/*
 * Exercises the framework's fragment hosting. Environment.startFragment sends an intent for the
 * fragment's declared host activity, and the test builds that activity from the recorded intent.
 * The activity then shows the fragment with its arguments and environment. Notifications
 * registered by annotation reach the fragment only while it lives. A fragment started for a result
 * hands its bundle to the listener once its host is destroyed. Each test starts a fresh framework
 * on its own Application and drops it afterwards.
 */
package cn.brivovia.genericframework;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fragments started by class name, shown in their host activity, and their notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentFrameworkTest {

    /** Hosted by BaseActivity; records the notifications it gets. */
    @RegisterNotifications({"test_topic"})
    public static class HostedFragment extends BaseFragment {
        // Static, so the test can read it after the fragment is gone; setUp clears it because it
        // outlives each test.
        static final List<String> received = new ArrayList<String>();

        @Override
        public Class getHostActivity() {
            // Names BaseActivity as the activity that startFragment must launch for this fragment.
            return BaseActivity.class;
        }

        @Override
        public void onNotify(Notification notification) {
            // Keeps only each note's text, so the count and order of deliveries can be asserted.
            received.add(notification.mBundleData.getString("text"));
        }
    }

    private Environment env;

    @Before
    public void setUp() throws Exception {
        // A framework with no controllers; only fragment hosting and notifications are under test.
        env = FrameworkTestSupport.start(RuntimeEnvironment.getApplication());
        HostedFragment.received.clear();
    }

    @After
    public void tearDown() throws Exception {
        FrameworkTestSupport.reset();
    }

    private static Notification note(String text) {
        Bundle data = new Bundle();
        data.putString("text", text);
        // The topic matches the @RegisterNotifications value on HostedFragment, which is what
        // makes it a subscriber.
        return Notification.obtain("test_topic", data);
    }

    /** Starts HostedFragment by name and builds the host activity from the intent that was sent. */
    private ActivityController<BaseActivity> startHosted(Bundle args) {
        // The framework only sends the start intent; nothing runs until the test builds the
        // activity from it.
        env.startFragment(HostedFragment.class.getName(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        // Runs pending main-looper work so the fragment is in place before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void fragmentStartedByNameIsShownInItsHostActivity() {
        Bundle args = new Bundle();
        args.putString("key", "value");

        BaseActivity host = startHosted(args).get();

        BaseFragment shown = (BaseFragment) host.getCurrentFragment();
        assertTrue(shown instanceof HostedFragment);
        assertEquals("value", shown.getBundleArguments().getString("key"));
        // The fragment holds the same Environment instance the test started, not a new one.
        assertSame(env, shown.getEnvironment());
    }

    @Test
    public void startFromApplicationContextUsesNewTask() {
        env.startFragment(HostedFragment.class.getName(), null);

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start came from the Application context, not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK. Android refuses such a start without it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationReachesFragmentUntilItIsDestroyed() {
        ActivityController<BaseActivity> host = startHosted(null);

        env.sendNotification(note("first"));
        // Destroying the host ends the fragment's subscription, so the second note must not
        // arrive.
        host.pause().stop().destroy();
        env.sendNotification(note("second"));

        assertEquals(1, HostedFragment.received.size());
        assertEquals("first", HostedFragment.received.get(0));
    }
    @Test
    public void resultComesBackWhenFragmentStartedForResultCloses() {
        final Bundle[] result = new Bundle[1];
        env.startFragmentForResult(HostedFragment.class.getName(), null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                result[0] = bundle;
            }
        }, false, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle answer = new Bundle();
        answer.putString("picked", "42");
        ((BaseFragment) host.get().getCurrentFragment()).setResultBundle(answer);

        // The result is checked only after the host is destroyed, which is when closing the
        // fragment delivers it to the listener.
        host.pause().stop().destroy();

        assertEquals("42", result[0].getString("picked"));
    }
}
