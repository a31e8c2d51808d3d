/*
 * Edit text that turns inserted emoji and emoticon codes into image spans as the user types, and
 * otherwise rebuilds the emoticon spans after the insertion point. onTextChanged does the work: it
 * passes emoji to the parser from EmoticonRepository, runs each chat EmoticonType's loader prefix
 * as a regex over the inserted text, and has EmoticonUtils attach the spans. onMeasure, setGravity
 * and setText catch ArrayIndexOutOfBoundsException, reset the content to its plain string
 * (dropping every span) and try again.
 */
package cn.brivovia.im.biz.chat.emoticon.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.EmojiParser;
import unnamed.EmoticonUtils;
import unnamed.EmoticonRepository;
import unnamed.EmoticonType;
import unnamed.EmoticonSpan;

public class EmoticonsEditText extends EditText {
    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    public EmoticonsEditText(Context context) {
	super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	super.onTextChanged(text, start, lengthBefore, lengthAfter);
	int len = text.length();
	// Only insertions are handled; a pure deletion (lengthAfter 0) leaves the spans as they are.
	if (lengthAfter > 0) {
	    boolean abort = false;
	    String inputStr = text.toString();
	    // Only the newly inserted characters are scanned, so the match offsets below are relative
	    // to start and are shifted by start before spans are set.
	    String operation = inputStr.substring(start, start + lengthAfter);
	    // The text line height is passed as the max argument to every span call here.
	    int max = EmoticonUtils.getTextLineHeight(this);
	    Context context = getContext();
	    Editable editable = getText();
	    if (EmojiParser.containsEmoji(operation)) {
		// A true result from the parser or from any span call sets abort, which ends the type loop
		// after the current type and skips the span rebuild below.
		abort = EmoticonRepository.getInstance().getParser(context).applyEmoticons(context, editable, start, len, max);
	    } 
	    for (EmoticonType type : EmoticonType.getChatTypes()) {
		Pattern pattern = Pattern.compile(type.loader.getPrefix());
		Matcher matcher = pattern != null ? pattern.matcher(operation) : null;
		if (matcher != null) {
		    while (matcher.find()) {
			int mstart = matcher.start();
			int mend = matcher.end();
			boolean change = EmoticonUtils.setEmoticonSpan(context, editable, start + mstart,
				start + mend, operation.substring(mstart, mend), -1, max, type);
			abort = abort || change;
		    }
		}
		if (abort) {
		    break;
		}
	    }
	    if (!abort) {
		// 重新对光标后面的内容进行emoticon检查
		Editable editableText = getText();
		DynamicDrawableSpan[] spans = editableText.getSpans(start, len, EmoticonSpan.class);
		if (spans != null) {
		    for (int i = 0; i < spans.length; i++) {
			DynamicDrawableSpan span = spans[i];
			int spanStart = editableText.getSpanStart(span);
			// With SPAN_INCLUSIVE_EXCLUSIVE, text typed at a span's start joins the span; typing
			// "ab" at 5 before a span at 5..7 gives 5..9, and moving the start to 7 cuts the typed
			// text back out.
			if (spanStart == start) {
			    spanStart += lengthAfter;
			}
			int spanEnd = editableText.getSpanEnd(span);
			if (spanStart >= 0 && spanEnd > spanStart) {
			    DynamicDrawableSpan newSpan;
			    if (span instanceof EmoticonSpan) {
				EmoticonSpan oldSpan = (EmoticonSpan) span;
				String code = oldSpan.code;
				int width = oldSpan.width;
				int height = oldSpan.height;
				newSpan = new EmoticonSpan(getContext(), code, width, height);
			    } else {
				Drawable drawable = span.getDrawable();
				newSpan = new ImageSpan(drawable);
			    }
			    // The old span is removed before the new one is set, so each range ends up with
			    // exactly one span.
			    editableText.removeSpan(span);
			    editableText.setSpan(newSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		    }
		}
	    }
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	try {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	} catch (ArrayIndexOutOfBoundsException e) {
	    setText(getText().toString());
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    }

    @Override
    public void setGravity(int gravity) {
	try {
	    super.setGravity(gravity);
	} catch (ArrayIndexOutOfBoundsException e) {
	    setText(getText().toString());
	    super.setGravity(gravity);
	}
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
	try {
	    super.setText(text, type);
	} catch (ArrayIndexOutOfBoundsException e) {
	    setText(text.toString());
	}
    }
}
