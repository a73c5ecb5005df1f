/*
 * A single callback that takes a list position; implementers decide what happens next.
 */
package app.swipe;

/**
 * Told which list position was swiped away.
 */
public interface ListSwipeListener {
    void notifyTaskClicked(int position);
}
