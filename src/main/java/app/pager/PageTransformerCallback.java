/*
 * On each scroll callback, applies a ViewPager2.PageTransformer to every child the given
 * LinearLayoutManager currently holds, passing each page its offset from the scrolled position.
 * pageTransformer is set after construction and may stay null, in which case scrolling does
 * nothing.
 */
package app.pager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

/**
 * 使页面转换器正常运作
 */
public final class PageTransformerCallback extends  ViewPager2.OnPageChangeCallback {
    public final LinearLayoutManager layoutManager;
    public ViewPager2.PageTransformer pageTransformer;

    public PageTransformerCallback(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageTransformer == null) {
            return;
        }

        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                // A missing child stops the pass with an exception instead of being skipped, so no
                // page is left half-transformed unnoticed.
                throw new IllegalStateException(String.format(Locale.US,
                        "LayoutManager returned a null child at pos %d/%d while transforming pages",
                        i, layoutManager.getChildCount()));
            }

            int currentPosition = layoutManager.getPosition(view);
            // Example: position 2 with positionOffset 0.25 gives the child at adapter position 2
            // an offset of -0.25 and the child at position 3 an offset of 0.75.
            float viewOffset = transformOffset + (currentPosition - position);
            pageTransformer.transformPage(view, viewOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }
}
