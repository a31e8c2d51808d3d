/*
 * Pairs a text label with a Drawable in two public, mutable fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class NamedIcon {
	public NamedIcon(String label, Drawable icon_id) {
		this.label = label;
		icon = icon_id;
	}

	public String label;
	public Drawable icon;
}
