// Replacement for the styled-dialog library, which is not served: the Builder members that the app
// calls, built on afollestad's MaterialDialog. A header in the given colour, the description below
// it, and the two buttons calling their callbacks.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int headerColor;
        private Style style;
        private MaterialDialog.SingleButtonCallback positiveCallback;
        private MaterialDialog.SingleButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /**
         * A colour resource.
         */
        public Builder setHeaderColor(int colorRes) {
            this.headerColor = colorRes;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        /**
         * Returns afollestad's MaterialDialog; the library's Builder.show returns a
         * MaterialStyledDialog.
         */
        public MaterialDialog show() {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            TextView header = new TextView(context);
            header.setBackgroundColor(ContextCompat.getColor(context, headerColor));
            header.setTextColor(Color.WHITE);
            header.setTextSize(22);
            header.setPadding(48, 96, 48, 48);
            // Without HEADER_WITH_TITLE the title goes into MaterialDialog's title bar, not into
            // the icon header that the library draws by default.
            if (style == Style.HEADER_WITH_TITLE) {
                header.setText(title);
            } else {
                builder.title(title);
            }
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            descriptionView.setPadding(48, 48, 48, 0);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(header);
            content.addView(descriptionView);
            return builder.customView(content, true)
                    .positiveText(positiveText)
                    .negativeText(negativeText)
                    .onPositive(positiveCallback)
                    .onNegative(negativeCallback)
                    .show();
        }
    }
}
