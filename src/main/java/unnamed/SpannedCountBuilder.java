/*
 * Builds a two-line label with a number on the first line and a caption below. The number is set
 * at 21 dip and the caption at 10 dip, each with its own color resource.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class SpannedCountBuilder {
    public static SpannableStringBuilder buildCountLabel(int count, String label) {
        String str = String.valueOf(count);
        // begin is the digit count, so the first spans cover just the number. For 128 and "tags",
        // the text is "128\ntags" with begin 3 and end 8.
        int begin = str.length();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str).append("\n").append(label);
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_ff595959)), 0, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is in dip because the second argument is true.
        builder.setSpan(new AbsoluteSizeSpan(21, true), 0, begin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These spans start at begin, so they also cover the newline.
        builder.setSpan(new ForegroundColorSpan(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.color_999999)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(10, true), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
