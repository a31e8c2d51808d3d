/*
 * Extends EditText so that the right-hand compound drawable works either as a clear button or, in
 * password mode, as a show/hide toggle. A text watcher set up in the constructor refreshes that
 * drawable and runs the registered checkers after every edit, and focus changes refresh it too.
 * enableClearButton and setPasswordMode switch between the two modes. Whichever is called last
 * wins, because each sets both flags and swaps the drawable.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.InputChecker;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除按钮，点它清空；可设最大长度、密码模式（右侧按钮切换明文）
 * 和校验器（每次输入后校验，结果交给校验器的回调）。
 */
public class ClearEditText extends EditText {

    /**
     * Drawable for the right-hand slot; updateButton does nothing while it is null.
     */
    private Drawable clearDrawable;
    private boolean clearEnabled;
    /**
     * clearEnabled and passwordMode are always set as a pair and are never both true.
     */
    private boolean passwordMode;
    /**
     * True while the password is shown as plain text; setPasswordMode resets it to hidden.
     */
    private boolean passwordShown;
    /**
     * Checkers run in the order they were added, and a checker added twice runs twice.
     */
    private final List<InputChecker> inputCheckers = new ArrayList<InputChecker>();

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including the setText("") done by the clear button,
                // so clearing hides the button and re-runs the checkers on empty text.
                updateButton();
                if (!inputCheckers.isEmpty()) {
                    checkInput();
                }
            }
        });
        // Clear mode is the default until a caller switches to setPasswordMode.
        enableClearButton();
    }

    /** 有文字且获得焦点时显示清除按钮 */
    public void enableClearButton() {
        clearEnabled = true;
        passwordMode = false;
        clearDrawable = getResources().getDrawable(R.drawable.uilib_edit_clear);
        updateButton();
    }

    /** 密码模式：输入隐藏，右侧按钮切换明文/密文 */
    public void setPasswordMode() {
        clearEnabled = false;
        passwordMode = true;
        passwordShown = false;
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The toggle in onTouchEvent swaps only this transformation method and leaves the input
        // type as set here.
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearDrawable = getResources().getDrawable(R.drawable.uilib_edit_password_hidden);
        updateButton();
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces any filters set earlier, so after this call only this length limit
        // remains.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void addInputChecker(InputChecker checker) {
        inputCheckers.add(checker);
    }

    /**
     * 依次校验当前文字：遇到第一个不通过的校验器就回调它的 onRejected 并返回 false；全部通过则各自回调 onAccepted。
     */
    public boolean checkInput() {
        CharSequence text = getText();
        // Example: with checker A passing and B failing, only B.onRejected is called, and A gets
        // no onAccepted either.
        for (InputChecker checker : inputCheckers) {
            if (checker.isInvalid(text)) {
                if (checker.callback != null) {
                    checker.callback.onRejected(checker.getErrorMessage());
                }
                return false;
            }
        }
        for (InputChecker checker : inputCheckers) {
            if (checker.callback != null) {
                checker.callback.onAccepted();
            }
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateButton();
    }

    private void updateButton() {
        if (clearDrawable == null) {
            return;
        }
        // Password mode shows the toggle whatever the focus or text. In clear mode, a focused
        // field with empty text hides the button.
        boolean show = passwordMode || (clearEnabled && isFocused() && getText() != null && getText().length() > 0);
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right slot, index 2, changes.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable button = getCompoundDrawables()[2];
        // A tap counts when it lifts within the icon's width plus the right padding from the right
        // edge. For example, width 300, padding 10 and icon 40 accept x from 250 to 300.
        if (button != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - button.getIntrinsicWidth()
                && event.getX() <= getWidth()) {
            if (passwordMode) {
                passwordShown = !passwordShown;
                setTransformationMethod(passwordShown ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                clearDrawable = getResources().getDrawable(passwordShown ? R.drawable.uilib_edit_password_shown
                        : R.drawable.uilib_edit_password_hidden);
                // Puts the cursor back at the end of the text after the transformation changes.
                setSelection(getText().length());
                updateButton();
            } else {
                setText("");
            }
            // The lift is consumed here and is not passed on to EditText's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
