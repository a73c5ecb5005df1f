/*
 * Binding base for the text page. It keeps the scrolling root and the message text view that a
 * subclass passes in, and hands the remaining arguments to PlainBinding.
 */
package com.obvotec.nexttime.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.databinding.PlainBinding;

/**
 * The text page.
 */
public abstract class ActivityMessageBinding extends PlainBinding {

	public final ScrollView rootLayout;
	public final TextView messageView;

	public ActivityMessageBinding(Object bindingComponent, View root, int localFieldCount,
			final ScrollView rootLayout,
			final TextView messageView) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.messageView = messageView;
	}
}
