/*
 * Clickable span that opens its URL in ForumWebPageFragment through the framework environment,
 * passing it under the url key, and draws the text in the paint's link colour with no underline or
 * background.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import jiuyou.gx.R;

public final class WebLinkSpan extends ClickableSpan {

    private String url;
    private TextPaint paint;

    public WebLinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // A true long-click tag swallows this click and resets the tag, so the long press does not
        // also open the page.
        Object isLongClick = widget.getTag(R.id.event_long_click);
        if (isLongClick != null && isLongClick.equals(true)) {
            widget.setTag(R.id.event_long_click, false);
        } else if (!StringUtil.isEmpty(url)) {
            Bundle webBundle = new Bundle();
            webBundle.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), webBundle);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        this.paint = ds;
        ds.setColor(paint.linkColor);
        // paint is the same object as ds, so this clears the background of the paint being drawn
        // with.
        paint.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
