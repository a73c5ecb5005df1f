/*
 * Lists Pomodoro titles in a RecyclerView and switches to a single empty-state row when the list
 * is empty. View type 0 is that empty row: it uses the stat_today_info layout, shows the
 * empty_done text and its static icon, and hides the animation and summary. View type 1 is a title
 * row. Each title row stores its adapter position as the item view's tag at bind time, and the
 * icon click listener set once in onCreateViewHolder reads that tag to report which row was
 * tapped.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

public class PomodoroListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Callers such as the date listener replace this list directly and then call
     * notifyDataSetChanged. The empty check in getItemCount reads it fresh on every call.
     */
    public List<Pomodoro> pomodoros;

    public ItemClickListener itemClickListener;
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public PomodoroListAdapter(Context context, List<Pomodoro> pomodoros) {
        this.context = context;
        this.pomodoros = pomodoros;
    }

    // 列表项数量：为空时显示一项空白提示
    @Override
    public int getItemCount() {
        // An empty list still shows one row with the empty-state view, so getItemCount and
        // getItemViewType must stay in step.
        return pomodoros.size() == 0 ? 1 : pomodoros.size();
    }

    // 视图类型：0 为空白提示，1 为番茄钟
    @Override
    public int getItemViewType(int position) {
        // The position is ignored. An empty list gives type 0 for its one row, and a non-empty
        // list gives type 1 for every row.
        return pomodoros.size() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.titleText.setText(pomodoros.get(position).title);
            // The icon listener reads this tag later, so it must be refreshed on every bind.
            // Otherwise a recycled holder would report the position it had before.
            itemViewHolder.itemView.setTag(itemViewHolder.getAdapterPosition());
        } else if (holder instanceof StatisticViewHolder) {
            StatisticViewHolder statisticViewHolder = (StatisticViewHolder) holder;
            String title = BaseApplication.instance.getString(R.string.empty_done);
            statisticViewHolder.titleText.setText(title);
            statisticViewHolder.titleText.setVisibility(View.VISIBLE);
            statisticViewHolder.icon.setVisibility(View.VISIBLE);
            statisticViewHolder.animationView.setVisibility(View.GONE);
            statisticViewHolder.summaryText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The empty row returns early, so only title rows get the icon click listener below, and
        // the cast after the branch always sees an ItemViewHolder.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_today_info, parent, false);
            viewHolder = new StatisticViewHolder(view);
            return viewHolder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_done, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        itemViewHolder.icon.setOnClickListener(v -> {
            if(itemClickListener != null) {
                int position = (int) view.getTag();
                itemClickListener.onItemClick(itemViewHolder.icon, position);
            }
        });
        return viewHolder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView icon;

        public ItemViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.name);
            icon = view.findViewById(R.id.icon);
        }
    }

    public class StatisticViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView animationView;
        public TextView summaryText;
        public ImageView icon;
        public TextView titleText;

        public StatisticViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.statistic_icon);
            animationView = view.findViewById(R.id.stat_today_lottie);
            titleText = view.findViewById(R.id.title);
            summaryText = view.findViewById(R.id.summary);
        }
    }
}
