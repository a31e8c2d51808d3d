/*
 * A FrameLayout that holds one content child and switches between it and lazily inflated loading,
 * error, general and empty views according to a ViewState. Layout ids, texts and the current state
 * live in stateData, which the constructor fills from XML attributes or bundled defaults and which
 * instance-state saving writes out. Every addView overload sends non-state children through
 * attachStateView, so only one content view is accepted, while the state views are recognised by
 * identity and pass straight through. setState hides the old state's view and shows the new one,
 * inflating and adding it on first use; the error, general and empty views are kept afterwards,
 * while the loading view is dropped each time LOADING is left. The update and image setters change
 * a view only once it exists; otherwise they at most store text for a later inflation.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.AppResources;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import unnamed.ImageLoader;
import unnamed.ImageOptionsRegistry;
import unnamed.NGStateViewDataCreator;
import unnamed.NGStateViewSavedStateCreator;

/**
 * 加载状态显示View
 */
public class NGStateView extends FrameLayout {

    /**
     * Current state plus the layout ids and texts used when state views are inflated. It starts at
     * CONTENT, so the constructor's default setStateByCode call leaves it unchanged, and it is the
     * object onSaveInstanceState hands to SavedState.
     */
    public NGStateViewData stateData = new NGStateViewData(ViewState.CONTENT);
    /**
     * Looked up from the inflated error, empty and general views and null until those views exist;
     * networkErrorImage and generalImage are looked up again by the image setters.
     */
    public NGImageView networkErrorImage, emptyImage, generalImage;
    public TextView emptyTitle;
    public View generalView;
    /**
     * Passed with every image load. It is assigned last in the constructor, which works because
     * setState inflates nothing there while no content child is attached.
     */
    public ImageLoader.DisplayOptions imageOptions;
    /**
     * One of the EmptyStyle constants, applied by refreshEmptyLayout; showEmpty replaces it unless
     * it is given 0.
     */
    private int emptyStyle = EmptyStyle.SUBTITLE_ONLY;
    /**
     * contentView is the single non-state child accepted through addView. The other three are
     * created lazily by their getters or getViewForState and stay null until then, and loadingView
     * goes back to null whenever LOADING is left.
     */
    private View contentView, loadingView, errorView, emptyView;
    private TextView loadingText, emptySubtitle;
    /**
     * The listeners are stored so that a view inflated later receives them; the setters also apply
     * them at once to a view that already exists.
     */
    private OnClickListener errorClickListener, emptyButtonListener, generalClickListener;

    public NGStateView(Context context) {
        this(context, null);
    }

    public NGStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NGStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute falls back to a bundled default when absent: index 0 is the state code, 1
        // to 4 are the loading, general, error and empty layouts, 5 is the general title, 6 the
        // error title and 7 the retry text. Without attributes the same defaults are used
        // directly.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.BubbleImageStyleable.NGStateView, 0, 0);
            try {
                setLoadingLayoutResId(typedArray.getResourceId(1, R.layout.ng_sv__loading));
                setGeneralLayoutResId(typedArray.getResourceId(2, R.layout.ng_sv__general));
                setErrorLayoutResId(typedArray.getResourceId(3, R.layout.ng_sv__error));
                setEmptyLayoutResId(typedArray.getResourceId(4, R.layout.ng_sv__empty));

                String errorTitleString = typedArray.getString(6);
                if (errorTitleString == null) {
                    errorTitleString = context.getString(R.string.ng_error_title);
                }
                setErrorTitle(errorTitleString);

                String generalTitleString = typedArray.getString(5);
                if (generalTitleString == null) {
                    generalTitleString = context.getString(R.string.ng_general_title);
                }
                setGeneralTitle(generalTitleString);

                String errorToRetryString = typedArray.getString(7);
                if (errorToRetryString == null) {
                    errorToRetryString = context.getString(R.string.ng_error_to_retry);
                }
                setErrorToRetry(errorToRetryString);

                setStateByCode(typedArray.getInt(0, ViewState.CONTENT.code));
            } finally {
                // Recycling in finally returns the TypedArray even if a getter or setter above
                // throws.
                typedArray.recycle();
            }
        } else {
            setLoadingLayoutResId(R.layout.ng_sv__loading);
            setGeneralLayoutResId(R.layout.ng_sv__general);
            setErrorLayoutResId(R.layout.ng_sv__error);
            setEmptyLayoutResId(R.layout.ng_sv__empty);
            setErrorTitle(context.getString(R.string.ng_error_title));
            setGeneralTitle(context.getString(R.string.ng_general_title));
            setErrorToRetry(context.getString(R.string.ng_error_to_retry));
            setStateByCode(ViewState.CONTENT.code);
        }

        imageOptions = ImageOptionsRegistry.getGameIconOptions(context);
    }

    /**
     * @param errorLayoutResId 错误视图布局Id
     */
    private void setErrorLayoutResId(int errorLayoutResId) {
        stateData.errorLayoutResId = errorLayoutResId;
    }

    /**
     * @param generalLayoutResId 普通无数据视图布局Id
     */
    private void setGeneralLayoutResId(int generalLayoutResId) {
        stateData.generalLayoutResId = generalLayoutResId;
    }

    /**
     * @param emptyLayoutResId 空数据视图布局Id
     */
    private void setEmptyLayoutResId(int emptyLayoutResId) {
        stateData.emptyLayoutResId = emptyLayoutResId;
    }

    /**
     * @param errorTitleString 错误视图标题
     */
    private void setErrorTitle(String errorTitleString) {
        stateData.errorTitleString = errorTitleString;
    }

    /**
     * 设置ErrorView的Title文字
     *
     * @param title
     */
    public final void updateErrorTitle(String title) {
        // getErrorView puts the stored text into the subtitle when it inflates later. An existing
        // error view only has its error_title text changed, and nothing happens if the layout
        // lacks that id.
        stateData.errorTitleString = title;
        if (errorView != null) {
            TextView empty_title = (TextView) errorView.findViewById(R.id.error_title);
            if (empty_title != null) {
                empty_title.setText(title);
            }
        }
    }

    /**
     * Sets the empty_subtitle text inside an already inflated error view; showError calls it after
     * setState has had the chance to create that view.
     */
    public final void updateErrorSubtitle(String title) {
        stateData.errorTitleString = title;
        if (errorView != null) {
            final TextView empty_subtitle = (TextView) errorView.findViewById(R.id.empty_subtitle);
            if (empty_subtitle != null) {
                empty_subtitle.setText(title);
            }
        } 
    }
    
    /**
     * Loads a drawable resource into the error image by wrapping its id in the image loader's
     * drawable URI scheme. It does nothing before the error view exists.
     */
    public final void setErrorImageRes(int resId) {
        if (errorView != null) {
            networkErrorImage = (NGImageView) errorView.findViewById(R.id.network_error_img);
            networkErrorImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId)), imageOptions);
        }
    }

    /**
     * @param generalTitleString 正常无数据视图标题
     */
    private void setGeneralTitle(String generalTitleString) {
        stateData.generalTitleString = generalTitleString;
    }

    /**
     * 设置GeneralView的Title文字
     *
     * @param title
     */
    public final void updateGeneralTitle(String title) {
        // The stored title is used when the general view is inflated and again each time setState
        // enters GENERAL; an existing general view gets the text at once.
        stateData.generalTitleString = title;
        if (generalView != null) {
            TextView empty_title = (TextView) generalView.findViewById(R.id.empty_subtitle);
            if (empty_title != null) {
                empty_title.setText(title);
            }
        } 
    }

    /**
     * Loads the image the same way as setErrorImageRes, here into the general image, and likewise
     * does nothing until the general view exists.
     */
    public final void setGeneralImageRes(int resId) {
        if (generalView != null) {
            generalImage = (NGImageView) generalView.findViewById(R.id.ng_general_image);
            generalImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId)), imageOptions);
        } 
    }

    /**
     * @param errorToRetryString 提示重新加载文字
     */
    private void setErrorToRetry(String errorToRetryString) {
        stateData.errorToRetryString = errorToRetryString;
    }

    /**
     * Takes effect only once the general view exists: the text is then stored and written to its
     * tap_to_retry view. Before that the call changes nothing, not even the stored text.
     */
    public final void updateRetryText(String retryString) {
        if (generalView != null) {
            stateData.errorToRetryString = retryString;
            TextView retryText = (TextView) generalView.findViewById(R.id.tap_to_retry);
            retryText.setText(retryString);
        }
    }
    
    /**
     * 设置加载按钮的visibility
     * 
     * @param vis 可见性
     */
    public final void setRetryButtonVisibility(int vis) {
        // vis takes View.VISIBLE, INVISIBLE or GONE. The call is ignored before the general view
        // is inflated.
        if (generalView != null) {
            generalView.findViewById(R.id.retry_button).setVisibility(vis);
        }
    }

    /**
     * @param loadingLayoutResId 加载布局视图Id
     */
    private void setLoadingLayoutResId(int loadingLayoutResId) {
        stateData.loadingLayoutResId = loadingLayoutResId;
    }

    /**
     * @return 当前状态
     */
    public final ViewState getState() {
        // A null stored state reads as CONTENT.
        return stateData.state != null ? stateData.state : ViewState.CONTENT;
    }

    private void setStateByCode(int code) {
        setState(ViewState.fromCode(code));
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public final void setState(ViewState state) {
        // Re-entering EMPTY still refreshes the layout so that a new emptyStyle from showEmpty
        // takes effect. For example, showEmpty(HIDDEN) while already EMPTY hides the title, button
        // and subtitle. Re-entering any other state does nothing.
        if (state == stateData.state) {
            if (ViewState.EMPTY.equals(state)) {
                // 还要设置样式
                refreshEmptyLayout();
            }
        } else {
            // The switch happens only after a content child is attached; until then the call
            // leaves both the views and the stored state unchanged.
            if (contentView != null) {

                // INVISIBLE hides the old state's view while it still takes part in the frame's
                // layout.
                View v = getViewForState(stateData.state);
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                }

                // The loading view is removed and forgotten once hidden, so the next LOADING
                // inflates and adds a fresh one in its place.
                if (v == loadingView) {
                    removeView(loadingView);
                    loadingView = null;
                }

                // The new state is recorded before its view is fetched. getViewForState inflates
                // and adds that view on first use, and for EMPTY it applies the current style.
                stateData.state = state;
                v = getViewForState(state);
                if (v != null) {
                    // Each time GENERAL is entered, its error_title text is refreshed from
                    // generalTitleString.
                    if (state == ViewState.GENERAL) {
                        TextView generalTitle = (TextView) v.findViewById(R.id.error_title);
                        if (generalTitle != null) generalTitle.setText(stateData.generalTitleString);
                    }
                    v.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 显示错误界面
     *
     * @param networkError true:请求网络失败 false:数据获取失败
     */
    public final void showError(boolean networkError) {

        // setState runs first because it creates the error view when needed. The image and
        // subtitle calls below do nothing while errorView is null, which is the case before any
        // content child is attached.
        setState(ViewState.ERROR);
        // 设置
        if (networkError) {
            setErrorImageRes(R.drawable.ng_sv__bg_error_network);
            updateErrorSubtitle(this.getContext().getString(R.string.ng_error_title));
        } else {
            setErrorImageRes(R.drawable.ng_sv__bg_error_normal);
            updateErrorSubtitle(this.getContext().getString(R.string.ng_general_title));
        }
    }

    /**
     * Maps a state to its view, creating the view through the lazy getters. CONTENT returns
     * whatever content child was attached, which may be null.
     */
    private View getViewForState(ViewState state) {
        switch (state) {
            case ERROR:
                return getErrorView();
            case GENERAL:
                return getGeneralView();
            case LOADING:
                if (loadingView == null) {
                    // loadingView is assigned before addView below, so isStateView recognises it
                    // and attachStateView does not treat it as a second content child.
                    loadingView = inflate(getContext(), stateData.loadingLayoutResId, null);
                    loadingText = (TextView) loadingView.findViewById(R.id.tv_loading);
                    // 默认的显示样式, 可以自己自定义
                    ProgressBar loadingBar = (ProgressBar) loadingView.findViewById(R.id.ng_loading);
                    // The loading bar is forced into indeterminate mode with the bundled animated
                    // drawable, replacing whatever the layout declared.
                    loadingBar.setIndeterminate(true);
                    loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.ng_anim_loading));

                    addView(loadingView);
                }
                return loadingView;
            case EMPTY:
                return getEmptyView();
            case CONTENT:
                return contentView;
            default:
                return null;
        }
    }

    /**
     * @return 返回错误视图
     */
    public final View getErrorView() {
        // Inflated once. The error title string goes into empty_subtitle, error_title is hidden,
        // and the retry text and the stored click listener are applied before the view is added.
        if (errorView == null) {
            errorView = inflate(getContext(), stateData.errorLayoutResId, null);
            TextView emptySub = (TextView) errorView.findViewById(R.id.empty_subtitle);
            emptySub.setText(stateData.errorTitleString);
            TextView errorToRetry = (TextView) errorView.findViewById(R.id.tap_to_retry);
            errorToRetry.setText(stateData.errorToRetryString);
            errorView.findViewById(R.id.error_title).setVisibility(GONE);
            errorView.setOnClickListener(errorClickListener);
            // 设置默认值
            networkErrorImage = (NGImageView) errorView.findViewById(R.id.network_error_img);
            // A default image is set at inflation; showError replaces it through setErrorImageRes.
            networkErrorImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838458"), imageOptions);
            // errorView is already assigned here, so the addView override sees a state view and
            // skips attachStateView; the same order holds for the general and empty views.
            addView(errorView);
        }
        return errorView;
    }

    /**
     * @return 返回普通提示无数据视图
     */
    public final View getGeneralView() {
        // Built like the error view but from the general layout, with generalTitleString in
        // empty_subtitle and the general click listener attached.
        if (generalView == null) {
            generalView = inflate(getContext(), stateData.generalLayoutResId, null);
            TextView emptySub = (TextView) generalView.findViewById(R.id.empty_subtitle);
            emptySub.setText(stateData.generalTitleString);
            TextView errorToRetry = (TextView) generalView.findViewById(R.id.tap_to_retry);
            errorToRetry.setText(stateData.errorToRetryString);
            generalView.findViewById(R.id.error_title).setVisibility(GONE);
            generalView.setOnClickListener(generalClickListener);
            // 设置默认值
            generalImage = (NGImageView) generalView.findViewById(R.id.ng_general_image);
            generalImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838459"), imageOptions);
            addView(generalView);
        }
        return generalView;
    }

    /**
     * @return 空数据视图
     */
    public final View getEmptyView() {
        // The empty view's image, title and subtitle views are cached. The button listener is
        // wired here only if one was already set; setEmptyButtonListener handles listeners set
        // later.
        if (emptyView == null) {
            emptyView = inflate(getContext(), stateData.emptyLayoutResId, null);
            emptyImage = (NGImageView) emptyView.findViewById(R.id.empty_image);
            emptyImage.setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838457"), imageOptions);
            emptyTitle = (TextView) emptyView.findViewById(R.id.empty_title);
            emptySubtitle = (TextView) emptyView.findViewById(R.id.empty_subtitle);
            if (emptyButtonListener != null) {
                View emptyButton = emptyView.findViewById(R.id.empty_button);
                if (emptyButton != null)
                    emptyButton.setOnClickListener(emptyButtonListener);
            }
            addView(emptyView);
        }
        // 设置样式
        refreshEmptyLayout();
        return emptyView;
    }

    /**
     * Shows or hides the title, button and subtitle according to emptyStyle; for example,
     * TITLE_AND_BUTTON (3) shows the title and button and hides the subtitle. It expects emptyView
     * to be inflated, returns early when the layout lacks a title or button, and leaves
     * visibilities untouched for a style outside 1 to 6.
     */
    private void refreshEmptyLayout() {
        View title = emptyView.findViewById(R.id.empty_title);
        View button = emptyView.findViewById(R.id.empty_button);
        View subtitle = emptyView.findViewById(R.id.empty_subtitle);
        if (title == null || button == null) {
            return;
        }
        switch (emptyStyle) {
            case EmptyStyle.HIDDEN:
                title.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                break;
            case EmptyStyle.TITLE_ONLY:
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                subtitle.setVisibility(View.GONE);
                break;
            case EmptyStyle.TITLE_AND_BUTTON:
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.GONE);
                break;
            case EmptyStyle.BUTTON_AND_SUBTITLE:
                title.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                subtitle.setVisibility(View.VISIBLE);
                break;
            case EmptyStyle.SUBTITLE_ONLY:
                title.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
                break;
            case EmptyStyle.TITLE_AND_SUBTITLE:
                title.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                subtitle.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param errorClickListener 错误视图点击事件 监听
     */
    public final void setErrorClickListener(OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
        if (errorView != null) {
            errorView.setOnClickListener(errorClickListener);
        }
    }

    /**
     * @param generalClickListener 无数据视图点击事件 监听
     */
    public final void setGeneralClickListener(OnClickListener generalClickListener) {
        this.generalClickListener = generalClickListener;
        if (generalView != null) {
            generalView.setOnClickListener(generalClickListener);
        }
    }

    public final void setEmptyButtonListener(OnClickListener emptyButtonListener) {
        this.emptyButtonListener = emptyButtonListener;
        if (emptyView != null) {
            // Expects the inflated empty layout to contain empty_button.
            emptyView.findViewById(R.id.empty_button).setOnClickListener(emptyButtonListener);
        }
    }

    /**
     * Accepts the first non-state child as contentView, or the same child again, and calls
     * setState with the stored state, which only re-applies the empty style when that state is
     * EMPTY. Any other child throws IllegalStateException, for example a second TextView added
     * after the first.
     */
    private void attachStateView(View newStateView) {
        if (contentView == null || contentView == newStateView) {
            contentView = newStateView;
            setState(stateData.state);
        } else {
            throw new IllegalStateException("Can't add more than one view to NGStateView");
        }
    }

    /**
     * Compares by identity against the four state views, which their creators assign before adding
     * them.
     */
    private boolean isStateView(View view) {
        return view == errorView || view == generalView || view == loadingView || view == emptyView;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so that both are written to the same parcel and
        // unwrapped again on restore.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.state = stateData;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        // Only a SavedState is unpacked; any other Parcelable goes straight to the superclass.
        if (savedState instanceof SavedState) {
            SavedState ss = (SavedState) savedState;
            NGStateViewData state = ss.state;
            // The state is applied first. The texts and layout ids copied afterwards only affect
            // views inflated after this point.
            setState(state.state);
            setErrorToRetry(state.errorToRetryString);
            setGeneralTitle(state.generalTitleString);
            setErrorTitle(state.errorTitleString);
            setGeneralLayoutResId(state.generalLayoutResId);
            setErrorLayoutResId(state.errorLayoutResId);
            setLoadingLayoutResId(state.loadingLayoutResId);
            setEmptyLayoutResId(state.emptyLayoutResId);
            // The wrapped superclass state is restored last.
            super.onRestoreInstanceState(ss.getSuperState());
        } else {
            super.onRestoreInstanceState(savedState);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onRelease() {
    }

    /**
     * All five addView overloads share this check, so a child added from XML or from code becomes
     * the content view unless it is one of the state views.
     */
    @Override
    public void addView(View child) {
        if (!isStateView(child)) {
            attachStateView(child);
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (!isStateView(child)) {
            attachStateView(child);
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!isStateView(child)) {
            attachStateView(child);
        }
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (!isStateView(child)) {
            attachStateView(child);
        }
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!isStateView(child)) {
            attachStateView(child);
        }
        super.addView(child, params);
    }

    /**
     * @param emptyStyle 设置空数据样式, 0 表示沿用当前样式
     *                   <ul>
     *                   <li>{@link NGStateView.EmptyStyle#TITLE_ONLY}</li>
     *                   <li>{@link NGStateView.EmptyStyle#HIDDEN}</li>
     *                   <li>{@link NGStateView.EmptyStyle#TITLE_AND_BUTTON}</li>
     *                   </ul>
     */
    public final void showEmpty(int emptyStyle) {
        // 0 keeps the current emptyStyle; any other value is stored without a range check before
        // setState inflates or refreshes the empty view.
        if (emptyStyle != 0) {
            this.emptyStyle = emptyStyle;
        }
        setState(ViewState.EMPTY);
    }

    /**
     * Changes the cached subtitle only when the empty view exists and the text is neither null nor
     * empty. The text is not stored, so a call made earlier has no lasting effect.
     */
    public final void setEmptySubtitle(String subtitleText) {
        if (emptySubtitle != null && !TextUtils.isEmpty(subtitleText)) {
            emptySubtitle.setText(subtitleText);
        }
    }

    /**
     * View的几种状态
     */
    public enum ViewState {
        /**
         * The codes 0 to 4 are what the state attribute and setStateByCode use.
         */
        CONTENT(0), LOADING(1), ERROR(2), GENERAL(3), EMPTY(4);

        public final int code;

        private ViewState(int code) {
            this.code = code;
        }

        /**
         * Declared before the static block, so it exists when that block fills it: Java creates
         * the enum constants first and then runs static initialisers in source order.
         */
        private final static SparseArray<ViewState> codeMap = new SparseArray<ViewState>();

        /**
         * Negative codes give null directly, and others are looked up; for example, 2 gives ERROR
         * and 9 gives null.
         */
        public static ViewState fromCode(int code) {
            return code < 0 ? null : codeMap.get(code);
        }

        static {
            for (ViewState value : values()) {
                codeMap.put(value.code, value);
            }
        }
    }

    /**
     * 空数据显示样式
     */
    public static final class EmptyStyle {

        protected EmptyStyle() {
        }

        /**
         * Values 1 to 6 are the styles refreshEmptyLayout handles; showEmpty reserves 0 for
         * keeping the current style.
         */
        public static final int TITLE_ONLY = 1;

        public static final int HIDDEN = 2;

        public static final int TITLE_AND_BUTTON = 3;

        public static final int BUTTON_AND_SUBTITLE = 4;

        public static final int SUBTITLE_ONLY = 5;

        public static final int TITLE_AND_SUBTITLE = 6;

        private static final int[] VALUES = { TITLE_ONLY, HIDDEN, TITLE_AND_BUTTON, BUTTON_AND_SUBTITLE, SUBTITLE_ONLY,
                TITLE_AND_SUBTITLE };

        /**
         * Returns a copy, so callers cannot change VALUES.
         */
        public static int[] getValues() {
            return VALUES.clone();
        }
    }

    /**
     * Everything the view needs to rebuild its state views, made Parcelable so SavedState can
     * carry it.
     */
    public static class NGStateViewData implements Parcelable {
        public static final Parcelable.Creator<NGStateViewData> CREATOR = new NGStateViewDataCreator();
        public ViewState state;
        public String errorToRetryString;
        public int loadingLayoutResId;
        public int generalLayoutResId;
        public int errorLayoutResId;
        public int emptyLayoutResId;
        public String errorTitleString;
        public String generalTitleString;

        public NGStateViewData(ViewState state) {
            this.state = state;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. The state comes last as
         * its enum name and is turned back into a constant with valueOf.
         */
        public NGStateViewData(Parcel in) {
            loadingLayoutResId = in.readInt();
            generalLayoutResId = in.readInt();
            errorLayoutResId = in.readInt();
            emptyLayoutResId = in.readInt();
            errorTitleString = in.readString();
            generalTitleString = in.readString();
            errorToRetryString = in.readString();
            state = ViewState.valueOf(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Any change to this order must be mirrored in the Parcel constructor, or later fields
            // are read from the wrong place.
            out.writeInt(loadingLayoutResId);
            out.writeInt(generalLayoutResId);
            out.writeInt(errorLayoutResId);
            out.writeInt(emptyLayoutResId);
            out.writeString(errorTitleString);
            out.writeString(generalTitleString);
            out.writeString(errorToRetryString);
            out.writeString(state.name());
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

    }

    /**
     * Carries stateData after the superclass's own view state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new NGStateViewSavedStateCreator();
        NGStateViewData state;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Read with NGStateViewData's class loader after super has consumed its own part,
            // matching writeToParcel's order.
            state = in.readParcelable(NGStateViewData.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(state, flags);
        }
    }
}
