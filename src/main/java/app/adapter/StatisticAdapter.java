/*
 * Shows Statistic records as rows. Each row has a type icon, the record name, either a duration or
 * an unfinished label, and the second whitespace-separated part of the record's date. When the
 * list is empty, the single row is a header built on the stat_today_info layout, showing the
 * new_done text and its icon. records is read directly on every count and bind, so whoever
 * replaces or changes it must notify the adapter.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.statistics.Statistic;

import com.obvotec.nexttime.R;

import java.util.List;

public class StatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Statistic> records;

    public StatisticAdapter(List<Statistic> records) {
        this.records = records;
    }

    // 列表项数量：没有记录时显示一项空白提示
    @Override
    public int getItemCount() {
        // An empty list shows one header row instead, so getItemCount and getItemViewType must stay in step.
        return records.size() == 0 ? 1 : records.size();
    }

    // 视图类型：0 为空白提示，1 为记录
    @Override
    public int getItemViewType(int position) {
        // Like getItemCount, this depends only on list size. Every row is type 1 unless the list
        // is empty, in which case the single row is type 0.
        return records.size() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            Drawable drawable;
            Statistic statistic = records.get(position);
            // Type 1 gets the tomato icon and type 2 the clock icon. Other types set no icon here.
            if (statistic.type == 1) {
                drawable = BaseApplication.instance.getResources().getDrawable(R.drawable.ic_tomato);
                recordViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else if (statistic.type == 2) {
                drawable = BaseApplication.instance.getResources().getDrawable(R.drawable.ic_time_black_24dp);
                recordViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
            // Unfinished records show the unfinished text in place of a duration. Finished ones
            // show duration with "min", so 25 gives "25min".
            if (!statistic.finish) {
                // The name is set in both branches; only the duration text differs between them.
                recordViewHolder.durationText.setText(BaseApplication.instance.getResources().getString(R.string.unfinished));
                recordViewHolder.nameText.setText(records.get(position).name);
            } else {
                recordViewHolder.nameText.setText(records.get(position).name);
                String duration = records.get(position).duration + "min";
                recordViewHolder.durationText.setText(duration);
            }
            // The date is split on runs of whitespace and element 1 is shown, so each date needs
            // at least one whitespace-separated second part. A date with no such part throws
            // ArrayIndexOutOfBoundsException here. For a value with a date part and a time part,
            // only the time part appears.
            String[] dateParts = records.get(position).date.split("\\s+");
            recordViewHolder.typeText.setText(dateParts[1]);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            String title = BaseApplication.instance.getString(R.string.new_done);
            headerViewHolder.titleText.setText(title);
            // Only the title and icon of the shared layout are bound. This holder never looks up
            // the animation or summary views, so they keep whatever visibility the layout gives
            // them.
            headerViewHolder.titleText.setVisibility(View.VISIBLE);
            headerViewHolder.icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType values 0 and 1 here must match what getItemViewType returns.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_today_info, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
            return new RecordViewHolder(view);
        }
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView durationText;
        public TextView nameText;

        public RecordViewHolder(View view) {
            super(view);
            typeText = view.findViewById(R.id.type);
            durationText = view.findViewById(R.id.duration);
            nameText = view.findViewById(R.id.name);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.statistic_icon);
            titleText = view.findViewById(R.id.title);
        }
    }
}
