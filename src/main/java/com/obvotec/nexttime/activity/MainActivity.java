/*
 * Shows the task list of the current group and routes every user action on it. Tasks are read from
 * PomodoroStore for the group id kept in PreferenceUtils and filtered by completion and weekday
 * repetition. addItem wraps each kept task as a PomodoroItem row, and the rows are sorted by the
 * comparator chosen from the stored order. The rows then go to TaskListAdapter together with the
 * parallel selected flags. refreshItems animates the change with DiffUtil while reloadItems
 * redraws everything, and completing a row, undoing it or moving selected rows to another group
 * edits items and selected in place and notifies the adapter per position.
 */
package com.obvotec.nexttime.activity;

import app.util.Helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ItemDiffCallback;
import app.adapter.SwipeCallback;
import app.adapter.TaskListAdapter;
import app.base.BaseApplication;
import app.databinding.ActivityMainBinding;
import app.listener.MainItemListener;
import app.statistics.PomodoroItem;
import app.statistics.Record;
import app.statistics.Statistic;
import app.storage.PomodoroStore;
import app.ui.GroupSheetFragment;
import app.ui.PomodoroEditFragment;
import app.ui.PomodoroSheetFragment;
import app.ui.SettingSheetFragment;
import app.widget.ListItemDecoration;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.service.PomordoService;
import com.obvotec.nexttime.service.TimingService;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Rows currently shown; the reload methods may replace this list object, and adapter.tasks is
     * always pointed at whichever object is current.
     */
    public List<PomodoroItem> items = new ArrayList<>();
    /**
     * Selection flag per row, kept index-aligned with items: every add, insert or remove on one is
     * mirrored on the other.
     */
    public List<Boolean> selected = new ArrayList<>();
    public TaskListAdapter adapter;
    public LocalBroadcastManager localBroadcastManager;
    public NightModeReceiver nightModeReceiver;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always count as the first of a pair.
     */
    public long lastBackPressTime = 0L;

    /**
     * Row chosen in the move-to-group dialog; the single-choice callback writes it and
     * onGroupSelected reads it.
     */
    public int selectedGroupIndex = 0;
    /**
     * Group whose tasks are listed, set by both reload methods; onGroupSelected compares its id
     * with the chosen group.
     */
    public Record currentGroup;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Remembers which sheets are open so onCreate can rewire their listeners, because the
        // fragment manager recreates the fragments but their lambda fields pointing at the old
        // activity are lost.
        if (getSupportFragmentManager().findFragmentByTag("dialogUpdate") != null) {
            savedInstanceState.putBoolean("dialogUpdate", true);
        }
        if (getSupportFragmentManager().findFragmentByTag("dialogGroup") != null) {
            savedInstanceState.putBoolean("dialogGroup", true);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // 检查并恢复对话框
            if (savedInstanceState.getBoolean("dialogUpdate")) {
                // The flag saved in onSaveInstanceState means the tagged fragment was open; its
                // change callback is reattached so edits made in it refresh this new list.
                PomodoroEditFragment taskFragment = (PomodoroEditFragment) getSupportFragmentManager().findFragmentByTag("dialogUpdate");
                taskFragment.changeListener = () -> {
                    refreshItems();
                };
            }
            if (savedInstanceState.getBoolean("dialogGroup")) {
                GroupSheetFragment groupSheetFragment = (GroupSheetFragment) getSupportFragmentManager().findFragmentByTag("dialogGroup");
                // Same reload on select and on dismiss as when the sheet is first opened further
                // down.
                groupSheetFragment.selectListener = this::reloadItems;
                groupSheetFragment.dismissListener = this::reloadItems;
            }
        }

        // Lets content draw under the status bar, which the next line makes transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT); // 设置透明背景

        //获取当前夜间模式状态
        applyNightMode();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        //注册“夜间模式切换”本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.instance);
        // Registered on the application-wide manager for the IS_NIGHTMODE_CHANGE action and
        // unregistered in onDestroy, so each activity instance holds one registration.
        IntentFilter intentFilter = new IntentFilter("IS_NIGHTMODE_CHANGE");
        nightModeReceiver = new NightModeReceiver();
        localBroadcastManager.registerReceiver(nightModeReceiver, intentFilter);
        //退出多选模式
        binding.exitSelectButton.setOnClickListener(v -> {
            exitSelectionMode();
        });
        //全选模式
        binding.selectAllButton.setOnClickListener(v -> {
            // Marks every row in place and pushes the flags to the adapter before a full redraw.
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, true);
            }
            adapter.setCheckedStates(selected);
            adapter.notifyDataSetChanged();
        });
        //批量分组
        binding.groupMoveButton.setOnClickListener(v -> {
            // With nothing selected the dialog is not shown at all.
            if (!selected.contains(true)) {
                return;
            }
            //设置默认选中项
            selectedGroupIndex = 0;
            // Dialog rows follow the store's group order, so the chosen row index maps straight
            // back into groups in onGroupSelected.
            final List<Record> groups = PomodoroStore.getInstance(BaseApplication.instance).getAllGroups();
            String[] titles = new String[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                titles[i] = groups.get(i).getTitle();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_group));
            // 单选列表对话框的使用
            builder.setSingleChoiceItems(titles, selectedGroupIndex, (dialog, which) -> {
                // which表示单选列表中按钮的索引位置
                selectedGroupIndex = which;
            });
            // The which passed here is the button id, not a row; the chosen row reaches
            // onGroupSelected through selectedGroupIndex, which stays 0 if the user never taps a
            // row.
            builder.setPositiveButton(getResources().getString(R.string.button_sure), (dialog, which) -> onGroupSelected(groups, dialog, which));
            builder.show();
        });
        //分组管理
        binding.groupManageButton.setOnClickListener(v -> {
            // Same listeners that onCreate restores after recreation, so a recreated activity
            // behaves like this one.
            GroupSheetFragment groupSheetFragment = new GroupSheetFragment();
            groupSheetFragment.setSelectListener(() -> reloadItems());
            groupSheetFragment.setDismissListener(() -> reloadItems());
            groupSheetFragment.show(getSupportFragmentManager(), "dialogGroup");
        });
        //工具箱
        binding.toolboxButton.setOnClickListener(v -> {
            PomodoroSheetFragment pomodoroSheetFragment = new PomodoroSheetFragment();
            pomodoroSheetFragment.setPomodoroId(-1);
            pomodoroSheetFragment.show(getSupportFragmentManager(), "dialogTool");
        });
        //添加到Pomodoro
        binding.addButton.setOnClickListener(v -> {
            // Request code 1; onActivityResult reads the result extras under that code.
            startActivityForResult(new Intent(this, AddActivity.class), 1);
        });
        //设置界面
        binding.settingsButton.setOnClickListener(v -> {
            SettingSheetFragment settingSheetFragment = new SettingSheetFragment();
            // Recreating on dismiss reruns onCreate, so changed settings such as order are read
            // again.
            settingSheetFragment.setDismissListener(() -> {
                recreate();
            });
            settingSheetFragment.show(getSupportFragmentManager(), "dialogMenu");
        });

        //列表管理
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.addItemDecoration(new ListItemDecoration(this));
        // 初始化 RecyclerView 的适配器
        adapter = new TaskListAdapter(this);
        // 处理项目点击事件
        adapter.itemDetailListener = this::onItemDeleted;
        adapter.itemClickListener = new MainItemListener(this);
        //设置适配器
        binding.recyclerView.setAdapter(adapter);
        // 创建ItemTouchHelper，并传入自定义的SwipeCallback
        itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter));
        // 将ItemTouchHelper附加到RecyclerView
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);

        //刷新Item
        refreshItems();
        // 检查番茄时钟或计时器是否在运行
        openRunningActivities();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        localBroadcastManager.unregisterReceiver(nightModeReceiver); // 注销广播接收器
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 在这里定义返回键的监听事件
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In selection mode back only leaves the mode; otherwise two presses within 2000 ms
            // are needed to quit, e.g. presses 1500 ms apart quit, while presses 2500 ms apart
            // just show the hint again.
            if (adapter.editMode) {
                exitSelectionMode();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
            // Back is consumed in both branches so the default handling never also closes the
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 检查番茄时钟或计时器是否在运行
        openRunningActivities();
    }

    /**
     * 从服务跳转到activity
     * 检查番茄时钟或计时器是否在运行
     */
    public final void openRunningActivities() {
        // The two flags are checked independently; if both are set both screens open, the timing
        // one last and so on top. Their request codes 2 and 3 route results in onActivityResult.
        if (PomordoService.isCounting) {
            Intent intent = new Intent(this, PomodoroActivity.class);
            startActivityForResult(intent, 2);
        }
        if (TimingService.isCounting) {
            Intent intent = new Intent(this, TimingActivity.class);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatches on request code: 1 comes from AddActivity and 2 from PomodoroActivity; 3 from
        // TimingActivity has no case and ends in default without a refresh.
        switch (requestCode) {
            case 1:
                //AddActivity
                if (intent != null) {
                    // An extra equal to -1 marks a failed creation and shows the name; any other
                    // value, including the 0 default when the extra is absent, reloads the list.
                    int result = intent.getIntExtra("retsult", 0);
                    if (-1 == result) {
                        String name = intent.getStringExtra("name");
                        Snackbar snackbar = Snackbar.make(binding.rootLayout, "\"" + name + "\"创建失败", Snackbar.LENGTH_LONG);
                        snackbar.setAnchorView(binding.snackbarAnchor);
                        snackbar.show();
                    } else {
                        reloadItems();
                    }
                }
                break;
            case 2:
                // RESULT_FIRST_USER shows the too-short message and leaves the list unchanged; any
                // other code refreshes it.
                if (resultCode == RESULT_FIRST_USER) {
                    Snackbar snackbar = Snackbar.make(binding.rootLayout, getString(R.string.pomodoro_too_short), 3000);
                    snackbar.setAnchorView(binding.snackbarAnchor);
                    snackbar.show();
                } else {
                    refreshItems();
                }
                break;
            case 4:
                refreshItems();
                break;
            case 5: {
                // Only RESULT_OK reloads here, while code 6 reloads only on RESULT_FIRST_USER.
                if (resultCode == RESULT_OK) {
                    reloadItems();
                }
                break;
            }
            case 6:
                if (resultCode == RESULT_FIRST_USER) {
                    reloadItems();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds this activity whenever a night-mode change is broadcast.
     */
    public class NightModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
            // Also applies the status bar icon setting to this instance right away.
            updateNightMode(MainActivity.this);
        }
    }

    public static void updateNightMode(MainActivity activity) {
        activity.applyNightMode();
    }

    public static void reloadItemsOf(MainActivity activity) {
        activity.reloadItems();
    }

    public final void applyNightMode() {
        // Masks uiMode down to its night bits; night yes passes false to setDarkStatusBarIcons,
        // and no, undefined or any other value pass true.
        int currentModeType = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentModeType) {
            case Configuration.UI_MODE_NIGHT_NO: // 白天模式
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            default:
                Helpers.setDarkStatusBarIcons(this, true);
                break;
            case Configuration.UI_MODE_NIGHT_YES: // 夜间模式
                Helpers.setDarkStatusBarIcons(this, false);
                break;
        }
    }

    // 清除所有选中的内容
    public final void exitSelectionMode() {
        // Flags are reset in place and the same list object is handed to the adapter, so its
        // checked states and selected remain one list.
        adapter.editMode = false;
        for (int i = 0; i < selected.size(); i++) {
            selected.set(i, false); // 取消选中
        }
        adapter.checkedStates = selected;
        adapter.notifyDataSetChanged(); // 通知适配器数据已更新
        // Swaps the selection bar back for the title and normal action buttons; onItemDeleted
        // repeats these four visibility changes.
        binding.selectionBar.setVisibility(View.INVISIBLE);
        binding.groupTitle.setVisibility(View.VISIBLE);
        binding.groupMoveButton.setVisibility(View.INVISIBLE);
        binding.normalActions.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化并创建适当的比较器。
     *
     * @return 创建的 {@code Comparator<PomodoroItem>} 对象
     */
    public final Comparator<PomodoroItem> createComparator(String order) {
        // 创建原始比较器
        Comparator<PomodoroItem> originalComparator = MainActivity::compareByCreationDate;
        // 创建截止日期比较器
        Comparator<PomodoroItem> deadlineComparator = (lhs, rhs) -> compareByDeadline(originalComparator, lhs, rhs);
        // 创建象限比较器
        Comparator<PomodoroItem> quadrantComparator = (lhs, rhs) -> compareByQuadrant(originalComparator, lhs, rhs);
        // 根据排序方式选择比较器
        if (order.equals("BY_CREATIONDATE")) {
            // The deadline and quadrant comparators reuse this one for ties, so equal deadlines or
            // equal quadrants keep creation order.
            return originalComparator; // 返回原始比较器
        } else if (order.equals("BY_DEADLINE")) {
            return deadlineComparator; // 返回截止日期比较器
        } else if (order.equals("BY_QUADRANTS")) {
            return quadrantComparator; // 返回象限比较器
        } else {
            // Any order string other than the three names throws, so an unexpected stored order
            // makes both reload methods fail.
            throw new IllegalStateException(); // 抛出状态异常
        }
    }

    /**
     * 静态方法：根据任务的创建日期比较两个 PomodoroItem 对象。
     *
     * @param lhs 第一个 PomodoroItem 对象
     * @param rhs 第二个 PomodoroItem 对象
     * @return 如果 lhs 的创建日期在 rhs 之前，则返回负值；如果相同，则返回 0；否则返回正值
     */
    public static int compareByCreationDate(PomodoroItem lhs, PomodoroItem rhs) {
        return lhs.date.compareTo(rhs.date);
    }

    /**
     * 静态方法：根据任务的截止日期比较两个 PomodoroItem 对象。
     *
     * @param originalComparator 用于比较创建日期的原始比较器
     * @param lhs                第一个 PomodoroItem 对象
     * @param rhs                第二个 PomodoroItem 对象
     * @return 如果 lhs 的截止日期在 rhs 之前，则返回负值；如果相同，则返回 0；否则返回正值
     */
    public static int compareByDeadline(Comparator<PomodoroItem> originalComparator, PomodoroItem lhs, PomodoroItem rhs) {
        // Deadline must be non-null here; the empty string means no deadline.
        if (!lhs.deadline.equals("") && !rhs.deadline.equals("")) {
            // Deadlines are compared as dates. Items with a deadline come before those without,
            // and two items without one fall back to creation order.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                // Both strings must follow yyyy-MM-dd; if either fails to parse, they are compared
                // as plain strings instead.
                return format.parse(lhs.deadline).compareTo(format.parse(rhs.deadline)); // 根据截止日期比较
            } catch (ParseException e) {
                return lhs.deadline.compareTo(rhs.deadline);
            }
        } else if (lhs.deadline.equals("") && !rhs.deadline.equals("")) {
            return 1; // lhs 更大
        } else if (!lhs.deadline.equals("") && rhs.deadline.equals("")) {
            return -1; // rhs 更大
        } else {
            return originalComparator.compare(lhs, rhs); // 使用原始比较器
        }
    }

    /**
     * 静态方法：根据任务的优先级（象限）比较两个 PomodoroItem 对象。
     *
     * @param originalComparator 用于比较创建日期的原始比较器
     * @param lhs                第一个 PomodoroItem 对象
     * @param rhs                第二个 PomodoroItem 对象
     * @return 如果 lhs 的优先级高于 rhs，则返回负值；如果相同，则返回 0；否则返回正值
     */
    public static int compareByQuadrant(Comparator<PomodoroItem> originalComparator, PomodoroItem lhs, PomodoroItem rhs) {
        Integer lquadrant;
        // Maps the two flags to ranks 1 to 4 and the smaller rank sorts first, e.g. urgent-only
        // (2) against important-only (3) gives a negative result, so the urgent-only row comes
        // first.
        if (lhs.urgent && lhs.important) {
            lquadrant = 1; // 重要且紧急
        } else if (lhs.urgent && !lhs.important) {
            lquadrant = 2; // 紧急不重要
        } else if (!lhs.urgent && lhs.important) {
            lquadrant = 3; // 重要不紧急
        } else if (!lhs.urgent && !lhs.important) {
            lquadrant = 4; // 不紧急不重要
        } else {
            lquadrant = 1;
        }
        Integer rquadrant;
        if (rhs.urgent && rhs.important) {
            rquadrant = 1; // 重要且紧急
        } else if (rhs.urgent && !rhs.important) {
            rquadrant = 2; // 紧急不重要
        } else if (!rhs.urgent && rhs.important) {
            rquadrant = 3; // 重要不紧急
        } else if (!rhs.urgent && !rhs.important) {
            rquadrant = 4; // 不紧急不重要
        } else {
            rquadrant = 1;
        }

        // 根据优先级比较
        if (lquadrant.equals(rquadrant)) {
            return originalComparator.compare(lhs, rhs); // 使用原始比较器
        } else {
            return lquadrant.compareTo(rquadrant); // 按象限优先级排序
        }
    }

    /**
     * 刷新并更新列表项，重新加载番茄时钟数据。
     */
    public final void refreshItems() {
        // 从偏好设置中获取当前组ID
        int groupId = PreferenceUtils.getInstance(BaseApplication.instance).getGroupId();
        // 根据组ID获取当前组
        final List<Record> group = PomodoroStore.getInstance(BaseApplication.instance).getGroupById(String.valueOf(groupId));
        // getGroupById must return at least one group for the stored id; an empty result makes
        // get(0) throw.
        currentGroup = group.get(0); // 设置当前组
        binding.groupTitle.setText(currentGroup.title); // 更新标题显示
        binding.groupTitleLarge.setText(currentGroup.title); // 更新标题显示

        // 获取当前组下的所有番茄时钟项
        List<Pomodoro> pomodoroList = PomodoroStore.getInstance(BaseApplication.instance).getPomodorosByGroup(String.valueOf(groupId));

        // 获取当前适配器中的列表项，在清空前复制一份
        List<PomodoroItem> oldList = new ArrayList<>(adapter.tasks);
        // 清空当前列表项
        if (items != null) {
            // adapter.tasks may be this same list object after an earlier reload, which is why the
            // copy above is taken before clearing; otherwise the diff would compare the new list
            // with itself.
            items.clear();
            selected.clear();
        } else {
            items = new ArrayList<>();
            selected = new ArrayList<>();
        }

        // 遍历所有番茄时钟项，筛选有效项
        for (Pomodoro item : pomodoroList) {
            // A repeating task shows on a flagged weekday unless lastFinishDate is today, whatever
            // its completed flag; otherwise it falls through to the completed check like any other
            // task.
            if (item.repeat) {
                Date currentDate = new Date(); // 获取当前日期
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dayOfWeek - 1 indexes
                // the flags from 0; e.g. a Wednesday gives 4 and reads flag 3.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 获取当前周几
                // 根据周期判断任务是否需要在当前日期显示
                if (Helpers.weekdayFlags(item.weekday)[dayOfWeek - 1] == 1 && !Helpers.today().equals(item.lastFinishDate)) {
                    addItem(item); // 添加到列表
                    continue;
                }
            }
            // 检查这个项是否已完成
            if (!item.completed) {
                addItem(item); // 添加到列表
            }
        }

        // 创建并应用排序比较器
        Comparator<PomodoroItem> comparator = createComparator(PreferenceUtils.getInstance(BaseApplication.instance).getOrder());
        // 使用比较器排序列表项
        Collections.sort(items, comparator);
        // 如果需要反转顺序，进行反转
        if (PreferenceUtils.getInstance(BaseApplication.instance).getInvertedOrder()) {
            // Reverses after sorting, so the whole order flips, tie-breaks included; in deadline
            // order, rows without a deadline then come first.
            List<PomodoroItem> descendingList = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0; i--) {
                descendingList.add(items.get(i)); // 添加到降序列表
            }
            items = descendingList; // 更新列表项
        }

        // DiffUtil needs old contents to compare; when the adapter held no rows there is nothing
        // to diff and a full redraw is used.
        if (oldList.size() > 0) {
            // 使用 DiffUtil 比较新旧列表，优化更新过程
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldList, items));
            // 更新适配器的数据
            adapter.tasks = items;
            // Rows and flags are swapped in before dispatching, so the adapter reads the new rows
            // while applying the updates.
            adapter.checkedStates = selected;
            diffResult.dispatchUpdatesTo(adapter);
        } else {
            // 更新适配器的数据
            adapter.tasks = items;
            adapter.checkedStates = selected;
            // 通知适配器数据已更新
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加一个新的列表项到项目列表中。
     *
     * @param entity 要添加的番茄时钟数据实体
     */
    public final void addItem(Pomodoro entity) {
        PomodoroItem targetItem = new PomodoroItem();
        targetItem.taskId = entity.taskId;
        targetItem.title = entity.title;
        targetItem.deadline = entity.deadline;
        // The quadrant comparator reads urgent and important, which take the entity's important
        // and urgent flags crosswise here.
        targetItem.urgent = entity.important;
        targetItem.important = entity.urgent;
        targetItem.date = entity.date;

        // 获取与当前番茄时钟项相关的所有统计信息
        final List<Statistic> statistics = PomodoroStore.getInstance(BaseApplication.instance).getStatisticsByPomodoro(String.valueOf(entity.taskId));

        // Counts only statistics stored for this task's id, split by type.
        int pomodoroCount = 0;
        int stopwatchCount = 0;

        // 遍历统计项，按等级统计已完成的数量
        for (Statistic item : statistics) {
            // Only finished statistics of type 1 or 2 are counted. Any other type is ignored.
            if (item.finish) {
                if (item.type == 1) {
                    pomodoroCount++;
                } else if (item.type == 2) {
                    stopwatchCount++;
                }
            }
        }

        // 设置番茄时钟项的完成计数
        targetItem.pomodoroCount = pomodoroCount;
        targetItem.stopwatchCount = stopwatchCount;

        // 将新项添加到项目列表
        items.add(targetItem);
        // Keeps selected index-aligned with items; every row starts unselected.
        selected.add(false);
    }

    /**
     * 重新加载 Activity 中的项目列表。
     * <p>
     * 此方法清空当前项目列表并从本地数据存储中获取最新的任务数据。
     * 加载完成后，会更新 UI 以反映最新的任务状态。
     */
    public final void reloadItems() {
        // 获取当前分组 ID
        int groupId = PreferenceUtils.getInstance(BaseApplication.instance).getGroupId();
        // Same filtering, sorting and group precondition as refreshItems, but the adapter is
        // always fully redrawn without a diff.
        final List<Record> group = PomodoroStore.getInstance(BaseApplication.instance).getGroupById(String.valueOf(groupId));
        currentGroup = group.get(0);
        binding.groupTitle.setText(currentGroup.title);
        binding.groupTitleLarge.setText(currentGroup.title);

        // 从数据存储中获取当前分组下的所有番茄钟任务
        List<Pomodoro> pomodoroList = PomodoroStore.getInstance(BaseApplication.instance).getPomodorosByGroup(String.valueOf(groupId));

        // 清空当前项目列表
        if (items != null) {
            items.clear();
            selected.clear();
        } else {
            items = new ArrayList<>();
            selected = new ArrayList<>();
        }

        // 遍历任务列表，筛选出有效的任务项并添加到项目列表
        for (Pomodoro pomodoro : pomodoroList) {
            if (pomodoro.repeat) {
                // 获取当前日期和星期几，判断是否需要展示该任务
                Date currentDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

                if ((Helpers.weekdayFlags(pomodoro.weekday)[dayOfWeek - 1] == 1) && !Helpers.today().equals(pomodoro.lastFinishDate)) {
                    addItem(pomodoro);
                    continue;
                }
            }
            if (!pomodoro.completed) {
                addItem(pomodoro);
            }
        }

        // 根据用户偏好设置排序项目列表
        Comparator<PomodoroItem> comparator = createComparator(PreferenceUtils.getInstance(BaseApplication.instance).getOrder());
        Collections.sort(items, comparator);

        // 如果设置为倒序显示，则反转列表
        if (PreferenceUtils.getInstance(BaseApplication.instance).getInvertedOrder()) {
            List<PomodoroItem> descendingList = new ArrayList<>();
            for (int i = items.size() - 1; i >= 0; i--) {
                descendingList.add(items.get(i));
            }
            items = descendingList;
        }

        // 更新适配器以反映最新的任务列表
        adapter.tasks = items;
        adapter.checkedStates = selected;
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the row's task completed in the store, drops that position from items and selected,
     * and offers an undo that puts it back at the same position; position must index the current
     * items.
     */
    public void onItemDeleted(int position, Pomodoro pomodoro, PomodoroItem item) {
        // 任务完成状态
        pomodoro.completed = true;
        // Sets lastFinishDate to the same value the weekday check compares against, so a completed
        // recurring item stops coming back through that check.
        pomodoro.lastFinishDate = Helpers.today();
        // 保存到数据库
        PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(pomodoro);

        // 从数据列表和原始数据列表中移除
        items.remove(position);
        selected.remove(position);

        // Deleting leaves selection mode and clears all flags, since the positions they referred
        // to have shifted.
        if (adapter.editMode) {
            adapter.editMode = false;
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false); // 取消选中
            }
            binding.selectionBar.setVisibility(View.INVISIBLE);
            binding.groupTitle.setVisibility(View.VISIBLE);
            binding.groupMoveButton.setVisibility(View.INVISIBLE);
            binding.normalActions.setVisibility(View.VISIBLE);
        }

        // 通知适配器刷新
        adapter.tasks = items;
        adapter.checkedStates = selected;
        // Rows after the removed one are rebound so their stored positions match again, e.g.
        // removing row 2 of 6 rebinds rows 2 to 4 of the 5 left; an emptied list gets a full
        // redraw.
        if (items.size() > 0) {
            adapter.notifyItemRangeRemoved(position, 1);
            adapter.notifyItemRangeChanged(position, items.size() - position, null);
        } else {
            adapter.notifyDataSetChanged();
        }
        // 显示撤销按钮
        Snackbar snackbar = Snackbar.make(binding.rootLayout, getString(R.string.text_task_completed), Snackbar.LENGTH_SHORT);
        // The undo closure captures position, pomodoro and item as they are at this moment.
        snackbar.setAction(getString(R.string.text_undo), v -> undoDelete(position, pomodoro, item, v));
        snackbar.setAnchorView(binding.snackbarAnchor);
        snackbar.show();
    }

    /**
     * Reverses onItemDeleted: clears completed in the store and reinserts the row and an
     * unselected flag at pos, which must not exceed the current row count.
     */
    public void undoDelete(int pos, Pomodoro pomodoro, PomodoroItem item, View v) {
        // 任务完成状态
        pomodoro.completed = false;
        // 保存到数据库
        PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(pomodoro);

        items.add(pos, item); // 将删除的项添加回列表
        selected.add(pos, false);

        adapter.tasks = items;
        adapter.checkedStates = selected;
        // pos 0 with one row means the list was empty before, matching the full redraw
        // onItemDeleted used for an emptied list.
        if (pos == 0 && (items.size() - 1 == 0)) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(pos, 1); // 通知适配器项已添加
        }
    }

    /**
     * Moves every selected row's task into the group at selectedGroupIndex and removes those rows;
     * choosing the current group only closes the dialog.
     */
    public void onGroupSelected(List<Record> groups, DialogInterface dialog, int which) {
        if (currentGroup.id != groups.get(selectedGroupIndex).id) {
            // Walks from the end so removing index i leaves the rows still to visit at their
            // indices; e.g. with rows 1 and 3 selected, 3 is removed first and 1 still points at
            // the same row.
            for (int i = selected.size() - 1; i >= 0; i--) {
                if (selected.get(i)) {
                    PomodoroItem listItem = this.items.get(i);
                    final List<Pomodoro> pomodoros = PomodoroStore.getInstance(BaseApplication.instance).getPomodoroById(String.valueOf(listItem.taskId));
                    // The row's task id must match a stored task; an empty result makes get(0)
                    // throw.
                    Pomodoro pomodoro = pomodoros.get(0);
                    pomodoro.groupId = groups.get(selectedGroupIndex).id;
                    PomodoroStore.getInstance(BaseApplication.instance).updatePomodoro(pomodoro);
                    this.items.remove(i);
                    selected.remove(i);
                    adapter.notifyItemRemoved(i);
                    // Rebinds all remaining rows after each removal so their positions stay
                    // current.
                    adapter.notifyItemRangeChanged(0, this.items.size());
                }
            }
        }
        dialog.dismiss();
    }
}
