/*
 * Sizes a voice message bubble by its length in seconds: a minimum width plus fixed steps, both
 * read from resources. setCompactVoiceWidth uses three quarters of that width, truncated to an
 * int.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import jiuyou.gx.R;

public final class VoiceWidthHelper {

    public static void setVoiceWidth(View voiceLayout, int sec) {
        ViewGroup.LayoutParams lp = voiceLayout.getLayoutParams();
        lp.width = computeVoiceWidth(voiceLayout, sec);
        voiceLayout.setLayoutParams(lp);
    }

    public static void setCompactVoiceWidth(View voiceLayout, int sec) {
        ViewGroup.LayoutParams lp = voiceLayout.getLayoutParams();
        lp.width = (int) (((float) computeVoiceWidth(voiceLayout, sec)) * 0.75f);
        voiceLayout.setLayoutParams(lp);
    }

    // One step per second from 3 to 9 seconds, then one step per started ten seconds.
    private static int computeVoiceWidth(View voiceLayout, int sec) {
        int stepSeconds;
        Resources resources = voiceLayout.getContext().getResources();
        int minWidth = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_min_width);
        if (sec <= 2) {
            // For 2 s or less the result is minWidth; stepSeconds is set but not added.
            stepSeconds = sec;
        } else {
            int step = resources.getDimensionPixelSize(R.dimen.im_chat_list_item_voice_space_increase_step);
            int extraSeconds;
            if (sec > 9) {
                extraSeconds = sec - 9;
                stepSeconds = sec - extraSeconds;
            } else {
                extraSeconds = 0;
                stepSeconds = sec;
            }
            // For 3 to 9 seconds this adds sec - 2 steps, so 9 seconds gives 7 steps.
            minWidth += (stepSeconds - 2) * step;
            // Past 9 seconds, each started ten extra seconds adds one step. At 25 seconds there
            // are 16 extra, one full ten plus a remainder, so 2 more steps and 9 in all; 19
            // seconds gives exactly 10 extra and 1 step.
            if (extraSeconds > 0) {
                if (extraSeconds > 10) {
                    minWidth += (extraSeconds / 10) * step;
                    if (extraSeconds % 10 > 0) {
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
