/*
 * Holds the text view that the get-account listeners are built around.
 */
package unnamed;

import android.widget.TextView;

public final class GetAccountHolder {

    public TextView view;

    public GetAccountHolder(TextView view) {
        this.view = view;
    }
}
