/*
 * Fans each incoming accessibility event out to a static list of step listeners, then drops the
 * listeners that report themselves finished. Listeners are registered through the static
 * addListener, so they outlive any one service instance.
 */
package cn.brivovia.floating.guide;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SettingsManager;
import unnamed.AccessibilityStep;

public class FloatAccessibilityService extends AccessibilityService {

    /**
     * Static and shared by every instance; addListener appends to it and event handling prunes it.
     */
    private static List<AccessibilityStep> listeners = new ArrayList();

    public static void addListener(AccessibilityStep listener) {
        listeners.add(listener);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @SuppressWarnings("all")
    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Ignores events on platforms older than ICS, and events that are null or have no source
        // node.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || event == null || event.getSource() == null) return;

        String pkg = event.getPackageName().toString();
        event.getClassName().toString();

        // float_guide_open_directly
        if(pkg.equals(getPackageName())) {
            SettingsManager.getInstance().getPreferences().putBoolean("prefs_key_float_guide_open_directly", false);
        }

        for(AccessibilityStep l : listeners) {
            l.onAccessibilityEvent(event, (AccessibilityService) FloatAccessibilityService.this);
        }

        // Finished listeners are removed through the iterator in a second pass, because removing
        // them inside the for-each above would throw ConcurrentModificationException.
        Iterator<AccessibilityStep> iterable = listeners.iterator();
        while (iterable.hasNext()) {
            AccessibilityStep as = iterable.next();
            if(as.isFinished()) {
                iterable.remove();
            }
        }
    }

    @Override
    public void onInterrupt() {
    }



}
