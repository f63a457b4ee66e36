package com.selviza.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The framework's debug menu: a row of buttons laid over the activity it was initialized on.
 */
public class DebugMenuManager {

	public interface OnButtonClickListener {
		void onClick();
	}

	private static DebugMenuManager instance;

	private Context context;
	private LinearLayout menu;

	private DebugMenuManager() {
	}

	public static synchronized DebugMenuManager sharedManager(Context context) {
		if (instance == null) {
			instance = new DebugMenuManager();
		}
		if (instance.context != context) {
			instance.context = context;
			instance.menu = null;
		}
		return instance;
	}

	/** Lays the (empty) menu over the activity's content. */
	public void initialize() {
		if (menu != null || !(context instanceof Activity)) {
			return;
		}
		menu = new LinearLayout(context);
		ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
		content.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
	}

	public void addButton(String title, final OnButtonClickListener listener) {
		if (menu == null) {
			return;
		}
		Button button = new Button(context);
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
