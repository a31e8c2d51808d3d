/*
 * Offers a search box whose text changes go to SearchApproveTextWatcher; search() turns a keyword
 * into two result rows, one labelled for guild search and one for gift search, each carrying the
 * keyword and a type of 1 or 2. Tapping a row goes to SearchApproveItemClickListener, and the back
 * and cancel buttons share SearchApproveBackListener. The views are built once and reused on later
 * onCreateView calls.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ListDataAdapter;
import unnamed.SearchApproveBackListener;
import unnamed.SearchApproveItemClickListener;
import unnamed.SearchApproveItemAdapter;
import unnamed.SearchApproveTextWatcher;
import unnamed.ToastUtil;
import unnamed.ViewHolderAdapter;

public class SearchApproveFragment extends GuildBaseFragment {

    private ClearEditText searchInput;
    private ViewHolderAdapter resultAdapter;
    /**
     * This list is handed to the adapter once. search() then edits the adapter's items rather
     * than this field.
     */
    private List<SearchApproveFragment.SearchItem> searchItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse contentView and skip this setup.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.search_page, container, false);
            findViewSafe(R.id.iv_back).setOnClickListener(new SearchApproveBackListener(this));
            findViewSafe(R.id.btn_cancel).setOnClickListener(new SearchApproveBackListener(this));

            searchInput = findViewSafe(R.id.etSearch);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.addTextChangedListener(new SearchApproveTextWatcher(this));

            ListView lvSearch = findViewSafe(R.id.lv_search);
            lvSearch.setOnItemClickListener(new SearchApproveItemClickListener(this));

            // The adapter starts from searchItems and uses a small single-text row layout.
            resultAdapter = new SearchApproveItemAdapter(this, getActivity(), searchItems, ViewHolderAdapter.ListItemType.LIST_ITEM_SMALL_SINGLE_TEXT.layoutResId);
            lvSearch.setAdapter(resultAdapter);
            resultAdapter.notifyDataSetChanged();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts focus in the search box as soon as the view exists, then calls the keyboard helper.
        if (searchInput != null) {
            searchInput.requestFocus();
            ToastUtil.hideKeyboard(app);
        }
    }

    /**
     * An empty or null keyword empties the list. Otherwise the adapter's own items list is created
     * if missing, then cleared and refilled, so the result always holds exactly two rows for the
     * latest keyword; for example, "abc" gives a guild row and a gift row, both keyed "abc".
     */
    public static void search(SearchApproveFragment fragment, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            fragment.resultAdapter.clearItems();
            fragment.resultAdapter.notifyDataSetChanged();
        } else {
            List searchResults = new ArrayList();

            SearchApproveFragment.SearchItem searchResultGuild = fragment.new SearchItem(keyword, fragment.app.getString(R.string.search_approve_guild), 1);
            SearchApproveFragment.SearchItem searchResultGift = fragment.new SearchItem(keyword, fragment.app.getString(R.string.search_approve_gift), 2);

            searchResults.add(searchResultGuild);
            searchResults.add(searchResultGift);
            ListDataAdapter listAdapter = fragment.resultAdapter;
            if (listAdapter.items == null) {
                listAdapter.items = new ArrayList<>();
            }
            listAdapter.items.clear();
            listAdapter.items.addAll(searchResults);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner, non-static class, so instances are created through a fragment, as in fragment.new
     * SearchItem(...); type 1 marks the guild row and type 2 the gift row.
     */
    public final class SearchItem {

        public String keyword;
        public String label;
        public int type;

        public SearchItem(String keyword, String label, int type) {
            this.keyword = keyword;
            this.label = label;
            this.type = type;
        }
    }

}
