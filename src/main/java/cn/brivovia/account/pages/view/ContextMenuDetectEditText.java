/*
 * An EditText that reports cut and paste context-menu actions to an optional callback. It also
 * keeps its own list of the text watchers added to it, so that removeAllTextWatchers can detach
 * them all at once. The add and remove overrides mirror each change into that list before
 * delegating to EditText.
 */
package cn.brivovia.account.pages.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.ClearCallback;

public class ContextMenuDetectEditText extends EditText {
    private ArrayList<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
    
    public ContextMenuDetectEditText(Context context) {
        super(context);
    }

    public ContextMenuDetectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuDetectEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (menuCallback != null) {
            switch (id) {
                case android.R.id.cut:
                    menuCallback.onCut();
                    break;
                case android.R.id.paste:
                    menuCallback.onPaste();
                    break;
                default:
                    break;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public ClearCallback menuCallback;

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        getTextWatchers().add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Field initializers run only after the superclass constructor returns, so a watcher added
     * during construction would find textWatchers null. Creating the list lazily here covers that
     * case.
     */
    private ArrayList<TextWatcher> getTextWatchers() {
        if (textWatchers == null) {
            textWatchers = new ArrayList<TextWatcher>();
        }
        return textWatchers;
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        ArrayList<TextWatcher> textWatchers = getTextWatchers();
        // indexOf matches by equals and only the first match is removed, so a watcher added twice
        // needs two removals.
        int idx = textWatchers.indexOf(watcher);
        if (idx >= 0) {
            textWatchers.remove(idx);
        }
        super.removeTextChangedListener(watcher);
    }
    
    public final void removeAllTextWatchers() {
        ArrayList<TextWatcher> textWatchers = getTextWatchers();
        for (TextWatcher watcher : textWatchers) {
            // This calls the superclass method rather than the override, so the list is not
            // changed while it is being iterated, which would throw
            // ConcurrentModificationException.
            super.removeTextChangedListener(watcher);
        }
        textWatchers.clear();
    }
}
