/*
 * Backs the main task list. Each PomodoroItem becomes a card showing its title, the days left
 * until its deadline, and either a timer button or, in edit mode, a checkbox; an empty list shows
 * one summary row of today's activity instead. Card and button events go to itemClickListener, and
 * each handler finds its row through the position stored in the item view's tag at bind time. A
 * long press turns edit mode on through MainItemListener.markChecked, and every bind reads that
 * flag. A swipe reaches notifyTaskClicked, which loads the task's pomodoro and passes it to
 * itemDetailListener.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.listener.MainItemListener;
import app.statistics.PomodoroItem;
import app.statistics.Statistic;
import app.storage.PomodoroStore;
import app.swipe.ListSwipeListener;
import app.util.Helpers;
import app.util.StringFormatter;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.airbnb.lottie.LottieAnimationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页任务列表的适配器：实现对任务和空白页的适配
 */
public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListSwipeListener {

    /**
     * Inflates task cards and supplies strings for the summary row.
     */
    public Context context;

    /**
     * Every index in tasks needs a matching entry in checkedStates, which onBindViewHolder reads for the same
     * position.
     */
    public List<PomodoroItem> tasks;
    /**
     * Replaced as a whole by setCheckedStates, and read only while binding. Checkbox changes are
     * reported through MainItemListener.setChecked; the adapter does not write them here.
     */
    public List<Boolean> checkedStates;

    /**
     * 是否开启编辑模式，编辑模式是长按每项开启的多选框功能
     */
    public boolean editMode = false;

    /**
     * Declared as the empty interface but cast to MainItemListener in every handler, so any other
     * implementation throws ClassCastException on the first event.
     */
    public ItemClickListener itemClickListener;
    public interface ItemClickListener {}//空接口，点击事件由 MainItemListener 处理

    /**
     * 任务详情回调
     */
    public TaskActionListener itemDetailListener;

    /**
     * 构造TaskListAdapter
     * @param context 上下文
     */
    public TaskListAdapter(Context context) {
        this.context = context;
        // 初始化task list，内含所有数据
        tasks = new ArrayList<>();
        // 初始化多选框状态列表
        checkedStates = new ArrayList<>();
    }

    // 列表项数量：没有任务时显示一项统计视图
    @Override
    public int getItemCount() {
        // With no tasks, one placeholder row still shows. So getItemCount and getItemViewType must agree, and the view type
        // depends on list size, not position.
        return tasks.size() == 0 ? 1 : tasks.size();
    }

    // 视图类型：0 为统计视图，1 为任务
    @Override
    public int getItemViewType(int position) {
        // Any change to these type numbers must match the branch in onCreateViewHolder.
        return tasks.size() == 0 ? 0 : 1;
    }

    // 绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            // 为taskViewHolder用tag指定position
            taskViewHolder.itemView.setTag(taskViewHolder.getAdapterPosition());
            // 获取task数据
            PomodoroItem task = tasks.get(position);
            // 获取多选框状态
            boolean isChecked = checkedStates.get(position);

            // 根据当前是否处于编辑状态，设置每个stub的可见性
            if (editMode) {
                taskViewHolder.checkBox.setChecked(isChecked);
                taskViewHolder.checkBox.setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, keeps the hidden control's space, so switching modes does
                // not shift the card contents.
                taskViewHolder.timerButton.setVisibility(View.INVISIBLE);
            } else {
                taskViewHolder.checkBox.setVisibility(View.INVISIBLE);
                taskViewHolder.timerButton.setVisibility(View.VISIBLE);
            }

            // 开始适配数据
            taskViewHolder.titleText.setText(task.title);
            if (task.deadline.length() > 0) {
                taskViewHolder.dueText.setVisibility(View.VISIBLE);
                Date currentDate = new Date();
                // Today is formatted and parsed back, so both dates fall at the start of their day
                // and only whole days count. The deadline must use the same yyyy-MM-dd form. If
                // parsing fails, the count stays 0 and the card shows "0 天".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                int dayBetween = 0;
                try {
                    String nowDate = format.format(currentDate);
                    dayBetween = Helpers.daysBetween(format.parse(nowDate), format.parse(task.deadline));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A count of zero or more is shown as days, so 3 gives "3 天". A negative count
                // shows the expired text instead.
                if (dayBetween >= 0) {
                    String daysText = String.valueOf(dayBetween);
                    taskViewHolder.dueText.setText(String.format("%s 天", daysText));
                } else {
                    taskViewHolder.dueText.setText("任务过期");
                }
            } else {
                taskViewHolder.dueText.setVisibility(View.GONE);
            }
        } else if (holder instanceof StatisticViewHolder) {
            StatisticViewHolder statisticViewHolder = (StatisticViewHolder) holder;
            statisticViewHolder.updateTodayStat();
        }
    }

    // 创建ViewHolder并设置点击事件
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The summary row returns early without listeners, so all code after this branch deals
        // only with TaskViewHolder.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_today_info, parent, false);
            viewHolder = new StatisticViewHolder(view);
            return viewHolder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_view, parent, false);
            viewHolder = new TaskViewHolder(view);
        }

        TaskViewHolder taskViewHolder = (TaskViewHolder) viewHolder;

        // 点击任务
        taskViewHolder.card.setOnClickListener(v -> {
            if (editMode) {
                // In edit mode, a card tap flips the checkbox. The checkbox listener set below
                // then reports the new state.
                taskViewHolder.checkBox.setChecked(!taskViewHolder.checkBox.isChecked());
            } else if (itemClickListener != null) {
                    int position = (int) view.getTag();
                    ((MainItemListener) itemClickListener).showUpdateDialog(position);
            }
        });

        // 长按任务
        taskViewHolder.card.setOnLongClickListener(v -> {
            // In edit mode the long press is consumed and does nothing. Outside edit mode,
            // markChecked selects this row and turns edit mode on for all rows. Only when no
            // listener is set is the event left unconsumed.
            if (editMode) {
                return true;
            } else if (itemClickListener != null) {
                int position = (int) view.getTag();
                ((MainItemListener) itemClickListener).markChecked(position);
                return true;
            }
            return false;
        });

        // 点击番茄钟按钮
        taskViewHolder.timerButton.setOnClickListener(v -> {
            // The timer button is invisible in edit mode and so gets no taps, which means this
            // opens the tool sheet only in normal mode.
            if (itemClickListener != null) {
                int position = (int) view.getTag();
                ((MainItemListener) itemClickListener).showToolDialog(position);
            }
        });

        // 长按番茄钟按钮：全屏编辑标题和备注
        taskViewHolder.timerButton.setOnLongClickListener(v -> {
            if (itemClickListener != null) {
                ((MainItemListener) itemClickListener).showRemark((int) view.getTag());
            }
            return true;
        });

        // Fires for direct taps, for card taps in edit mode, and for the setChecked call in
        // onBindViewHolder when it changes a recycled checkbox. In that last case it writes the
        // checkedStates value for that position back to the activity.
        taskViewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (itemClickListener != null) {
                int position = (int) view.getTag();
                ((MainItemListener) itemClickListener).setChecked(position, isChecked);
            }
        });

        return viewHolder;
    }

    /**
     * 查询任务对应的番茄钟，并回调 itemDetailListener
     * @param position 任务位置
     */
    public void notifyTaskClicked(int position) {
        // Expects the store to return at least one pomodoro for the task id, queried as a string.
        // The first result is used, and an empty result throws IndexOutOfBoundsException.
        PomodoroItem task = tasks.get(position);
        PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
        List<Pomodoro> pomodoros = store.getPomodoroById(String.valueOf(task.taskId));
        Pomodoro pomodoro = pomodoros.get(0);

        // The lookup above runs even when no listener is set; only the callback is skipped.
        if (itemDetailListener != null) {
            itemDetailListener.onTaskAction(position, pomodoro, task);
        }
    }

    /**
     * 设置多选框状态
     * @param checkedStates 多选框状态列表
     */
    public void setCheckedStates(List<Boolean> checkedStates) {
        // Keeps the caller's list reference, so the caller's later changes appear on the next
        // bind.
        this.checkedStates = checkedStates;
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {
        /**
         * 含有任务标题
         */
        public TextView titleText;
        /**
         * 显示距截止日期的天数
         */
        public AppCompatTextView dueText;
        /**
         * 卡片背景
         */
        public CardView card;
        /**
         * 多选框
         */
        public CheckBox checkBox;
        /**
         * 番茄钟按钮
         */
        public ImageButton timerButton;

        public TaskViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.name);
            dueText = view.findViewById(R.id.todo_detail);
            card = view.findViewById(R.id.todo_card);
            ConstraintLayout sideStub = view.findViewById(R.id.side_stub);
            timerButton = view.findViewById(R.id.timer_button);
            checkBox = view.findViewById(R.id.todo_check);
        }
    }

    /**
     * 此ViewHolder用于在没有任务时显示当天完成的番茄数等概述性的事件
     */
    public class StatisticViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView animationView;
        public TextView summaryText;
        public ImageView icon;
        public TextView titleText;

        public StatisticViewHolder(View view) {
            super(view);
            animationView = view.findViewById(R.id.stat_today_lottie);
            icon = view.findViewById(R.id.statistic_icon);
            titleText = view.findViewById(R.id.title);
            summaryText = view.findViewById(R.id.summary);
        }

        void updateTodayStat() {
            // Collects two sets of today's data. Pomodoros from the store are used to count
            // completed tasks. Statistic rows whose date day equals today's yyyy-MM-dd are
            // appended to the list from StringFormatter.createStatisticList. The database is
            // closed after the query, before the counts are computed.
            PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
            Calendar today = Calendar.getInstance();
            // This cast requires getPomodorosByDate to return an ArrayList.
            ArrayList<Pomodoro> pomodoros = (ArrayList<Pomodoro>) store.getPomodorosByDate(today);
            int completedCount = 0;
            int minutes = 0, pomodoroCount = 0, timerCount = 0;
            for (Pomodoro pomodoro : pomodoros) {
                if (pomodoro.completed)
                    completedCount++;
            }
            PomodoroStore database = PomodoroStore.getInstance(BaseApplication.instance);
            String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis());
            List<Statistic> statistics = StringFormatter.createStatisticList(database);
            String selection = StringFormatter.concat("strftime('%Y-%m-%d', date) = '", todayStr , "'" );
            Cursor cursor = database.database.query("statistic", null, selection, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    statistics.add(Helpers.toStatistic(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            // Only finished rows count. Type 1 adds to the tomato count, any other type adds to
            // the timer count, and duration adds to the minutes. For example, two finished type 1
            // rows of duration 25 and one type 2 row of duration 10 give 2, 1 and 60.
            for (Statistic s : statistics) {
                if (s.finish) {
                    if (s.type == 1) {
                        pomodoroCount ++;
                    } else {
                        timerCount ++;
                    }
                    minutes += s.duration;
                }
            }
            // Any completed task, finished tomato or finished timer switches the row to the
            // summary with the animation. When all three are zero it shows the empty title and the
            // static icon. Both branches set the visibility of all four views, because a recycled
            // holder may have been showing the other branch.
            if (completedCount > 0 || pomodoroCount > 0 || timerCount > 0) {
                String title = context.getString(R.string.stat_all);
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                String desc = "今天进行了" + pomodoroCount + "个番茄和" + timerCount + "个定时任务，耗时" + minutes + "分钟，共完成" + completedCount + "个任务";
                summaryText.setText(desc);
                summaryText.setVisibility(View.VISIBLE);
                animationView.setAnimation("loader-cat.json");
                animationView.setRepeatCount(1);
                animationView.playAnimation();
                // A tap on the animation pauses it if it is playing, or replays it otherwise.
                animationView.setOnClickListener(v -> {
                    toggleAnimation(v);
                });
                icon.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            } else {
                String title = "空空如也";
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
                summaryText.setVisibility(View.GONE);
            }
        }

        public void toggleAnimation(View view) {
            if (animationView.isAnimating()) {
                animationView.pauseAnimation();
            } else {
                // The animation is cleared and replayed with the same repeat count that was set at
                // bind time.
                animationView.clearAnimation();
                animationView.setRepeatCount(1);
                animationView.playAnimation();
            }
        }
    }

    /**
     * 任务行为接口
     */
    public interface TaskActionListener {
        /**
         * 根据传递过来的任务数据进行操作
         * @param index 任务的下标
         * @param pomodoro 任务
         */
        void onTaskAction(int index, Pomodoro pomodoro, PomodoroItem taskItem);
    }
}
