/*
 * Builds an alert view over the ng_dialog_alert layout. The Builder inflates the layout once and
 * wraps it in an AlertDialogView straight away. Each setter looks up its child by id on that same
 * view and silently does nothing when the id is absent. Because create returns the wrapper made in
 * the constructor, setters called before or after create change the same returned view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jiuyou.gx.R;

public final class AlertDialogView extends DialogBaseView {

    public AlertDialogView(View layout) {
        super(layout);
    }

    public static final class Builder {
        private View view;
        private AlertDialogView alert;

        public Builder(Context context) {
            super();
            this.view = View.inflate(context, R.layout.ng_dialog_alert, null);
            this.alert = new AlertDialogView(this.view);
        }


        public Builder setTitle(CharSequence title) {
            TextView titleView = (TextView) this.view.findViewById(R.id.tv_title);
            if (titleView != null) {
                titleView.setText(title);
            }
            return this;
        }

        public Builder setContent(CharSequence content) {
            TextView contentView = (TextView) this.view.findViewById(R.id.tv_content);
            if (contentView != null) {
                contentView.setText(content);
            }
            return this;
        }

        /**
         * This only ever makes the button visible; nothing in this builder hides it again, and no
         * click listener is attached here.
         */
        public Builder showLeftButton() {
            Button leftButton = (Button) this.view.findViewById(R.id.btn_left);
            if (leftButton != null) {
                leftButton.setVisibility(View.VISIBLE);
            }
            return this;
        }


        public Builder setLeftButtonText(CharSequence text) {
            Button leftButton = (Button) this.view.findViewById(R.id.btn_left);
            if (leftButton != null) {
                leftButton.setText(text);
            }
            return this;
        }


        public Builder showRightButton() {
            Button rightButton = (Button) this.view.findViewById(R.id.btn_right);
            if (rightButton != null) {
                rightButton.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setRightButtonText(CharSequence text) {
            Button rightButton = (Button) this.view.findViewById(R.id.btn_right);
            if (rightButton != null) {
                rightButton.setText(text);
            }
            return this;
        }


        /**
         * alert is assigned only in the constructor, so every call returns that same instance
         * rather than a new one.
         */
        public AlertDialogView create() {
            if (this.alert != null) {
                return this.alert;
            } else {
                return new AlertDialogView(this.view);
            }
        }
    }

}
