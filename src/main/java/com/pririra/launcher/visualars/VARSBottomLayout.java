/*
 * A screen-wide bar, 30 pixels tall, that shows one text at a time from a string array resource,
 * in a color taken from a string resource. The constructor inflates a FrameLayout from a layout
 * resource into itself and finds the label inside it. It then shows the first message. cycleText
 * and resetText step through or restart the messages and setText overrides them, each only while
 * the label is on screen. release drops the label, after which every update returns early.
 */
package com.pririra.launcher.visualars;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.util.ResourceUtil;

import ocs.StringScrambler;
import ocs.TextCipher;

/**
 * 실행시 하단에 나오는 부분.
 */

public class VARSBottomLayout extends LinearLayout {
	private TextView label = null;
	private LinearLayout container = null;
	private FrameLayout frame = null;
	/**
	 * Position in messages; kept in 0..messages.length-1 by the wrap in cycleText.
	 */
	private int index = 0;
	/**
	 * LayoutParams take raw pixels, so this is 30 px whatever the screen density.
	 */
	private static final int barHeight = 30;
	private String[] messages = null;
	private String colorHex = null;
	
	public VARSBottomLayout(Context context) {
		super(context);
		int stringArrayIdent = ResourceUtil.getIdentifier(context, TextCipher.decode(""), StringScrambler.decode(""));
		messages = context.getResources().getStringArray(stringArrayIdent);
		int colorHexIdent = ResourceUtil.getIdentifier(context, TextCipher.decode(""), StringScrambler.decode(""));
		colorHex = context.getResources().getString(colorHexIdent);
		
		WindowManager manager = (WindowManager)context.getSystemService(TextCipher.decode(""));
		int screenWidth = (int)manager.getDefaultDisplay().getWidth();
		
		// Uses Display.getWidth for the full screen width in pixels.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(screenWidth, barHeight);
		setLayoutParams(param);
		int resid = ResourceUtil.getIdentifier(context, StringScrambler.decode(""), TextCipher.decode(""));
		frame = (FrameLayout) LayoutInflater.from(context).inflate(resid, this, false);
		addView(frame);
		
		int containerId = ResourceUtil.getIdentifier(context, StringScrambler.decode(""), TextCipher.decode(""));
		container = (LinearLayout)findViewById(containerId);
		int labelId = ResourceUtil.getIdentifier(context, StringScrambler.decode(""), TextCipher.decode(""));
		label = (TextView)findViewById(labelId);
		
		label.setVisibility(View.VISIBLE);
		label.setTextColor(Color.parseColor(colorHex));
		// Throws ArrayIndexOutOfBoundsException if the string array resource is empty.
		label.setText(messages[index]);
		// A TextView must be selected for marquee scrolling to run, if the inflated layout enables
		// it.
		label.setSelected(true);
	}
	
	public void cycleText() {
		if(label == null) {
			return ;
		}
		
		// isShown is false when the label or any ancestor is hidden or detached; then the index
		// does not advance either.
		if(!label.isShown()) {
			return ;
		}
		
		index++;
		// With 3 messages the index goes 0, 1, 2 and then back to 0.
		if(index == messages.length) {
			index = 0;
		}
		
		label.setText(messages[index]);
	}
	
	public void resetText() {
		if(label == null) {
			return ;
		}
		
		if(! label.isShown()) {
			return ;
		}
		
		index = 0;
		label.setText(messages[0]);
	}
	
	public void release() {
		// container keeps its reference; only label and frame are cleared, and label alone gates
		// the other methods.
		label = null;
		frame = null;
	}
	
	public void setText(String text) {
		if(label == null) {
			return ;
		}
		
		if(! label.isShown()) {
			return ;
		}
		
		label.setText(text);
	}
	
	public void setTextVisible(boolean visible) {
		if(label == null) {
			return ;
		}

		// There is no isShown check here, so the label can be brought back while hidden; INVISIBLE
		// keeps its space in the bar.
		label.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
