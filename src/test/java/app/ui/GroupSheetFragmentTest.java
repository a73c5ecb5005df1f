/*
 * UI tests of MainActivity's group sheet: choosing, adding, renaming and deleting groups, and the
 * order dialog opened from the sheet. Each test seeds groups and tasks, opens the sheet and drives
 * its views by clicks. The main looper is idled after every step, so posted work and fragment
 * transactions run before the checks. Results are read from the store, from PreferenceUtils, and
 * from the main screen's title and list once the sheet has closed.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.statistics.Record;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.MainActivity;
import com.obvotec.nexttime.activity.MainScreenTestBase;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupSheetFragmentTest extends MainScreenTestBase {
    private MainActivity activity;
    private GroupSheetFragment sheet;

    /**
     * Idling lets the dialog fragment's transaction commit; the sheet is then found under the tag
     * dialogGroup.
     */
    private void openSheet() {
        activity = launch();
        activity.binding.groupManageButton.performClick();
        shadowOf(getMainLooper()).idle();
        sheet = (GroupSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("dialogGroup");
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, so the list first gets an
     * exact 1080-pixel width and at most 1920 pixels of height. Only rows that fit in that height
     * get a view holder; for any other position findViewHolderForAdapterPosition returns null.
     */
    private View groupRow(int position) {
        RecyclerView list = sheet.recycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> groupNames() {
        List<String> names = new ArrayList<>();
        for (Record group : store.getAllGroups()) {
            names.add(group.title);
        }
        return names;
    }

    /** The list of the popup menu the group's edit button opened. */
    private ListView popupMenu(int position) {
        groupRow(position).findViewById(R.id.group_edit).performClick();
        shadowOf(getMainLooper()).idle();
        // The popup adds a window of its own, the last one registered with the window manager, and
        // the menu's ListView is searched for in that window's view tree.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return find(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first in child order: the first ListView found wins, and null comes back when the tree
     * has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private AlertDialog nameDialog(String name, int input, int ok) {
        shadowOf(getMainLooper()).idle();
        // The newest dialog is the one the previous click opened. The input and confirm ids are
        // passed in because the add and rename dialogs use different ids.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input)).setText(name);
        dialog.findViewById(ok).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void choosingAGroupShowsItsTasks() {
        int work = group("工作");
        task("买菜", 1);
        task("写报告", work);
        openSheet();
        // The default group at row 0 is marked as selected before any choice is made.
        assertEquals(View.VISIBLE, groupRow(0).findViewById(R.id.group_selected_icon).getVisibility());
        assertEquals("工作", ((TextView) groupRow(1).findViewById(R.id.name)).getText().toString());

        groupRow(1).performClick();
        // Moves the clock on by a second, so delayed main-thread work runs too, not only work that
        // is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();

        assertEquals(work, PreferenceUtils.getInstance(BaseApplication.instance).getGroupId());
        assertEquals("工作", activity.binding.groupTitle.getText().toString());
        assertEquals(Arrays.asList("写报告"), titles());
    }

    @Test
    public void addingAGroupNeedsAName() {
        openSheet();
        sheet.addButton.performClick();
        // An empty name shows a toast, closes the dialog and adds no group.
        AlertDialog dialog = nameDialog("", R.id.group_input, R.id.add_group_confirm);
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList("默认"), groupNames());

        sheet.addButton.performClick();
        nameDialog("学习", R.id.group_input, R.id.add_group_confirm);
        assertEquals(Arrays.asList("默认", "学习"), groupNames());
        // The sheet's adapter grows along with the store.
        assertEquals(2, sheet.groupAdapter.getItemCount());
    }

    @Test
    public void renamingAGroupNeedsAName() {
        group("工作");
        openSheet();
        ListView menu = popupMenu(1);
        // Item 0 of a group's menu is rename; item 1, used in the delete test, is delete.
        menu.performItemClick(null, 0, 0);
        nameDialog("", R.id.content, R.id.tv_ok);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        popupMenu(1).performItemClick(null, 0, 0);
        nameDialog("学习", R.id.content, R.id.tv_ok);
        assertEquals(Arrays.asList("默认", "学习"), groupNames());
        assertEquals("学习", ((TextView) groupRow(1).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void deletingAGroupRemovesItsTasksAndFallsBackToTheDefault() {
        int work = group("工作");
        int kept = task("买菜", 1);
        int gone = task("写报告", work);
        // The group to be deleted is the selected one, so the test can see the selection fall back
        // to group 1.
        PreferenceUtils.getInstance(BaseApplication.instance).setGroupId(work);
        openSheet();
        // The default group's menu has only one item, so it offers no delete.
        assertEquals(1, popupMenu(0).getAdapter().getCount());

        ListView menu = popupMenu(1);
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("默认"), groupNames());
        assertEquals(1, PreferenceUtils.getInstance(BaseApplication.instance).getGroupId());
        // Tasks of the deleted group are removed; tasks in the default group stay.
        assertTrue(store.getPomodoroById(String.valueOf(gone)).isEmpty());
        assertEquals(1, store.getPomodoroById(String.valueOf(kept)).size());

        // The main title and list are checked only after the sheet is dismissed and settle() has
        // run.
        sheet.dismiss();
        settle();
        assertEquals("默认", activity.binding.groupTitle.getText().toString());
        assertEquals(Arrays.asList("买菜"), titles());
    }

    @Test
    public void orderSheetReordersTheListWhenItCloses() {
        // Both tasks are in the same group; only the second one has a deadline, the first an empty
        // one.
        task("早建", 1, "2024-01-01 08:00:00", "", false, false);
        task("晚建", 1, "2024-01-02 08:00:00", "2030-01-01", false, false);
        openSheet();
        sheet.filterButton.performClick();
        shadowOf(getMainLooper()).idle();
        OrderSortDialog order = (OrderSortDialog) activity.getSupportFragmentManager().findFragmentByTag("dialogFilter");
        // The order dialog opens with the bottom-sheet window animation.
        assertEquals(R.style.BottomSheetAnimation, order.getDialog().getWindow().getAttributes().windowAnimations);

        order.orderGroup.check(R.id.order_by_deadline);
        order.invertButton.performClick();
        assertEquals("降序", order.invertButton.getText().toString());
        // The chosen order is saved to preferences as soon as it is checked, before the dialog
        // closes.
        assertEquals("BY_DEADLINE", PreferenceUtils.getInstance(BaseApplication.instance).getOrder());
        order.dismiss();
        settle();
        // After one press the button reads 降序, and the task with the empty deadline lists first.
        assertEquals(Arrays.asList("早建", "晚建"), titles());

        sheet.filterButton.performClick();
        shadowOf(getMainLooper()).idle();
        order = (OrderSortDialog) activity.getSupportFragmentManager().findFragmentByTag("dialogFilter");
        // Reopening restores the saved choice. Another press on the invert button flips both the
        // button text and the list order.
        assertEquals(R.id.order_by_deadline, order.orderGroup.getCheckedRadioButtonId());
        order.invertButton.performClick();
        assertEquals("升序", order.invertButton.getText().toString());
        order.dismiss();
        settle();
        assertEquals(Arrays.asList("晚建", "早建"), titles());
    }
}
