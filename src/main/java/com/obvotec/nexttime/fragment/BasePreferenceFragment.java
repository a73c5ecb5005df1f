package com.obvotec.nexttime.fragment;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PreferenceHandler;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Every non-null screen has its flags reset recursively before it is installed; a null screen
     * is passed on unchanged.
     */
    @Override
    public void setPreferenceScreen(PreferenceScreen screen) {
        if (screen != null) {
            clearChangedRecursive(screen);
        }
        super.setPreferenceScreen(screen);
    }

    public static void clearChangedStatic(BasePreferenceFragment fragment, Preference preference) {
        fragment.clearChangedRecursive(preference);
    }

    // Resets the flag on this preference and on all of its children.
    public final void clearChangedRecursive(Preference preference) {
        if (preference.isIconSpaceReserved()) {
            preference.setIconSpaceReserved(false);
        }
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                clearChangedRecursive(group.getPreference(i));
            }
        }
    }

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceHandler(this, preferenceScreen);
    }
}
