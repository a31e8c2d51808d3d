/*
 * Keeps spanned text measurable when the normal measure throws IndexOutOfBoundsException. On that
 * exception, spanned text is copied into a builder and spaces are inserted before and after spans
 * one span at a time, with a re-measure after each span, until one succeeds. Then the inserted
 * spaces are removed one by one, and each is put back if its removal makes measuring throw again.
 * If no padding helps, or the text is not spanned, the plain string is measured instead. Because
 * each attempt calls setText, the text the view ends with is whichever version last measured.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * TextView that retries measuring spanned text with padding spaces around the spans
 * when measuring throws an IndexOutOfBoundsException.
 */
public class JellyBeanSpanFixTextView extends TextView {
    private static final String TAG = JellyBeanSpanFixTextView.class.getSimpleName();

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JellyBeanSpanFixTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            CharSequence text = getText();
            if (text instanceof Spanned) {
                SpannableStringBuilder result = new SpannableStringBuilder(text);
                System.currentTimeMillis();

                // Insert padding around spans as necessary
                SpanFixResult spanFixResult = insertSpanPadding(result, widthMeasureSpec,
                        heightMeasureSpec);
                if (spanFixResult.applied) {
                    // Restore to the minimum padding necessary
                    revertSpanPadding(widthMeasureSpec, heightMeasureSpec, result, spanFixResult);
                } else {
                    // Fall back to plain text rendering
                    measurePlainText(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                measurePlainText(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * When set, END ellipsizing is applied again after every layout.
     */
    public boolean ellipsizeEnd = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (ellipsizeEnd) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private SpanFixResult insertSpanPadding(SpannableStringBuilder result, int widthSpec,
                                            int heightSpec) {
        // Spans are collected once up front, but their positions are re-read in the loop because
        // each inserted space shifts later offsets.
        Object[] allSpans = result.getSpans(0, result.length(), Object.class);
        final List<Object> startSpans = new ArrayList<Object>(allSpans.length);
        final List<Object> endSpans = new ArrayList<Object>(allSpans.length);

        for (Object span : allSpans) {
            // Add space preceding this span
            int spanStart = result.getSpanStart(span);
            // spanStart - 1 is the character before the span; for a span at index 0 this is -1,
            // which counts as needing padding.
            if (needsPaddingAt(result, spanStart - 1)) {
                result.insert(spanStart, " ");
                startSpans.add(span);
            }

            // Add space following this span
            int spanEnd = result.getSpanEnd(span);
            if (needsPaddingAt(result, spanEnd)) {
                result.insert(spanEnd, " ");
                endSpans.add(span);
            }

            // Retry text rendering as soon as possible
            try {
                // Returns on the first success, so only spans handled so far are recorded; later
                // spans get no padding.
                measureText(result, widthSpec, heightSpec);
                return new SpanFixResult(true, startSpans, endSpans);
            } catch (IndexOutOfBoundsException e) {
                // Failure is logged and the spaces inserted so far stay in place for the next
                // span's attempt.
                Logger.error(e);
            }
        }

        // Null lists here, so callers must check applied before using them.
        return new SpanFixResult(false, null, null); // Failed
    }

    private static boolean needsPaddingAt(CharSequence text, int index) {
        // True when index is outside the text or the character there is not a space; for "ab",
        // index 2 returns true.
        return (index < 0 || index >= text.length() || text.charAt(index) != ' ');
    }

    private void measureText(CharSequence text, int widthSpec, int heightSpec) {
        // setText replaces the displayed text, so a successful measure leaves this exact text in
        // the view.
        setText(text);
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Removes the end spaces first, then the start spaces, measuring after each removal and
     * keeping a space only where removing it throws.
     */
    private void revertSpanPadding(int widthSpec, int heightSpec, SpannableStringBuilder result,
                                   SpanFixResult spanFixResult) {

        // Re-render unless the last removal of start padding measured successfully
        boolean render = true;

        // Remove least padding possible for correct rendering
        for (Object span : spanFixResult.endSpans) {
            int spanEnd = result.getSpanEnd(span);
            // Removes the space inserted just after the span's end.
            result.delete(spanEnd, spanEnd + 1);
            try {
                measureText(result, widthSpec, heightSpec);
            } catch (IndexOutOfBoundsException e) {
                // Restore padding
                result.insert(spanEnd, " ");
            }
        }
        for (Object span : spanFixResult.startSpans) {
            int spanStart = result.getSpanStart(span);
            // Removes the space inserted just before the span's start.
            result.delete(spanStart - 1, spanStart);
            try {
                measureText(result, widthSpec, heightSpec);
                render = false;
            } catch (IndexOutOfBoundsException e) {
                // Restore padding and force re-render
                spanStart--;
                result.insert(spanStart, " ");
                render = true;
            }
        }

        // Needed when there were no start spans, or the last start removal failed, because the
        // view then holds text that did not measure or was not measured in its final form.
        if (render) {
            setText(result);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    private void measurePlainText(int widthSpec, int heightSpec) {
        // toString drops all spans, so this path measures unstyled text.
        measureText(getText().toString(), widthSpec, heightSpec);
    }

    /**
     * Outcome of insertSpanPadding: whether a padded measure succeeded and which spans got a
     * leading or trailing space.
     */
    final static class SpanFixResult {
        public final boolean applied;
        public final List<Object> startSpans;
        public final List<Object> endSpans;

        SpanFixResult(boolean applied, List<Object> startSpans, List<Object> endSpans) {
            this.applied = applied;
            this.startSpans = startSpans;
            this.endSpans = endSpans;
        }
    }
}
