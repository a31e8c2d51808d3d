package cn.brivovia.gamemanager;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a page by name as the app does and builds the host activity from the intent that was sent.
 * The framework outlives a test's application: when it sends from an activity of an earlier test,
 * the intent is read from that activity's instrumentation.
 */
public final class PageHost {

    private PageHost() {
    }

    public static BrivoviaBizActivity open(String fragmentName, Bundle args) throws Exception {
        Environment env = FrameworkFacade.getInstance().getEnvironment();
        Activity current = env.getCurrentActivity();
        Instrumentation sender = null;
        if (current != null) {
            Field field = Activity.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            sender = (Instrumentation) field.get(current);
        }
        env.startFragment(fragmentName, args);
        Intent intent;
        if (sender != null) {
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
            next.setAccessible(true);
            intent = (Intent) next.invoke(shadowOf(sender));
        } else {
            intent = shadowOf((Application) env.getApplicationContext()).getNextStartedActivity();
        }
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
