/*
 * Adds a search box and a search button above the list page. Both are wired to listeners built
 * with this fragment. doSearch tells the subclass the keyword, loads the subclass's task for that
 * keyword into the shared list presenter, and then triggers a refresh. Subclasses supply the
 * adapter, hint text, empty text and a task for each keyword.
 */
package cn.brivovia.sns.base.template;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ListDataAdapter;
import unnamed.PagedTask;
import unnamed.AbsSearchButtonClickListener;
import unnamed.AbsSearchEditorActionListener;

/**
 * 搜索列表页面模板: a search box over the list; each search loads the subclass's search task.
 */
public abstract class AbsSearchFragment extends ListDataFragment {

    private EditText searchEditText;

    public static EditText getSearchEditText(AbsSearchFragment fragment) {
        return fragment.searchEditText;
    }

    public static void doSearch(AbsSearchFragment fragment, String keyword) {
        fragment.onSearch(keyword);
        // The new task must be set before refresh, so that the refresh runs the search for this
        // keyword and not the previous one.
        fragment.listPresenter.loadData(fragment.createSearchTask(keyword));
        fragment.listPresenter.refresh(true, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.abs_search_fragment;
    }

    @Override
    public void onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        super.onCreateContentView(inflater, container);
        // Runs after super, inside the hook that onCreateView calls, so the layout is inflated and
        // listPresenter already exists.
        searchEditText = (EditText) findViewSafe(R.id.et_search);
        searchEditText.setHint(getHintText());
        searchEditText.setOnEditorActionListener(new AbsSearchEditorActionListener(this));
        findViewSafe(R.id.search_btn).setOnClickListener(new AbsSearchButtonClickListener(this));
        listPresenter.setAdapter(createAdapter());
    }

    @Override
    public void showContent() {
        // An empty result shows the subclass's empty text.
        updateStateView(NGStateView.ViewState.EMPTY, getEmptyText(), 0);
    }

    public abstract ListDataAdapter createAdapter();

    public abstract String getEmptyText();

    public abstract String getHintText();

    public abstract void onSearch(String keyword);

    public abstract PagedTask createSearchTask(String keyword);
}
