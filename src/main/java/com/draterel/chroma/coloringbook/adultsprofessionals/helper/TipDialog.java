/*
 * Shows one-off hint dialogs that a "don't show again" checkbox turns off for good, plus a
 * save-or-quit confirmation. Each tip method passes a title, a message and a preference key to
 * showTipIfEnabled, which reads the key through CachePrefs and returns early once it is false.
 * Otherwise it inflates a view with the message and the checkbox and shows it through
 * showContentDialog, with a listener that records the choice and dismisses.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draterel.chroma.coloringbook.adultsprofessionals.R;
import com.draterel.chroma.coloringbook.adultsprofessionals.view.BaseDialog;

public class TipDialog extends BaseDialog {

    public TipDialog(Context context) {
        super(context);
    }

    private void showTipIfEnabled(String title, CharSequence msg, final String key) {
        // Keys default to true, so a tip keeps appearing until the user ticks the box and presses
        // the button.
        if (!CachePrefs.getBoolean(context, key, true)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_with_checkbox, null);
        TextView contentView = view.findViewById(R.id.content);
        final CheckBox checkBox = view.findViewById(R.id.checkbox_dontshow);
        contentView.setText(msg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a ticked box writes false; if the box is left unticked, the key stays
                // absent or true and the tip returns next time.
                if (checkBox.isChecked()) {
                    CachePrefs.putBoolean(context, key, false);
                }
                dismiss();
            }
        };
        showContentDialog(title, view, listener);
    }

    public void showSaveQuitDialog(View.OnClickListener savelistener, View.OnClickListener quitlistener) {
        // The title comes from quitorsave, with save and quit as the two button labels, matched in
        // that order to the two listeners.
        showConfirmDialog(context.getString(R.string.quitorsave), context.getString(R.string.save), context.getString(R.string.quit), savelistener, quitlistener, true);
    }

    public void showButtonClickTip() {
        showTipIfEnabled(context.getString(R.string.buxianfunction), context.getString(R.string.buxianfunctionhint), "buxian_button_click_dialog_enable");
    }

    public void showFirstPointTip() {
        showTipIfEnabled(context.getString(R.string.buxianfunction), context.getString(R.string.buxianfirstpointsethint), "buxian_firstpoint_dialog_enable");
    }

    public void showNextPointTip() {
        showTipIfEnabled(context.getString(R.string.buxianfunction), context.getString(R.string.buxiannextpointsethint), "buxian_nextpoint_dialog_enable");
    }

    public void showPaintHint1() {
        // The message is built in a StringBuffer, which is passed on as the CharSequence.
        StringBuffer fill_msg = new StringBuffer();
        fill_msg.append(context.getString(R.string.paintHint));
        showTipIfEnabled(context.getString(R.string.welcomeusethis), fill_msg, "paint_hint1");
    }

    public void showPaintHint2() {
        StringBuffer fill_msg = new StringBuffer();
        fill_msg.append(context.getString(R.string.paintHint2));
        showTipIfEnabled(context.getString(R.string.welcomeusethis), fill_msg, "paint_hint2");
    }

    public void showPaintHints() {
        showPaintHint1();
        // Hint 2 follows only when hint 1 did not show, for example after hint 1 was turned off;
        // if hint 1 is on screen, hint 2 waits for a later call.
        if (!dialog.isShowing())
            showPaintHint2();
    }

    public void showPickColorTip() {
        showTipIfEnabled(context.getString(R.string.pickcolor), context.getString(R.string.pickcolorhint), "pick_color_dialog_enable");
    }

}
