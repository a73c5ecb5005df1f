/*
 * Handles actions in the group bottom sheet owned by GroupSheetFragment. Picking a group saves it
 * as the current group in preferences and hides the sheet, and each group's popup menu offers
 * rename and delete. Rename and delete write to the store, reload the owner's groups and hand the
 * new list to its adapter before notifying it, so the sheet redraws with current data. Each action
 * sets the owner's groupAdded flag to record that groups changed.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.GroupListAdapter;
import app.base.BaseApplication;
import app.statistics.Record;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

public class GroupActionListener implements GroupListAdapter.GroupSelectListener {
    
    public final GroupSheetFragment owner;

    public GroupActionListener(GroupSheetFragment owner) {
        this.owner = owner;
    }

    /**
     * Deletes a group together with all its tasks. If it was the current group, the current group
     * falls back to 1 first.
     */
    public void deleteGroup(int groupid, DialogInterface dialogInterface, int which){
            owner.groupAdded = true;
            if (PreferenceUtils.getInstance(BaseApplication.instance).getGroupId() == groupid) {
                PreferenceUtils.getInstance(BaseApplication.instance).setGroupId(1);
            }

            // Tasks are removed one by one through deletePomodoro, and each call opens and closes
            // the database on its own.
            List<Pomodoro> pomodoros = PomodoroStore.getInstance(BaseApplication.instance).getPomodorosByGroup(String.valueOf(groupid));
            for (Pomodoro pomodoro : pomodoros) {
                PomodoroStore.getInstance(BaseApplication.instance).deletePomodoro(String.valueOf(pomodoro.taskId));
            }

            // open() fills store.database, which the next line reads directly; the close() after
            // it is needed because the shared field is reused by every later store call.
            PomodoroStore.getInstance(BaseApplication.instance).open();
            PomodoroStore.getInstance(BaseApplication.instance).database.delete("pomodorogroup", "id=?", new String[]{String.valueOf(groupid)});
            PomodoroStore.getInstance(BaseApplication.instance).close();
            // loadGroups refreshes owner.groups, and that list is assigned to the adapter before
            // notifying, otherwise the adapter would keep the old list.
            owner.loadGroups();
            owner.groupAdapter.groups = owner.groups;
            owner.groupAdapter.notifyDataSetChanged();
            dialogInterface.dismiss();
    }

    @Override
    public void selectGroup(int groupId) {
        owner.groupAdded = true;
        PreferenceUtils.getInstance(BaseApplication.instance).setGroupId(groupId);
        owner.groupAdapter.notifyDataSetChanged();
        owner.behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void showGroupMenu(int groupId, ImageView more) {
            PopupMenu popupMenu = new PopupMenu(owner.getActivity(), more);
        // Group 1 uses its own menu resource; every other id uses group_menu.
        if (groupId == 1) {
            owner.getActivity().getMenuInflater().inflate(R.menu.group_default_menu, popupMenu.getMenu());
        } else {
            owner.getActivity().getMenuInflater().inflate(R.menu.group_menu, popupMenu.getMenu());
        }
            // Every click returns true, so the item counts as handled even when it is neither
            // rename nor delete.
            popupMenu.setOnMenuItemClickListener(item -> {
                int itemId = item.getItemId();
                if (itemId == R.id.group_rename) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                    View dialogView = LayoutInflater.from(owner.getActivity()).inflate(
                            R.layout.dialog_rename_group, null);
                    TextView cancelbtn = dialogView.findViewById(R.id.tv_cancel);
                    TextView okbtn = dialogView.findViewById(R.id.tv_ok);
                    EditText content = dialogView.findViewById(R.id.content);

                    final AlertDialog renameDialog = builder.create();
                    renameDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnim;
                    renameDialog.show();
                    // The content view is set after show(), because AlertDialog installs its own
                    // layout when first shown and would replace one set earlier.
                    renameDialog.getWindow().setContentView(dialogView);
                    // Clearing this flag lets the soft keyboard open for the EditText inside the
                    // AlertDialog.
                    renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                    cancelbtn.setOnClickListener(new DismissClickListener(renameDialog));
                    okbtn.setOnClickListener(view -> {
                        String name = content.getText().toString();
                        // An empty name only shows a toast, and the dialog still closes below, so
                        // the user has to reopen rename to try again.
                        if (!TextUtils.isEmpty(name)) {
                            owner.groupAdded = true;
                            List<Record> pomodorogroups = PomodoroStore.getInstance(BaseApplication.instance).getGroupById(String.valueOf(groupId));
                            // get(0) throws IndexOutOfBoundsException if the group row no longer
                            // exists.
                            Record pomodorogroup = pomodorogroups.get(0);
                            pomodorogroup.title = name;
                            PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
                            ContentValues values = new ContentValues();
                            values.put("name", pomodorogroup.title);
                            store.open();
                            while (store.database.update("pomodorogroup", values, "id=?", new String[]{String.valueOf(pomodorogroup.id)}) < 0) {}
                            store.close();
                            owner.loadGroups();
                            owner.groupAdapter.groups = owner.groups;
                            owner.groupAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BaseApplication.instance, owner.getString(R.string.please_enter_name), Toast.LENGTH_LONG)
                                    .show();
                        }
                        renameDialog.dismiss();
                    });
                    return true;
                } else if (itemId == R.id.group_delete) {
                    final AlertDialog deleteDialog = new AlertDialog.Builder(owner.getActivity()).create();
                    deleteDialog.setMessage("任务列表下的任务会与列表一起删除，是否继续删除？");
                    // The negative listener is empty because AlertDialog buttons dismiss the
                    // dialog on their own.
                    deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "删除", (dialogInterface, which) -> deleteGroup(groupId, dialogInterface, which));
                    deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                            (dialog, which) -> {
                            });
                    deleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnim;
                    deleteDialog.show();
                    return true;
                }
                return true;
            });
            popupMenu.show();
    }
    
}
