/*
 * Plays short show and hide animations on views through YoYo, using a single instance created on
 * the first getInstance call. show makes hidden views visible and bounces them in, while hide
 * fades visible views out over 300 ms and sets them GONE only when the fade ends.
 */
package com.draterel.chroma.coloringbook.adultsprofessionals.helper;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class ViewAnimator {
    private static ViewAnimator instance;

    private ViewAnimator() {
    }

    public static ViewAnimator getInstance() {
        if (instance == null) {
            instance = new ViewAnimator();
        }
        return instance;
    }

    public void show(View... views) {
        for (final View view : views) {
            // Views that are already visible are left alone, so a repeated show does not restart
            // the bounce.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.BounceInDown).duration(300).playOn(view);
            }
        }
    }

    public void hide(View... views) {
        for (final View view : views) {
            // A fading view still reads as VISIBLE until its animation ends, so togglePanel sees
            // it as shown during those 300 ms, and a second hide restarts the fade.
            if (view.getVisibility() == View.VISIBLE) {
                Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE here rather than before the fade keeps the view on screen
                        // while it fades.
                        view.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                };
                YoYo.with(Techniques.FadeOut).withListener(animatorListener).duration(300).playOn(view);
            }
        }
    }
}
