/*
 * Builds alert views over one of two layouts, with a title, content, optional sub-content, left
 * and right buttons, a vertical divider between the buttons and a check box. The Builder inflates
 * its layout once and wraps it immediately. Every setter finds its child by id on that view and
 * skips ids the chosen layout lacks, so the same calls work on both layouts. The button visibility
 * setters keep the divider in step, and create hands back the wrapper made in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import jiuyou.gx.R;

public final class CommonAlertView extends DialogBaseView {

    public CommonAlertView(View layout) {
        super(layout);
    }

    public static final class Builder {
        private View view;
        private CommonAlertView alert;

        public Builder(Context context) {
            super();
            this.view = View.inflate(context, R.layout.ng_common_aler, null);
            this.alert = new CommonAlertView(this.view);
        }

        /**
         * The byte argument only selects the download layout; its value is never read, so any
         * value gives the same result.
         */
        public Builder(Context context, byte download) {
            super();
            this.view = View.inflate(context, R.layout.ng_download_guild_aler, null);
            this.alert = new CommonAlertView(this.view);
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
         * Unlike the other text setters, this also makes the sub-content visible; no other method
         * here touches that view.
         */
        public Builder setSubContent(CharSequence subContent) {
            TextView subContentTV = (TextView) this.view.findViewById(R.id.tv_sub_content);
            if (subContentTV != null) {
                subContentTV.setText(subContent);
                subContentTV.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Builder setLeftButtonVisible(boolean visible) {
            TextView leftButton = (TextView) this.view.findViewById(R.id.btn_left);
            if (leftButton != null) {
                // GONE rather than INVISIBLE, so a hidden button takes no layout space.
                leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                // 更新竖线
                updateDividerVisibility();
            }
            return this;
        }

        public Builder setLeftButtonText(CharSequence text) {
            TextView leftButton = (TextView) this.view.findViewById(R.id.btn_left);
            if (leftButton != null) {
                leftButton.setText(text);
            }
            return this;
        }

        public Builder setRightButtonVisible(boolean visible) {
            TextView rightButton = (TextView) this.view.findViewById(R.id.btn_right);
            if (rightButton != null) {
                rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                // 更新竖线
                updateDividerVisibility();
            }
            return this;
        }

        public Builder setRightButtonText(CharSequence text) {
            TextView rightButton = (TextView) this.view.findViewById(R.id.btn_right);
            if (rightButton != null) {
                rightButton.setText(text);
            }
            return this;
        }

        public Builder setCheckBoxVisible(boolean visible) {
            CheckBox cb = (CheckBox) this.view.findViewById(R.id.cb_wifi_tips);
            if (cb != null) {
                cb.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public Builder setCheckBoxUnchecked() {
            CheckBox cb = (CheckBox) this.view.findViewById(R.id.cb_wifi_tips);
            if (cb != null) {
                cb.setChecked(false);
            }
            return this;
        }

        public Builder setCheckBoxText(CharSequence text) {
            CheckBox cb = (CheckBox) this.view.findViewById(R.id.cb_wifi_tips);
            if (cb != null) {
                cb.setText(text);
            }
            return this;
        }

        /**
         * Returns false when the layout has no check box, so callers cannot tell an absent box
         * from an unchecked one.
         */
        public boolean isCheckBoxChecked() {
            CheckBox cb = (CheckBox) this.view.findViewById(R.id.cb_wifi_tips);
            return cb != null ? cb.isChecked() : false;
        }

        /**
         * The divider is shown only while both buttons exist and are VISIBLE; any other
         * combination hides it. For example, after setLeftButtonVisible(false) with the right
         * button still visible, the divider becomes GONE. It runs only from the two visibility
         * setters, so until one of them is called the divider keeps the layout's own visibility.
         */
        private void updateDividerVisibility() {
            View divider = this.view.findViewById(R.id.vertical_divider);
            TextView leftButton = (TextView) this.view.findViewById(R.id.btn_left);
            TextView rightButton = (TextView) this.view.findViewById(R.id.btn_right);

            if (divider != null) {

                if (leftButton != null && leftButton.getVisibility() == View.VISIBLE
                        && rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }

        /**
         * alert is set in both constructors, so this returns the constructor-made instance each
         * time. Setter calls made after create still change the returned view, because it shares
         * this.view.
         */
        public CommonAlertView create() {
            if (this.alert != null) {
                return this.alert;
            } else {
                return new CommonAlertView(this.view);
            }
        }
    }
}
