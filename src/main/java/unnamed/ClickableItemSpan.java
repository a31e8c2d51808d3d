package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span that carries a value of type T and hands it to an ItemCallback when the
 * span is tapped.
 */
public final class ClickableItemSpan<T> extends ClickableSpan {
    private ItemCallback callback;
    private final T value;

    public interface ItemCallback<T> {
        void onItemClick(T t);
    }

    public ClickableItemSpan(T value, ItemCallback itemCallback) {
        this.value = value;
        this.callback = itemCallback;
    }

    public final void onClick(View view) {
        View parentView = (View) view.getParent();
        if (parentView != null) {
            // Clears the parent's pressed state so the host view does not stay highlighted after
            // the tap. A view with no parent skips this step.
            parentView.setPressed(false);
        }
        // With a null callback the click only resets the pressed state.
        if (this.callback != null) {
            this.callback.onItemClick(this.value);
        }
    }
}
