package cn.brivovia.gamemanager;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.robolectric.Robolectric;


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
}
