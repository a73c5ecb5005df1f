package app.ui;

import a.r.g;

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
    public void a(Preference child) {
        if (child != null) {
            BasePreferenceFragment.clearChangedStatic(fragment, child);
        }
        // Removing before posting keeps at most one pending run of h, so several changes in a row
        // refresh only once.
        g.removeCallbacks(h);
        g.post(h);
    }
}
