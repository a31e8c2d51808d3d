/*
 * Contract for one guide step: the service passes each event here together with itself, and asks
 * isFinished to decide when to drop the step.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * One step of the floating-window guide driven by FloatAccessibilityService: it sees every
 * accessibility event and is dropped once it reports itself finished.
 */
public interface AccessibilityStep {
    void onAccessibilityEvent(AccessibilityEvent event, AccessibilityService service);

    boolean isFinished();
}
