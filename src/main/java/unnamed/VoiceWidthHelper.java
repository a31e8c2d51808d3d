package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.gx.R;

/**
 * Sizes a voice message bubble by its length in seconds.
 */
public final class VoiceWidthHelper {

    public static void setVoiceWidth(View voiceLayout, int sec) {
        ViewGroup.LayoutParams lp = voiceLayout.getLayoutParams();
        lp.width = computeVoiceWidth(voiceLayout, sec);
        voiceLayout.setLayoutParams(lp);
    }

    public static void setCompactVoiceWidth(View voiceLayout, int sec) {
        ViewGroup.LayoutParams lp = voiceLayout.getLayoutParams();
        // Compact bubbles are three quarters of the full width, truncated.
        lp.width = (int) (((float) computeVoiceWidth(voiceLayout, sec)) * 0.75f);
        voiceLayout.setLayoutParams(lp);
    }

    // One step per second from 3 to 9 seconds, then one step per started ten seconds.
    private static int computeVoiceWidth(View voiceLayout, int sec) {
        int i;
        Resources resources = voiceLayout.getContext().getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_min_width);
        if (sec <= 2) {
            // For 2 s or less the result is minWidth; i is set but not added.
            i = sec;
        } else {
            int step = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_increase_step);
            int i2;
            if (sec > 9) {
                i2 = sec - 9;
                i = sec - i2;
            } else {
                i2 = 0;
                i = sec;
            }
            minWidth += (i - 2) * step;
            if (i2 > 0) {
                // Exactly 10 extra seconds give one step, and so do 20, since 20 is not over 10
                // and 20/10 adds 2 with no remainder; 11 gives two.
                if (i2 > 10) {
                    minWidth += (i2 / 10) * step;
                    if (i2 % 10 > 0) {
                        minWidth += step;
                    }
                } else {
                    minWidth += step;
                }
            }
        }
        return minWidth;
    }
}
