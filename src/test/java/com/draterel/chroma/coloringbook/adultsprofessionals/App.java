/*
 * Test helpers that drive the app under Robolectric as a user would. launch resolves the launcher
 * intent, start builds the activity named by an intent's component and runs it through setup, and
 * openGrid goes through the landing screen's start button and dialog to reach the grid. Clicks and
 * taps idle the main looper afterwards, so posted work such as dialog changes and started
 * activities has happened before the test checks.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.draterel.chroma.coloringbook.adultsprofessionals.controller.categorylist.GridViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

/**
 * What a user does: start the app from the launcher, follow what it starts, tap.
 */
public class App {

    /**
     * As Android's launcher does: the manifest's MAIN/LAUNCHER activity, in the Application that
     * the manifest names, which Robolectric creates.
     */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an implicit intent fails here, and so does a
        // class that is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate and resume, and makes it
        // visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static GridViewActivity openGrid() throws ClassNotFoundException {
        Activity landing = launch();
        landing.findViewById(R.id.button_start).performClick();
        // Assumes the start button showed an AlertDialog and presses its positive button with the
        // box left as it is.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Robolectric only records the started intent, so the grid is built here from the intent,
        // which is taken off the shadow's queue.
        return (GridViewActivity) start(shadowOf(landing).getNextStartedActivity());
    }

    public static ArrayList<View> withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is by containment and ignores case, so a short text can match several views.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Clicks the button of the dialog that shows this text. */
    public static void click(Dialog dialog, String text) {
        for (View view : withText(dialog, text)) {
            // Non-clickable matches such as the dialog's message text are skipped, but every
            // clickable match is clicked.
            if (view.isClickable()) {
                view.performClick();
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger down and up at the middle of the view, or at (x, y) inside it.
     */
    public static void tap(Activity activity, View view) {
        tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        // The view's top-left corner in window coordinates, which is what the activity's
        // dispatchTouchEvent expects.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The up event follows 50 ms later at the same point, so the gesture is a tap and not a
        // long press.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        // Long enough that the next tap is no double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
