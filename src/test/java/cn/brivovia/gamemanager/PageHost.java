package cn.brivovia.gamemanager;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a page by name as the app does and builds the host activity from the intent that was sent.
 */
public final class PageHost {

    private PageHost() {
    }

    public static BrivoviaBizActivity open(String fragmentName, Bundle args) throws Exception {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        env.startFragment(fragmentName, args);
        Intent intent = shadowOf((Application) env.getApplicationContext()).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Runs the main looper every 20 ms until done answers true, for at most 10 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
