/*
 * Checks ViewAnimator's fades: show makes a gone view visible at once, while hide keeps it visible
 * until its fade has run and only then sets it gone.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewAnimatorTest {

    @Test
    public void showMakesVisibleAndHideLeavesGoneWhenTheFadeEnds() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);
        ViewAnimator.getInstance().show(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // 400 ms of main-looper time lets the show fade end before hide starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        ViewAnimator.getInstance().hide(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // 400 ms is expected to cover the whole hide fade, after which the view is set gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, view.getVisibility());
    }
}
