/*
 * Robolectric tests of the settings screen. Before each test SettingActivity is built and resumed.
 * Each test then clicks preference rows of whatever fragment sits in the setting container and
 * checks the stored preferences, summaries, started intents or the fragment that replaced the
 * container. Clicker does every click: it finds the preference by key or title, lays out the
 * preference list so the row has a view holder, clicks that row and idles the main looper. Idling
 * after setup and after each click lets work posted to the main thread, such as a dialog or a
 * fragment transaction, finish before the assertions read it.
 */
package com.obvotec.nexttime.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvotec.nexttime.AppTestBase;
import com.obvotec.nexttime.R;
import com.obvotec.nexttime.activity.AboutActivity;
import com.obvotec.nexttime.activity.MessageActivity;
import com.obvotec.nexttime.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingFragmentTest extends AppTestBase {

    SettingActivity activity;
    SharedPreferences preferences;

    @Before
    public void openSettings() {
        // setup() takes the activity through create, start, resume and visible, so its fragment is
        // attached before any test looks it up.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Runs work posted to the main thread during setup before any test reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A new Clicker on each call reads the container again, so after a fragment replacement these
     * helpers act on the new screen.
     */
    PreferenceFragmentCompat shown() {
        return new Clicker(activity).shown();
    }

    Preference click(String keyOrTitle) {
        return new Clicker(activity).click(keyOrTitle);
    }

    /** Clicks the row a preference of the shown screen is in, found by its key or its title. */
    static class Clicker {
        final SettingActivity activity;

        Clicker(SettingActivity activity) {
            this.activity = activity;
        }

        /**
         * This is whatever fragment is in the container now; the cast fails if that fragment is
         * not a PreferenceFragmentCompat.
         */
        PreferenceFragmentCompat shown() {
            return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_setting_container);
        }

        Preference click(String keyOrTitle) {
            PreferenceFragmentCompat fragment = shown();
            // A key is tried first, and findPreference also searches nested groups.
            Preference preference = fragment.findPreference(keyOrTitle);
            // Failing the key, the title is matched against the screen's top-level preferences
            // only, in order, stopping at the first match.
            for (int i = 0; preference == null; i++) {
                Preference candidate = fragment.getPreferenceScreen().getPreference(i);
                // contentEquals compares the String with the CharSequence title, so a styled title
                // with the same characters still matches.
                if (keyOrTitle.contentEquals(candidate.getTitle())) preference = candidate;
            }
            RecyclerView list = fragment.getListView();
            // The list is measured and laid out at a fixed 1080 by 4000 pixels so RecyclerView
            // creates view holders for the rows. A row lying beyond 4000 pixels down would get no
            // holder, and the lookup below would return null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            // The adapter position counts every row the adapter shows, category headers included,
            // so it can differ from the preference's index in its group.
            int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(preference);
            // Clicking the row's view goes through the same path a tap does, so the preference's
            // own click handling runs.
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Lets work the click posted, such as a dialog or a fragment transaction, finish
            // before returning.
            shadowOf(getMainLooper()).idle();
            return preference;
        }
    }

    @Test
    public void themeDialogKeepsThePickAndChangesSummaryAndIndexOnConfirm() {
        // themes maps a stored index to the summary shown, so index 2 must show themes[2].
        String[] themes = activity.getResources().getStringArray(R.array.choice_theme);
        Preference theme = click(activity.getString(R.string.theme));
        // Before any pick, the summary shows the first theme, index 0.
        assertEquals(themes[0], theme.getSummary());
        assertFalse(theme.isIconSpaceReserved());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the third row (position 2) writes 2 under key_pref_theme at once. The summary
        // stays at themes[0], and nothing is stored yet under the theme string used as a key.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(2, preferences.getInt(activity.getString(R.string.key_pref_theme), 0));
        assertEquals(themes[0], theme.getSummary());
        assertFalse(preferences.contains(activity.getString(R.string.theme)));

        // Only the positive button applies the pick. After it the summary becomes themes[2] and 2
        // is stored under the theme string as key, so two keys end up holding the same index.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(themes[2], theme.getSummary());
        assertEquals(2, preferences.getInt(activity.getString(R.string.theme), 0));
    }

    @Test
    public void vibrationSwitchesShowAndStoreWhatTheirReadersUse() {
        // keys and defaults pair by index, and each switch is clicked once, so it must show the
        // opposite of its default. For example, vibrate_for_countdown defaults to false, so the
        // click must leave it checked and store true.
        String[] keys = {"vibrate_key", "pomodoro_rhythms", "vibrate_for_countdown", "vibrate_for_break"};
        boolean[] defaults = {true, true, false, false};
        for (int i = 0; i < keys.length; i++) {
            SwitchPreferenceCompat vibrate = (SwitchPreferenceCompat) click(keys[i]);
            assertEquals(!defaults[i], vibrate.isChecked());
            // Passing the default as getBoolean's fallback means a click that stored nothing would
            // read back the default and fail.
            assertEquals(!defaults[i], preferences.getBoolean(keys[i], defaults[i]));
        }
    }

    @Test
    public void aboutAndMessageEntriesOpenTheirScreens() {
        click(activity.getString(R.string.pref_about));
        // getNextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // click is followed by exactly one read.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The activity is built from the captured intent, so the check covers the screen that
        // intent opens, not only its target class.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(activity.getString(R.string.app_name), ((TextView) aboutActivity.findViewById(R.id.text_title)).getText().toString());

        click(activity.getString(R.string.pref_pomodoro_definition));
        Intent message = shadowOf(activity).getNextStartedActivity();
        // The message screen is chosen by the boolean extra WHAT_IS_POMORDO. MessageActivity built
        // from this intent must then show text containing the given Chinese term.
        assertTrue(message.getBooleanExtra("WHAT_IS_POMORDO", false));
        MessageActivity messageActivity = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
        assertTrue(((TextView) messageActivity.findViewById(R.id.message_view)).getText().toString().contains("番茄工作法"));
    }

    @Test
    public void accountScreenReplacesTheContainerAndBackRestoresTheTitle() {
        // The account entry must replace the container's fragment and set the toolbar title to the
        // entry's own string.
        click(activity.getString(R.string.my_account));
        assertTrue(shown() instanceof AccountFragment);
        assertEquals(activity.getString(R.string.my_account), activity.toolbar.getTitle());

        // Back must pop that replacement rather than close the activity: the settings fragment and
        // its title come back and the activity is not finishing.
        activity.onBackPressed();
        assertTrue(shown() instanceof SettingFragment);
        assertEquals(activity.getString(R.string.title_setting), activity.toolbar.getTitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void openSourceEntriesOpenTheirAddress() {
        // The open source entry swaps in OpenSourseFragment. The next click finds its row there
        // because Clicker reads the container anew.
        click(activity.getString(R.string.pref_open_source));
        assertTrue(shown() instanceof OpenSourseFragment);
        click(activity.getString(R.string.lottie));
        Intent view = shadowOf(activity).getNextStartedActivity();
        // An entry of that list starts a view intent whose data is the fixed address parsed below.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://github.com/airbnb/lottie-android"), view.getData());
    }
}
