/*
 * Holds the views of the pomodoro layout as final fields, set once by the constructor from the
 * views PomodoroBinding maps. A subclass passes the root, a local field count and the views in the
 * order of the parameters. PlainBinding.bound then ties this instance to the root view.
 */
package app.core.main.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.databinding.PlainBinding;

/**
 * The pomodoro screen: the task, the countdown with its ring, and the buttons.
 */
public abstract class ActivityPomodoroBinding extends PlainBinding {

	/**
	 * The root of the layout; subclasses clear its tag before bound sets it again.
	 */
	public final LinearLayout rootLayout;
	public final TextView titleText;
	public final TextView remarkText;
	public final TextView sourceText;
	public final ProgressBar timerProgress;
	public final TextView remainingTimeText;
	public final TextView finishTimeText;
	public final TextView countText;
	public final ImageButton actionButton;
	public final ImageButton exitButton;
	public final ImageButton lightButton;
	public final ImageButton musicButton;
	public final ImageButton remarkButton;

	/**
	 * The parameters map one to one onto the fields, and their order must match the slots the
	 * subclass casts from its mapped array. Several parameters share a type, such as the six
	 * TextViews and five ImageButtons, so swapping two of them still compiles and silently swaps
	 * the views.
	 */
	public ActivityPomodoroBinding(Object bindingComponent, View root, int localFieldCount,
			final LinearLayout rootLayout,
			final TextView titleText,
			final TextView remarkText,
			final TextView sourceText,
			final ProgressBar timerProgress,
			final TextView remainingTimeText,
			final TextView finishTimeText,
			final TextView countText,
			final ImageButton actionButton,
			final ImageButton exitButton,
			final ImageButton lightButton,
			final ImageButton musicButton,
			final ImageButton remarkButton) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.titleText = titleText;
		this.remarkText = remarkText;
		this.sourceText = sourceText;
		this.timerProgress = timerProgress;
		this.remainingTimeText = remainingTimeText;
		this.finishTimeText = finishTimeText;
		this.countText = countText;
		this.actionButton = actionButton;
		this.exitButton = exitButton;
		this.lightButton = lightButton;
		this.musicButton = musicButton;
		this.remarkButton = remarkButton;
	}
}
