/*
 * Preference list adapter that, whenever a preference in the hierarchy changes, has
 * BasePreferenceFragment.clearIconSpace adjust that preference before the normal refresh runs.
 */
package app.ui;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.obvotec.nexttime.fragment.BasePreferenceFragment;
import androidx.preference.PreferenceGroupAdapter;

public class PreferenceHandler extends PreferenceGroupAdapter {

    public final BasePreferenceFragment fragment;

    public PreferenceHandler(BasePreferenceFragment fragment, PreferenceGroup preferenceScreen) {
        super(preferenceScreen);
        this.fragment = fragment;
    }

    @Override
    public void onPreferenceHierarchyChange(Preference child) {
        // A null child is skipped, but the super call still runs, so the refresh happens either
        // way.
        if (child != null) {
            BasePreferenceFragment.clearIconSpace(fragment, child);
        }
        // The adapter refreshes once for several changes in a row.
        super.onPreferenceHierarchyChange(child);
    }
}
