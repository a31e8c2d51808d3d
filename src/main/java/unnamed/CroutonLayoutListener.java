/*
 * Runs on the crouton view's first global layout, after CroutonManager has attached the view. It
 * unregisters itself, starts the in animation, announces the text and schedules removal.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/* Crouton布局监听类 */
final class CroutonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CroutonManager manager;
    final View view;
    final Crouton crouton;

    CroutonLayoutListener(CroutonManager manager, View croutonView, Crouton crouton) {
        this.manager = manager;
        view = croutonView;
        this.crouton = crouton;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        // Unregistering first keeps later layout passes from restarting the animation; before
        // Jelly Bean only the older method name exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // With no in animation the view stays attached and no removal is scheduled.
        if (null != crouton.getInAnimation()) {
            view.startAnimation(crouton.getInAnimation());
            CroutonManager.announceAccessibility(crouton.activity, crouton.text);
            /* 时长为 -1 时不自动移除 */
            if (-1 != crouton.getConfiguration().durationInMilliseconds) {
                // The delay covers the visible time plus the in animation, e.g. 3000 + 400 gives
                // REMOVE_CROUTON after 3400 ms.
                manager.sendDelayed(crouton, CroutonManager.REMOVE_CROUTON, crouton.getConfiguration().durationInMilliseconds + crouton.getInAnimation().getDuration());
            }
        }
    }
}
