/*
 * View holder for the search bar. bind finds the input and clear button, sets up the input, and
 * wires the text watcher plus the clear, search-button and Enter listeners, all of which call back
 * into this holder and its presenter. Text changes and submits fan out to the registered
 * SearchInputListener list. presenter must be set and at least one listener added before the text
 * changes or a submit happens, since the watcher and hideInput read both directly.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.view.ViewDebug;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 搜索输入控件
 */
public final class SearchBarViewImpl extends ViewHolder implements SearchBarView {

    /**
     * 持有的Presenter实例引用
     */
    public SearchBarPresenter presenter;

    /**
     * Created lazily by addListener and null until the first listener is added.
     */
    List<SearchInputListener> listeners;

    protected EditText searchInput;

    protected Button clearButton;


    public SearchBarViewImpl(View rootView) {
        super(rootView);
    }


    @Override
    public void bind(final RecommendKeywordContract recommendKeyword) {

        searchInput = (EditText) findView(R.id.etSearch);
        clearButton = (Button) findView(R.id.btnClearEditBox);

        searchInput.setFocusableInTouchMode(true);
        // A keyword type of 0 means none was given, so plain text input is used; any other value
        // is passed to setInputType as is.
        searchInput.setInputType(recommendKeyword.getKeywordType() == 0 ? InputType.TYPE_CLASS_TEXT : recommendKeyword.getKeywordType());
        searchInput.setHint(recommendKeyword.getSearchText());

        searchInput.requestFocus();
        // 打开键盘，否则看不见光标
        ToastUtil.showSoftInput(BrivoViaClientApplication.getInstance());

        // Installed after the hint is set, so setting up the input does not run the watcher.
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // 点击清除输入框
        clearButton.setOnClickListener(new ClearInputClickListener(this));

        findView(R.id.btnSearch).setOnClickListener(new SearchBarButtonClickListener(this));

        searchInput.setOnKeyListener(new EnterKeyListener(this));

    }

    /**
     * 设置输入框光标位置
     */
    public void setCursorPosition(int position) {
        // position must lie within the current text length, as EditText.setSelection throws
        // otherwise.
        searchInput.setSelection(position);
    }

    @Override
    public void setKeyword(String keyword) {
        // setText runs the text watcher, so the model and all listeners see the new keyword;
        // keyword must not be null because its length is read next.
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
    }

    @Override
    public void setHint(String text) {
        searchInput.setHint(text);
        // Mirrors the hint into the model so its search text matches the hint set through here.
        presenter.model.setSearchText(text);
    }

    /**
     * 隐藏输入法并通知监听器
     */
    @Override
    public void hideInput() {
        ToastUtil.hideSoftInput(searchInput.getContext(), searchInput.getWindowToken());
        // Listeners are notified in the order they were added; null entries are skipped.
        for (SearchInputListener listener : listeners) {
            if (listener != null) {
                listener.onSubmit(searchInput);
            }
        }
    }

    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isInputFocused() {
        return searchInput.isFocused();
    }

    /**
     * 添加SearchInput的变化
     */
    public void addListener(SearchInputListener listener) {
        // The list is made on first use, so adding is the only way it becomes non-null.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Callbacks for each text change and for a submit made after the keyboard is hidden.
     */
    public static interface SearchInputListener {

        void onTextChanged(CharSequence key);

        void onSubmit(EditText searchInput);

    }
}
