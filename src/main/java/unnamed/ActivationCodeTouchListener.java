/*
 * Hides the held fragment's soft keyboard when a touch starts on the view this listener is
 * attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;

public final class ActivationCodeTouchListener implements View.OnTouchListener {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeTouchListener(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The keyboard hides once per touch at its start, not on every
        // move.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            ActivationCodeAndUploadFragment.hideSoftKeyboard(fragment);
        }
        // Returning false leaves the touch unconsumed, so the view still handles the gesture as it
        // would without this listener.
        return false;
    }
}
