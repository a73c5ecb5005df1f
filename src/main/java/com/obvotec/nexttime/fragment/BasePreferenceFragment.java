package com.obvotec.nexttime.fragment;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PreferenceHandler;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Every non-null screen has its icon space cleared recursively before it is installed; a null screen
     * is passed on unchanged.
     */
    @Override
    public void setPreferenceScreen(PreferenceScreen screen) {
        if (screen != null) {
            clearIconSpaceRecursive(screen);
        }
        super.setPreferenceScreen(screen);
    }

    public static void clearIconSpace(BasePreferenceFragment fragment, Preference preference) {
        fragment.clearIconSpaceRecursive(preference);
    }

    // Clears the reserved icon space on this preference and on all of its children.
    public final void clearIconSpaceRecursive(Preference preference) {
        if (preference.isIconSpaceReserved()) {
            preference.setIconSpaceReserved(false);
        }
        if (preference instanceof PreferenceGroup) {
            PreferenceGroup group = (PreferenceGroup) preference;
            for (int i = 0; i < group.getPreferenceCount(); i++) {
                clearIconSpaceRecursive(group.getPreference(i));
            }
        }
    }

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceHandler(this, preferenceScreen);
    }
}
