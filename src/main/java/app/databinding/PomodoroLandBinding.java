/*
 * Reuses PomodoroBinding's map and casts unchanged, so a view of a different type under one of
 * those ids would fail its cast.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The landscape pomodoro screen holds the same views under the same ids.
 */
public class PomodoroLandBinding extends PomodoroBinding {

	public PomodoroLandBinding(DataBindingComponent component, View root) {
		super(component, root);
	}
}
