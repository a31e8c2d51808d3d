/*
 * Supplies a list view for a dialog body: createView inflates ng_dialog_list, applies the stored
 * background, and routes item clicks and key events back into this object. Setter order matters.
 * The background values must be set before createView, which reads them once. addHeader, addFooter
 * and setAdapter use the list field, which only createView assigns. Clicks are converted to
 * header-free positions and passed to the ItemClickCallback.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jiuyou.gx.R;

public class ListDialogView implements AdapterView.OnItemClickListener, ListDialogAdapterContent {
    private static final String TAG = ListDialogView.class.getSimpleName();

    private ListView listView;
    private int backgroundResource;
    private int backgroundColorRes;

    private ItemClickCallback itemClickCallback;


    /**
     * Package-private so that KeyListenerDelegate can read it on each key event.
     */
    View.OnKeyListener keyListener;

    /**
     * @see ListDialogContent#addHeader(View)
     */
    @Override
    public final void addHeader(View header) {
        if (header != null) {
            listView.addHeaderView(header);
        }
    }

    /**
     * @see ListDialogContent#addFooter(View)
     */
    @Override
    public final void addFooter(View footer) {
        if (footer != null) {
            listView.addFooterView(footer);
        }
    }

    /**
     * @see ListDialogAdapterContent#setAdapter(BaseAdapter)
     */
    @Override
    public final void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * @see ListDialogContent#setBackgroundColorRes(int)
     */
    @Override
    public final void setBackgroundColorRes(int colorId) {
        this.backgroundColorRes = colorId;
    }

    /**
     * @see ListDialogContent#setBackgroundResource(int)
     */
    @Override
    public final void setBackgroundResource(int resId) {
        this.backgroundResource = resId;
    }

    /**
     * @see ListDialogContent#createView(LayoutInflater, ViewGroup)
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {

        View view = inflater.inflate(R.layout.ng_dialog_list, parent, false);
        listView = (ListView) view.findViewById(android.R.id.list);

        // A non-zero background resource wins over the color. With both at 0, the layout's
        // background is kept.
        if (this.backgroundResource != 0) {
            listView.setBackgroundResource(backgroundResource);
        } else if (this.backgroundColorRes != 0) {
            // The color resource is resolved through parent's resources, so parent must be
            // non-null whenever only a color resource was set.
            listView.setBackgroundColor(parent.getResources().getColor(backgroundColorRes));
        }

        listView.setOnItemClickListener(this);
        // The delegate is installed rather than keyListener itself, so setKeyListener can still be
        // called later; the delegate throws if no listener was ever set.
        listView.setOnKeyListener(new KeyListenerDelegate(this));

        return view;
    }

    /**
     * @see ListDialogAdapterContent#setItemClickCallback(ItemClickCallback)
     */
    @Override
    public final void setItemClickCallback(ItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    /**
     * @see ListDialogContent#setKeyListener(View.OnKeyListener)
     */
    @Override
    public final void setKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object item = parent.getItemAtPosition(position);
        // The callback receives the position minus the header rows. With one header, a tap at
        // position 3 reports 2, and a tap on the header itself reports -1. The item still comes
        // from the raw position. itemClickCallback must be set beforehand, or the tap throws.
        int listPosition = position - listView.getHeaderViewsCount();

        itemClickCallback.onItemClick(item, view, listPosition);
    }
}
