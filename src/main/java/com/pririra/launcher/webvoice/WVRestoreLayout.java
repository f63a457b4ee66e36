/*
 * A FrameLayout holding two inflated children. One holds a draggable button whose background runs
 * a frame animation. The other is a screen-wide panel with a restore message and a close icon.
 * showButton, showRestore and showMessage switch which child is visible. A click on the button or
 * the icon posts what code 1002 or 1003 to the event Handler given at construction. Dragging the
 * button posts movement deltas (2002) and the final raw position (2001) to a separate Handler set
 * by setRestoreHandler. After release, the methods that check for null fields return early.
 */
package com.pririra.launcher.webvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririra.util.LogUtil;
import com.pririra.util.ResourceUtil;

import ocs.EventParam;
import ocs.StringUtil;
import ocs.TextCodec;
import ocs.WebEvent;

/*
 * 드래그 버튼과 복원 메시지를 표시하는 레이아웃
 */

@SuppressLint("NewApi")
public class WVRestoreLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
	private Context context = null;
	private Handler eventHandler = null;
	private Button restoreButton = null;
	private Handler restoreHandler = null;
	private RelativeLayout buttonLayout = null;
	private RelativeLayout restoreLayout = null;
	private LinearLayout.LayoutParams restoreParams = null;
	private TextView restoreText = null;
	private ImageView closeIcon = null;
	/**
	 * downX and downY hold the raw position where the touch began, used to tell a drag from a tap
	 * when the finger lifts.
	 */
	private int downX = 0;
	private int downY = 0;
	/**
	 * lastX and lastY hold the previous raw position, so each move reports only the step since the
	 * last event.
	 */
	private int lastX = 0;
	private int lastY = 0;
	private AnimationDrawable animation = null;
	
	public WVRestoreLayout(Context context, Handler eventHandler) {
		super(context);
		// Runs before the null check, so even an uninitialised instance asks for the system bars
		// to stay visible.
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// With a null argument no views are inflated, and the methods that check for null fields
		// do nothing.
		if(context == null || eventHandler == null) {
			return ;
		}
		
		this.context = context;
		this.eventHandler = eventHandler;
		initViews();
	}
	
	private int getScreenWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wmg = (WindowManager)context.getSystemService(EventParam.decode(""));
		wmg.getDefaultDisplay().getMetrics(displaymetrics);
		// Width in physical pixels, used for the restore panel's width.
		return displaymetrics.widthPixels;
	}
	
	/**
	 * 드래그 버튼에 걸려있는 이펙트 시작.
	 */
	public void startAnimation() {
		if(animation == null) {
			return ;
		}
		
		if(animation.isRunning()) {
			return ;
		}
		
		// Skipped when the animation is already running, so repeated calls do not restart it from
		// the first frame.
		animation.start();
	}
	
	/**
	 * 드래그 버튼에 걸려있는 이펙트 종료.
	 */
	public void stopAnimation() {
		if(animation == null) {
			return ;
		}
		
		if(! animation.isRunning()) {
			return ;
		}
		
		animation.stop();
	}
	
	/**
	 * 드래그 버튼 보여줌.
	 */
	public void showButton() {
		// Both layouts are null after release or when initialisation was skipped.
		if(restoreLayout == null || buttonLayout == null) {
			return ;
		}
		
		buttonLayout.setVisibility(View.VISIBLE);
		restoreLayout.setVisibility(View.GONE);
	}
	
	public void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int buttonIdentify = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		buttonLayout = (RelativeLayout) layoutInflater.inflate(buttonIdentify, this, false);
		
		int restoreButtonId = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		restoreButton = (Button) buttonLayout.findViewById(restoreButtonId);
		restoreButton.setTag(100);
		restoreButton.setOnClickListener(this);
		restoreButton.setOnTouchListener(this);
		buttonLayout.setVisibility(View.VISIBLE);
		
		Drawable background = restoreButton.getBackground();
		// The button's background must be an AnimationDrawable or this cast throws; a null
		// background leaves animation null and both animation methods become no-ops.
		animation = (AnimationDrawable)background;
		// Added first, so the restore panel added later sits above it in the frame.
		addView(buttonLayout);
		
		LogUtil.d(TextCodec.decode(""), EventParam.decode(""));
		
		buttonIdentify = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		restoreLayout =  (RelativeLayout) layoutInflater.inflate(buttonIdentify, this, false);
		// Full screen width in pixels, with the height wrapping the content.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		restoreLayout.setLayoutParams(layoutParams);
		
		buttonIdentify = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		restoreText = (TextView) restoreLayout.findViewById(buttonIdentify);
		
		buttonIdentify = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		closeIcon = (ImageView) restoreLayout.findViewById(buttonIdentify);
		closeIcon.setOnClickListener(this);
		addView(restoreLayout);
	}
	
	/**
	 * context is cleared too, so resource lookups in onClick and showMessage cannot run after
	 * this.
	 */
	public void release() {
		eventHandler = null;
		context = null;
		restoreHandler = null;
		
		buttonLayout = null;
		restoreLayout = null;
		
		if(animation != null) {
			if(animation.isRunning()) {
				animation.stop();
			}
		}
		
		animation = null;
	}
	
	/**
	 * 복원메시지 처리 요청 처리
	 * @param event
	 */
	public void showMessage(WebEvent event) {
		if(restoreLayout == null || buttonLayout == null) {
			return ;
		}
		
		EventParam message = event.getParam();
		String pi = message.getText();
		// A null or empty text leaves the views as they are.
		if(StringUtil.isEmpty(pi)) {
			return ;
		}
		
		LogUtil.d(TextCodec.decode(""), new StringBuilder().insert(0,EventParam.decode("")).append(pi).toString());
		if(restoreText == null) {
			int buttonIdentify = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
			// Fallback lookup searches this whole layout for the text view by its resource id.
			restoreText = (TextView)findViewById(buttonIdentify);
		}
		
		try {
			restoreText.setText(pi);
			// Hides the button while the message is shown; showButton reverses this.
			buttonLayout.setVisibility(View.GONE);
			restoreLayout.setVisibility(View.VISIBLE);
		} catch( Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	@Override
	public void onClick(View v) {
		LogUtil.d(TextCodec.decode(""), EventParam.decode(""));
		int id = v.getId();
		// The drag button is matched by reference; the close icon is matched by resource id,
		// looked up on every click.
		if(v == restoreButton) {
			postSimpleEvent(1002);
			return ;
		}
		
		int closeIconId = ResourceUtil.getIdentifier(context, TextCodec.decode(""), EventParam.decode(""));
		if(id == closeIconId) {
			postSimpleEvent(1003);
			return ;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v != restoreButton) {
			return false;
		}
		
		// Raw coordinates are screen-based, so they stay steady while the button itself is being
		// moved.
		int currentX = (int)event.getRawX();
		int scopeX = 0;
		int currentY = (int)event.getRawY();
		int scopeY = 0;
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = currentX;
			downY = currentY;
			lastX = currentX;
			lastY = currentY;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, down at (100, 200) and a move to (110, 195) posts 2002 with arg1 10 and
			// arg2 -5.
			scopeX = currentX - lastX;
			scopeY = currentY - lastY;
			lastX = currentX;
			lastY = currentY;
			postPointEvent(2002, scopeX, scopeY);
			break;
		case MotionEvent.ACTION_UP:
			// The final position is posted on every lift, a tap included.
			postPointEvent(2001, currentX, currentY);
			// a drag ends here: consuming it keeps the button's click from restoring as well
			int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			// With a slop of 8, lifting at (103, 202) after touching down at (100, 200) is within
			// slop, so the event is not consumed and the click posts 1002.
			if (Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop) {
				return true;
			}
			break;
		}
		
		// Returning false lets the button handle the event too, keeping its pressed state and
		// click detection.
		return false;
	}
	
	/**
	 * 드래그버튼 핸들러 지정.
	 * @param handler
	 */
	public void setRestoreHandler(Handler handler) {
		// A null argument keeps the current Handler rather than clearing it.
		if(handler == null) {
			return ;
		}
		
		restoreHandler = handler;
	}
	
	/**
	 * 복원메시지 출력요청 이벤트 처리
	 */
	public void showRestore() {
		if(restoreLayout == null || buttonLayout == null) {
			return ;
		}
		
		try {
			buttonLayout.setVisibility(View.GONE);
			restoreLayout.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			LogUtil.printStackTrace(e);
		}
	}
	
	@SuppressWarnings("unused")
	private int dpToPx(float dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = (int)(dp * displayMetrics.density);
		return px;
	}
	
	private void postPointEvent(int what, int x, int y) {
		if(restoreHandler == null) {
			return ;
		}
		
		// The two values travel in arg1 and arg2; there is no object.
		Message message = Message.obtain(restoreHandler, what, x, y);
		restoreHandler.sendMessage(message);
	}
	
	private void postEvent(int messageId, Object object) {
		// Events are dropped once release has cleared the Handler.
		if(eventHandler == null) {
			return ;
		}
		
		Message message = Message.obtain(eventHandler, messageId, object);
		eventHandler.sendMessage(message);
	}
	
	private void postSimpleEvent(int messageId) {
		postEvent(messageId, null);
	}
}
