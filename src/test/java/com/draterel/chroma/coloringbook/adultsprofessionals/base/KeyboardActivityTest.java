/*
 * Checks that KeyboardActivity keeps the soft keyboard up for a tap on the focused field and hides
 * it for a tap elsewhere in the layout.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.draterel.chroma.coloringbook.adultsprofessionals.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

    @Test
    public void aTouchOutsideTheFocusedFieldHidesTheKeyboard() {
        KeyboardActivity activity = Robolectric.setupActivity(KeyboardActivity.class);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(activity);
        // The field is 300 by 100 at the top of a vertical layout, so the point (150, 300) tapped
        // later lies in the layout below the field.
        layout.addView(field, 300, 100);
        activity.setContentView(layout);
        App.idle();
        field.requestFocus();
        // Robolectric answers getCurrentFocus from what it is told.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        // The keyboard is shown by hand first, so that the asserts can see whether a tap closes
        // it.
        keyboard.showSoftInput(field, 0);

        // A tap on the focused field itself must leave the keyboard up.
        App.tap(activity, field);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        App.tap(activity, layout, 150, 300);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
