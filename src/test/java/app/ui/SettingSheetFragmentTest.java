/*
 * Tests the settings sheet, whose list rows either start another screen or open the theme choice.
 * Each click() opens a fresh sheet on main, reads the row's label, taps the row and checks that
 * the sheet has closed, so every row test starts from a new sheet. The theme test then answers the
 * choice dialog and checks both the night mode now in effect and what is stored for the next app
 * start.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.DoneActivity;
import com.obvotec.nexttime.activity.SettingActivity;
import com.obvotec.nexttime.activity.StaticsActivity;
import com.obvotec.nexttime.app.MyApplication;
import com.obvotec.nexttime.sp.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SettingSheetFragmentTest extends AppTestBase {

    /**
     * Built per test, since JUnit makes a new instance for each test method; the theme test
     * replaces it on each pass.
     */
    AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    RecyclerView open() {
        SettingSheetFragment sheet = new SettingSheetFragment();
        sheet.show(main.getSupportFragmentManager(), "setting");
        // The recycler's view holders only exist once the show transaction has run.
        shadowOf(getMainLooper()).idle();
        return sheet.recycler;
    }

    String click(int row) {
        RecyclerView list = open();
        TextView label = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.label);
        String text = label.getText().toString();
        // The label is read before the tap because the tap dismisses the sheet.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("setting"));
        return text;
    }

    @Test
    public void entriesOpenTheDoneListStatisticsAndSettings() {
        Class<?>[] screens = {DoneActivity.class, StaticsActivity.class, SettingActivity.class};
        // The request codes the rows are expected to use, matching screens position by position.
        int[] requests = {5, -1, 6};
        String[] labels = {"已完成", "统计", "设置"};
        for (int row = 0; row < 3; row++) {
            assertEquals(labels[row], click(row));
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[row].getName(), started.intent.getComponent().getClassName());
            assertEquals(requests[row], started.requestCode);
        }
    }

    @Test
    public void themeChoicesStoreWhatTheAppReadsAtStart() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        String[] labels = {"日间模式", "夜间模式", "跟随系统"};
        String label = "日间模式";
        // Each pick differs from the one before, and row 3's label shows the mode picked last,
        // starting with the day mode.
        for (int which : new int[]{1, 2, 0, 2}) {
            // A new night mode recreates the screens; the sheet is opened from a fresh one.
            main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            assertEquals(label, click(3));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
            shadowOf(getMainLooper()).idle();
            assertEquals(modes[which], AppCompatDelegate.getDefaultNightMode());
            // Only index 2, follow-system, sets the follow-system flag.
            assertEquals(which == 2, PreferenceUtils.getInstance(main).getFollowSystems());

            // This mode is used by none of the choices, so the next check can pass only if
            // onCreate restores the stored choice.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
            ((MyApplication) BaseApplication.instance).onCreate();
            assertEquals(modes[which], AppCompatDelegate.getDefaultNightMode());
            label = labels[which];
        }
        // getBoolean returns the default true for a missing key, so false shows a false value was
        // stored; the last pick was follow-system.
        assertFalse(preferences.getBoolean(main.getString(R.string.nightmode), true));
    }
}
