/*
 * Feeds a list of AboutItem rows to a ListView and groups them by category for SectionIndexer.
 * getView reuses recycled rows through an AboutViewHolder kept as the row tag. It then asks
 * getSectionForPosition and getPositionForSection whether the row is the first of its category,
 * and shows a category divider only there, never on the very first row. A section is the hash code
 * of the category string, so getSections returns an empty array and the two lookup methods do the
 * real work.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import jiuyou.gx.R;

public final class AboutAdapter extends BaseAdapter implements SectionIndexer {

  private Context context;
  private List<AboutItem> items;

  public AboutAdapter(final Context context, final List<AboutItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list counts as zero rows, so the list shows nothing instead of failing.
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // Returns null for a null or empty list; a position outside a non-empty list still reaches
    // List.get.
    return items != null && items.size() > 0 ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View contentView, ViewGroup parent) {

    AboutViewHolder aboutViewHolder;
    // The list must be non-null here, which holds whenever getCount returned a positive count.
    final AboutItem item = items.get(position);

    if (contentView == null) {
      aboutViewHolder = new AboutViewHolder();

      contentView = LayoutInflater.from(this.context).inflate(R.layout.about_list_item, null);
      aboutViewHolder.categoryView = contentView.findViewById(R.id.about_item_category);
      aboutViewHolder.labelView = (TextView) contentView.findViewById(R.id.about_item_label);
      aboutViewHolder.contentView = (TextView) contentView.findViewById(R.id.about_item_content);
      aboutViewHolder.buttonView = (ImageView) contentView.findViewById(R.id.about_item_btn);

      // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
      contentView.setTag(aboutViewHolder);
    } else {
      aboutViewHolder = (AboutViewHolder) contentView.getTag();
    }

    // Example: categories A, A, B at positions 0 to 2. Position 2 has section hash(B), and the
    // first position with that hash is 2, so its divider shows. Position 1 maps back to 0, so its
    // divider hides. Position 0 always hides it.
    int section = getSectionForPosition(position);
    if (position == getPositionForSection(section) && position != 0) {
      aboutViewHolder.categoryView.setVisibility(View.VISIBLE);
    } else {
      aboutViewHolder.categoryView.setVisibility(View.GONE);
    }

    aboutViewHolder.labelView.setText(item.label);
    // has extra action
    if (TextUtils.isEmpty(item.extra)) {
      aboutViewHolder.buttonView.setVisibility(View.GONE);
      aboutViewHolder.contentView.setVisibility(View.VISIBLE);
      aboutViewHolder.contentView.setText(item.content);
      contentView.findViewById(R.id.about_item_layout).setBackgroundResource(R.color.white);
    } else {
      aboutViewHolder.buttonView.setVisibility(View.VISIBLE);
      aboutViewHolder.contentView.setVisibility(View.GONE);
    }
    return contentView;
  }

  @Override
  public Object[] getSections() {
    return new Object[0];
  }

  @Override
  public int getPositionForSection(int section) {
    // Scans from the start for the first item whose category hash equals section and returns -1
    // when none matches; two categories with equal hashes count as one section.
    int i = 0;
    while(true) {
      if(i < getCount()) {
        if(items.get(i).category.hashCode() == section) {
          break;
        }
        i ++;
      }else{
        i = -1;
        break;
      }
    }
    return i;
  }

  @Override
  public int getSectionForPosition(int position) {
    // A null category throws NullPointerException here.
    return items.get(position).category.hashCode();
  }

  /**
   * Caches the row's child views so getView looks them up only once per inflated row.
   */
  public final class AboutViewHolder {
    View categoryView;
    TextView labelView;
    TextView contentView;
    ImageView buttonView;
  }

}
