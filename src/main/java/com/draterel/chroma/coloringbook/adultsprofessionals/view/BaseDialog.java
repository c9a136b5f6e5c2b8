/*
 * Builds dialog layouts in code. show stacks a title, an optional content view and the given
 * buttons in a vertical LinearLayout, sets that as the one Dialog's content and shows it. The two
 * public show methods differ only in their buttons and cancelability, and the confirm buttons are
 * wrapped by dismissThen so the dialog closes before the caller's listener runs.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One dialog, made with the object, whose title, content and buttons each show call replaces.
 */
public class BaseDialog {
    protected Context context;
    protected Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        this.dialog = new Dialog(context);
        // Done in the constructor because a window feature has to be requested before content is
        // set, which show does.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The view with one OK button; the listener decides whether the dialog closes.
     */
    public void showContentDialog(String title, View view, View.OnClickListener listener) {
        // The OK text comes from the framework's strings, and this dialog can always be cancelled.
        show(title, view, true, button(context.getString(android.R.string.ok), listener));
    }

    /**
     * Each button closes the dialog, then calls its listener.
     */
    public void showConfirmDialog(String title, String positive, String negative, View.OnClickListener positiveListener,
                                  View.OnClickListener negativeListener, boolean cancelable) {
        show(title, null, cancelable, button(positive, dismissThen(positiveListener)), button(negative, dismissThen(negativeListener)));
    }

    private View.OnClickListener dismissThen(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The caller's listener runs after the dismiss, so a null listener fails only once
                // the dialog has already closed.
                listener.onClick(v);
            }
        };
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void show(String title, View content, boolean cancelable, Button... buttons) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes pixels, not dp.
        layout.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setText(title);
        layout.addView(titleView);
        if (content != null) {
            layout.addView(content);
        }
        for (Button button : buttons) {
            layout.addView(button);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
