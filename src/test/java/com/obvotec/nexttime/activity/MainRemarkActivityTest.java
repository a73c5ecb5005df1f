/*
 * Tests the note editor on one stored task. It must load the task's title and note, save both from
 * the toolbar's OK item, and on back either finish at once when nothing changed or ask whether to
 * save. A task is inserted before each test, and edit() opens the editor on its id, checking the
 * loaded text before changing anything.
 */
package com.obvotec.nexttime.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseApplication;
import app.storage.PomodoroStore;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.beans.Pomodoro;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainRemarkActivityTest extends AppTestBase {

    PomodoroStore store = PomodoroStore.getInstance(BaseApplication.instance);
    String id;

    @Before
    public void addTask() {
        Pomodoro pomodoro = new Pomodoro();
        pomodoro.title = "读书";
        pomodoro.note = "第一章";
        id = String.valueOf(store.insertPomodoro(pomodoro));
    }

    /**
     * A null title leaves both fields as loaded, so the screen sees no change. Any other title
     * also replaces the note with the same fixed text, which menuSavesTitleAndNote then reads
     * back.
     */
    MainRemarkActivity edit(String title) {
        MainRemarkActivity activity = Robolectric.buildActivity(MainRemarkActivity.class,
                new Intent(BaseApplication.instance, MainRemarkActivity.class).putExtra("id", id)).setup().get();
        assertEquals("读书", activity.binding.titleEdit.getText().toString());
        assertEquals("第一章", activity.binding.remarkEdit.getText().toString());
        if (title != null) {
            activity.binding.titleEdit.setText(title);
            activity.binding.remarkEdit.setText("第二章");
        }
        return activity;
    }

    Pomodoro stored() {
        return store.getPomodoroById(id).get(0);
    }

    @Test
    public void menuSavesTitleAndNote() {
        MainRemarkActivity activity = edit("写作");
        activity.binding.toolbar.getMenu().performIdentifierAction(R.id.action_ok, 0);
        assertTrue(activity.isFinishing());
        assertEquals("写作", stored().title);
        assertEquals("第二章", stored().note);
    }

    @Test
    public void backAfterChangesAsksToSaveOrDiscard() {
        MainRemarkActivity unchanged = edit(null);
        // Back with nothing edited finishes without showing a dialog.
        unchanged.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(unchanged.isFinishing());

        // Each pass opens a fresh editor on the same task. Negative runs first and discards, so
        // the stored title is still the original. Positive then saves the new title. Both choices
        // finish the screen.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            MainRemarkActivity activity = edit("写作");
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(activity.isFinishing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "写作" : "读书", stored().title);
        }
    }
}
