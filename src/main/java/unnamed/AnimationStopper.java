/*
 * Stops the animation of a voice play button's current compound drawable when that drawable is an
 * AnimationDrawable. It then calls the button's resetIcon whether or not anything was stopped.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

public final class AnimationStopper implements Runnable {

    final VoicePlayButton btn;

    public AnimationStopper(VoicePlayButton button) {
        btn = button;
    }

    @Override
    public void run() {
        Drawable[] drawables = btn.getCompoundDrawables();
        int idx = VoicePlayButton.getDrawableIndex(btn);
        // The drawable is looked up only when the index falls inside the compound drawable array.
        if (drawables.length > idx) {
            Drawable currentDrawable = VoicePlayButton.currentDrawableOf(btn, drawables);
            if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
                ((AnimationDrawable) currentDrawable).stop();
            }
        }
        VoicePlayButton.resetIcon(btn);
    }
}
