/*
 * Walks a new task from the main screen's add button through AddActivity and back. The main screen
 * starts AddActivity for a result, the test builds that activity from the same intent, fills it in
 * and saves, then hands the result back to the main screen and checks its list. The second test
 * feeds a failed result straight in and reads the snackbar.
 */
package com.obvotec.nexttime.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.base.BaseApplication;

import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class AddActivityTest extends MainScreenTestBase {

    @Test
    public void addedTaskIsStoredWithItsChoicesAndListed() {
        int work = group("工作");
        task("买菜", work);
        // Sets the current group, which the saved task must take as its groupId.
        PreferenceUtils.getInstance(BaseApplication.instance).setGroupId(work);
        MainActivity main = launch();
        main.binding.addButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1 is the one the main screen is expected to use for adding.
        assertEquals(1, request.requestCode);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();

        // An empty title is refused: the field shows an error and the activity stays open.
        add.binding.saveButton.performClick();
        assertEquals("标题不能为空", add.binding.titleLayout.getError().toString());
        assertFalse(add.isFinishing());

        add.binding.titleInput.setText("写报告");
        add.binding.noteInput.setText("周五前");
        add.findViewById(R.id.chip_urgent).performClick();
        assertEquals("紧急", ((TextView) add.findViewById(R.id.chip_urgent)).getText().toString());
        add.binding.deadlineSwitch.setChecked(true);
        assertEquals(View.VISIBLE, add.binding.dateButton.getVisibility());
        add.binding.dateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March; the button shows it one-based and without zero
        // padding.
        picker.updateDate(2030, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("2030-3-5", add.binding.dateButton.getText().toString());
        add.binding.repeatSwitch.setChecked(true);
        // Sunday and Monday are toggled on, and Tuesday is tapped twice, which toggles it back
        // off.
        add.binding.sundayText.performClick();
        add.binding.mondayText.performClick();
        add.binding.tuesdayText.performClick();
        add.binding.tuesdayText.performClick();
        add.binding.saveButton.performClick();

        assertTrue(add.isFinishing());
        // Result code 123 comes back with the new row's id under the "retsult" extra.
        assertEquals(123, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        Pomodoro stored = store.getPomodoroById(String.valueOf(result.getIntExtra("retsult", -1))).get(0);
        assertEquals("写报告", stored.title);
        assertEquals("周五前", stored.note);
        assertFalse(stored.important);
        assertTrue(stored.urgent);
        assertEquals("2030-3-5", stored.deadline);
        assertTrue(stored.repeat);
        // The weekday text starts with Sunday: Sunday and Monday are on and the rest are off.
        assertEquals("1100000", stored.weekday);
        assertEquals(work, stored.groupId);

        shadowOf(main).receiveResult(request.intent, 123, result);
        settle();
        // The new task is listed after the one already in the group.
        assertEquals(Arrays.asList("买菜", "写报告"), titles());
    }

    @Test
    public void failedInsertShowsASnackbar() {
        MainActivity main = launch();
        main.binding.addButton.performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // An id of -1 marks a failed insert, and the name extra is quoted in the snackbar.
        shadowOf(main).receiveResult(request, 123, new Intent().putExtra("retsult", -1).putExtra("name", "写报告"));
        shadowOf(getMainLooper()).idle();

        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("\"写报告\"创建失败", message.getText().toString());
    }
}
