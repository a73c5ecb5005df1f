/*
 * Checks RemarkActivity editing a note in two modes. When the intent carries a stored task's id,
 * it edits that task's note. When the id is missing or -1, it edits the default note kept in
 * PreferenceUtils. Saving writes the text back to whichever source it came from and finishes the
 * activity. Back finishes at once only when the text is unchanged; after an edit it shows a dialog
 * first.
 */
package com.obvotec.nexttime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RemarkActivityTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private RemarkActivity open(Intent intent) {
        return Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
    }

    private static void pressBack(RemarkActivity activity) {
        // Sends the back key through dispatchKeyEvent, so the activity's own key handling runs as
        // it would for a real press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void storedTaskNoteIsSavedFromTheMenu() {
        Pomodoro task = new Pomodoro();
        task.setTitle("阅读");
        task.setNote("第三章");
        // insertPomodoro returns the new row id, which the intent then carries as an int extra.
        int id = PomodoroStore.getInstance(app).insertPomodoro(task);

        RemarkActivity activity = open(new Intent(app, RemarkActivity.class).putExtra("id", id));
        assertEquals("第三章", activity.binding.editText.getText().toString());
        activity.binding.editText.setText("第四章");
        // The save action is found by its menu item id in the view tree that setup built.
        activity.findViewById(R.id.saveRemarkItem).performClick();

        assertEquals("第四章", PomodoroStore.getInstance(app).getPomodoroById(String.valueOf(id)).get(0).note);
        // Saving reports result code 123 to the caller as well as finishing.
        assertEquals(123, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void defaultNoteBackClosesWhenUnchangedAndAsksWhenChanged() {
        // With no id extra, the activity edits this preference value.
        PreferenceUtils.getInstance(app).setRemark("专心");

        RemarkActivity unchanged = open(new Intent(app, RemarkActivity.class));
        assertEquals("专心", unchanged.binding.editText.getText().toString());
        pressBack(unchanged);
        assertTrue(unchanged.isFinishing());

        // An id of -1 is treated like no id: the default note is what gets edited.
        RemarkActivity changed = open(new Intent(app, RemarkActivity.class).putExtra("id", -1));
        changed.binding.editText.setText("更专心");
        pressBack(changed);
        assertFalse(changed.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work posted by the click before the preference and the finishing state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("更专心", PreferenceUtils.getInstance(app).getRemark());
        assertTrue(changed.isFinishing());
    }
}
