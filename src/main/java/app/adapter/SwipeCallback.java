/*
 * Handles swiping on task rows through ItemTouchHelper. Only TaskListAdapter.TaskViewHolder rows
 * can be swiped, in either direction, and no row can be dragged. During a swipe the row's card
 * follows the finger, and a short vibration, if enabled, marks the start of the gesture. A
 * completed swipe passes the row's adapter position to the listener, and clearView puts the card
 * back in place.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Vibrator;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.swipe.ListSwipeListener;

import com.obvotec.nexttime.R;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {
    public ListSwipeListener swipeListener;

    /**
     * The last horizontal offset drawn. Zero means the card is at rest, which is how onChildDraw
     * detects the start of a gesture.
     */
    public float lastTranslationX = 0f;

    public SwipeCallback(ListSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    // 只有任务卡片可以左右滑动，空白页的统计卡片不动
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof TaskListAdapter.TaskViewHolder ? makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // No drag flags are given in getMovementFlags, and returning false refuses any move.
        return false;
    }

    // 滑出即完成任务
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        swipeListener.notifyTaskClicked(viewHolder.getAdapterPosition());
    }

    // 滑动结束后复位任务卡片
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // This cast holds because only TaskViewHolder rows get movement flags.
        CardView card = ((TaskListAdapter.TaskViewHolder) viewHolder).card;
        card.setTranslationX(0);
        lastTranslationX = 0;
    }

    // 跟随滑动平移任务卡片，开始拖动时按设置振动
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        TaskListAdapter.TaskViewHolder holder = (TaskListAdapter.TaskViewHolder) viewHolder;
        // Both offsets are zero when a gesture starts from rest, so the vibration marks the start
        // of a swipe instead of firing on every frame that moves. The vibrate setting counts as on
        // when it is unset.
        if (dX == 0f && lastTranslationX == 0f) {
            if (isCurrentlyActive) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance);
                if (sp.getBoolean(BaseApplication.instance.getString(R.string.vibrate_key), true)) {
                    Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(20);
                }
            }
        }
        lastTranslationX = dX;
        holder.card.setTranslationX(dX);
    }
}
