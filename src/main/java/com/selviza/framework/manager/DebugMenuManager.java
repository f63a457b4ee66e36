/*
 * A process-wide singleton that holds weak references to one context and to the button row laid
 * over it. sharedManager switches to a new context and forgets the old row. initialize must run
 * before addButton, which otherwise does nothing. Buttons are appended in call order.
 */
package com.selviza.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * The framework's debug menu: a row of buttons laid over the activity it was initialized on.
 */
public class DebugMenuManager {

	public interface OnButtonClickListener {
		void onClick();
	}

	private static DebugMenuManager instance;

	private WeakReference<Context> context = new WeakReference<>(null);
	private WeakReference<LinearLayout> menu = new WeakReference<>(null);

	private DebugMenuManager() {
	}

	/**
	 * Synchronized so that lazy creation happens once across threads.
	 */
	public static synchronized DebugMenuManager sharedManager(Context context) {
		if (instance == null) {
			instance = new DebugMenuManager();
		}
		// Compared by identity. A different context drops the row reference, and the next
		// initialize builds a new row.
		if (instance.context.get() != context) {
			instance.context = new WeakReference<>(context);
			instance.menu = new WeakReference<>(null);
		}
		return instance;
	}

	/** Lays the (empty) menu over the activity's content. */
	public void initialize() {
		Context context = this.context.get();
		// Returns early if a row already exists or if the context is not an Activity, such as the
		// application context.
		if (menu.get() != null || !(context instanceof Activity)) {
			return;
		}
		LinearLayout layout = new LinearLayout(context);
		menu = new WeakReference<>(layout);
		ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
		// Wrap-sized and placed at the bottom-end corner of the content frame, above the
		// activity's views.
		content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
	}

	public void addButton(String title, final OnButtonClickListener listener) {
		LinearLayout menu = this.menu.get();
		// Ignored before initialize, or once the row has been collected.
		if (menu == null) {
			return;
		}
		Button button = new Button(menu.getContext());
		button.setText(title);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
			}
		});
		menu.addView(button);
	}
}
