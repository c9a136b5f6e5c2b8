/*
 * Hides the soft keyboard when a touch goes down outside the EditText that has focus.
 * dispatchTouchEvent checks each ACTION_DOWN against the focused view's bounds through
 * isTouchOutsideEditText, and hideKeyboard then closes the input method for that view's window;
 * the event is passed on in every case.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.base;

import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.draterel.chroma.coloringbook.adultsprofessionals.util.Logger;

public class KeyboardActivity extends d.a.a.a.a_2 {

    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        // Returns false for a null focus or any view that is not an EditText, so the keyboard is
        // only hidden when a text field has focus.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + view.getHeight(), right = left + view.getWidth();
            // Bounds are exclusive: with left 100 and width 200, a touch at x 100 or x 300 counts
            // as outside.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, so moves and lifts in the same gesture do not repeat the
        // work.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            try {
                if (isTouchOutsideEditText(currentFocus, ev))
                {
                    hideKeyboard(currentFocus.getWindowToken());
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        }
        // The touch is dispatched after the check, so the touched view still receives it.
        return super.dispatchTouchEvent(ev);
    }
}
