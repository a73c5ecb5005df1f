/*
 * Works as a CoordinatorLayout behavior that slides a floating action button off the bottom edge
 * when nested content scrolls forward, and back in when it scrolls backward. The slide distance is
 * measured once, at the first vertical nested scroll. Each scroll step then picks hide or show
 * from the sign of dy, and the animating flag keeps a new slide from starting while one is
 * running. A cancelled slide starts the opposite slide.
 */
package com.obvotec.nexttime.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabBehavior extends FloatingActionButton.Behavior {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True from the start to the end of a slide; while set, scroll steps start no new slide.
     */
    public boolean animating;
    /**
     * Offset that places the button just below the bottom edge; zero until it is measured.
     */
    public float translationY;

    public FabBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static void showFromCancel(FabBehavior fabBehavior, View view) {
        fabBehavior.showView(view);
    }

    public static void hideFromCancel(FabBehavior fabBehavior, View view) {
        fabBehavior.hideView(view);
    }

    /**
     * Ends with the button INVISIBLE, the state that the show branch of updateVisibilityOnScroll
     * checks for.
     */
    public final void hideView(View view) {
        ViewPropertyAnimator translateAnimator = view.animate().translationY(this.translationY);
        ViewPropertyAnimator interpolatedAnimator = translateAnimator.setInterpolator(interpolator);
        ViewPropertyAnimator fabAnimator = interpolatedAnimator.setDuration(300);
        fabAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled hide starts a show, so the button does not stay partly off screen.
                showFromCancel(FabBehavior.this, view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        fabAnimator.start();
    }

    public final void showView(View view) {
        ViewPropertyAnimator translateAnimator = view.animate().translationY(0.0f);
        ViewPropertyAnimator interpolatedAnimator = translateAnimator.setInterpolator(interpolator);
        ViewPropertyAnimator fabAnimator = interpolatedAnimator.setDuration(300);
        fabAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start so the button can be seen while it slides in.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Likewise, a cancelled show starts a hide.
                hideFromCancel(FabBehavior.this, view);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        fabAnimator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view, View target, int dx, int dy, int[] consumed) {
        updateVisibilityOnScroll(view, dy);

    }

    /**
     * Zero or positive dy hides and negative dy shows; a button that is GONE matches neither
     * branch and is left alone.
     */
    public void updateVisibilityOnScroll(FloatingActionButton floatingActionButton, int dy) {
        if (dy >= 0 && !this.animating && floatingActionButton.getVisibility() == View.VISIBLE) {
            hideView(floatingActionButton);
        } else if (dy < 0 && !this.animating && floatingActionButton.getVisibility() == View.INVISIBLE) {
            showView(floatingActionButton);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton view, View directTargetChild, View target, int axes) {
        if (view.getVisibility() == View.VISIBLE && this.translationY == 0.0f) {
            // Distance from the button's top to the coordinator's bottom, for example 1920 - 1700
            // = 220 px. It is measured only while the button is visible and this field is still
            // zero, and it is kept afterwards.
            this.translationY = coordinatorLayout.getHeight() - view.getY();
        }
        // Only a purely vertical nested scroll is accepted, so only those scrolls reach
        // onNestedPreScroll.
        return axes == View.SCROLL_AXIS_VERTICAL;
    }
}
