/*
 * Holds the views of a search box found under a given root view, and makes that root visible when
 * it is built.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.security.InvalidParameterException;

import jiuyou.gx.R;

public final class SearchBoxViewHolder {

    public View searchBox;
    public TextView searchText;

    private ImageButton searchButton;
    
    private View rootView;

    public SearchBoxViewHolder(View rootView) {
        if (rootView == null) {
            // 若当前参数是null,抛出异常(该异常为非检查异常)
            throw new InvalidParameterException("rootView can not be null");
        }
        this.rootView = rootView;
        this.rootView.setVisibility(View.VISIBLE);
        // findViewById returns null for an id missing from the layout, and a view of another type
        // makes the casts below throw ClassCastException.
        this.searchBox = this.rootView.findViewById(R.id.search_box);
        this.searchText = (TextView) this.rootView.findViewById(R.id.search_text);
        this.searchButton = (ImageButton) this.rootView.findViewById(R.id.search_btn);
    }
}
