/*
 * Carries out the task-row actions that TaskListAdapter forwards by row position: editing a task
 * in a dialog, opening its full-screen note editor, opening its timer sheet, and entering and
 * updating multi-select. Each action turns the position into the task's taskId through
 * activity.adapter.tasks, so the position must be a valid index in that list. Selection state
 * lives in activity.selected, which must also have an entry for every position passed in.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.adapter.TaskListAdapter;
import app.base.BaseApplication;
import app.statistics.PomodoroItem;
import app.ui.PomodoroEditFragment;
import app.ui.PomodoroSheetFragment;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.MainActivity;
import com.obvotec.nexttime.activity.MainRemarkActivity;

public class MainItemListener implements TaskListAdapter.ItemClickListener {
    public final MainActivity activity;

    public MainItemListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the edit dialog for the task at position. The id is passed as a string under "id", and
     * edits report back through reloadItemsOf.
     */
    public void showUpdateDialog(int position) {
        PomodoroEditFragment pomodoroEditFragment = new PomodoroEditFragment();
        Bundle args = new Bundle();
        args.putString("id", String.valueOf(activity.adapter.tasks.get(position).taskId));
        pomodoroEditFragment.setArguments(args);

        pomodoroEditFragment.changeListener= () -> MainActivity.reloadItemsOf(activity);

        pomodoroEditFragment.show(activity.getSupportFragmentManager(), "dialogUpdate");
    }

    /**
     * Opens the task at position on the full-screen title and note editor. Request code 4 refreshes
     * the list on return.
     */
    public void showRemark(int position) {
        Intent intent = new Intent(activity, MainRemarkActivity.class);
        intent.putExtra("id", String.valueOf(activity.adapter.tasks.get(position).taskId));
        activity.startActivityForResult(intent, 4);
    }

    /**
     * Switches the top bar to its selection state, marks the long-pressed row, and turns on the
     * adapter's edit mode. notifyDataSetChanged then rebinds every row so all cards show their
     * checkbox.
     */
    public void markChecked(int position) {
        activity.binding.selectionBar.setVisibility(View.VISIBLE);
        activity.binding.groupTitle.setVisibility(View.INVISIBLE);
        activity.binding.groupMoveButton.setVisibility(View.VISIBLE);
        activity.binding.normalActions.setVisibility(View.INVISIBLE);
        activity.selected.set(position, true);
        activity.adapter.editMode = true;
        activity.adapter.notifyDataSetChanged();
    }

    public void showToolDialog(int position) {
        // Vibrates for 20 ms unless the vibrate preference is off; the preference counts as on
        // when unset.
        if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.instance).getBoolean(activity.getString(R.string.vibrate_key), true)) {
            Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);
        }
        PomodoroItem task = activity.adapter.tasks.get(position);
        PomodoroSheetFragment pomodoroSheetFragment = new PomodoroSheetFragment();

        // The sheet gets the numeric taskId, while the edit dialog and the note editor get it as a
        // string.
        pomodoroSheetFragment.pomodoroId = task.taskId;

        pomodoroSheetFragment.show(activity.getSupportFragmentManager(), "dialogTool");
    }

    public void setChecked(int position, boolean isChecked) {
        activity.selected.set(position, isChecked);
    }
}
