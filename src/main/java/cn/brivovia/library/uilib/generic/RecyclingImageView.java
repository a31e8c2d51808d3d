/*
 * Adds nothing of its own: both constructors pass straight to NGImageView, so all image behaviour
 * comes from that parent.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

public class RecyclingImageView extends NGImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
