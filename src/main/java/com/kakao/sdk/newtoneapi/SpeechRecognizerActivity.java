/*
 * Runs one speech-recognition session on a full-screen activity that subclasses customise through
 * string and view-id maps. onCreate first calls onResourcesWillInitialize so a subclass can fill
 * those maps, then inflates the mapped layout, binds views in setupView and builds a
 * SpeechRecognizerClient in initialize. onResume starts recording when audio permission holds, and
 * onPause cancels it. The shared listener posts each UI change through runOnUiThread, moving the
 * screen between listening, analysing, failure, suggestion-list and immediate-result states, and
 * ends in the overridable onRecognitionSuccess or onRecognitionFailed hooks. Incoming audio levels
 * are averaged in groups of three to drive the renderer's bounce animation.
 */
package com.kakao.sdk.newtoneapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.sdk.newtoneapi.impl.util.DeviceUtils;
import com.kakao.sdk.newtoneapi.impl.util.PermissionUtils;
import com.kakao.sdk.newtoneapi.impl.view.SpecialSearchRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SpeechRecognizerActivity is a base activity implemented as {@link Activity}
 * class. 3rd party developers easily develop and integrate SpeechRecognizer
 * with this activity.
 * <p>
 * {@link SpeechRecognizerClient} and {@link SpeechRecognizeListener} are
 * integrated in this class. SpeechRecognizerClient instance is created and
 * managed in this class. The core APIs are also included in this class. 3rd
 * party developer can just write or override several methods to make
 * integration SpeechRecognizer in their codes.
 * </p>
 * 
 * <p>
 * For example, 3rd party developer no need to implements
 * {@link SpeechRecognizeListener}. They just override
 * {@link #onRecognitionSuccess(List, boolean)} method to return and use the
 * results of SpeechRecognizer.
 * </p>
 * <p>
 * For example, special search application has the only searching result with
 * first word of suggested search words. They can override
 * {@link #onRecognitionSuccess(List, boolean)} method to move their special
 * search result page.
 * </p>
 * <p>
 * 3rd party developers can create their own listening activity and customize
 * {@link SpeechRecognizerActivity} by implementing methods below. Following
 * methods means listening events to notify the update of listening status.
 * </p>
 * <ul>
 * <li> {@link #onClickCloseButton(View)}</li>
 * <li> {@link #onClickKakaoButton(View)}</li>
 * <li> {@link #onClickRetryButton(View)}</li>
 * <li> {@link #onClickStartButton(View)}</li>
 * <li> {@link #onClickTopRetryButton(View)}</li>
 * <li> {@link #onFinishRecording()}</li>
 * <li> {@link #onRecognitionFailed(int, String)}</li>
 * <li> {@link #onRecognitionSuccess(List, boolean)}</li>
 * <li> {@link #onStartRecording()}</li>
 * </ul>
 * 
 * <p>
 * You can use the methods below to start or stop speech recognition.
 * </p>
 * <ul>
 * <li> {@link #startRecording()}</li>
 * <li> {@link #stopRecordingForResult()}</li>
 * <li> {@link #cancelRecording()}</li>
 * </ul>
 * 
 */
public class SpeechRecognizerActivity extends Activity {
	/**
	 * String extra to set credential key.
	 */
	public static final String EXTRA_KEY_API_KEY = "api_key";

	/**
	 * String extra to set application key.
	 */
	public static final String EXTRA_KEY_APP_KEY = "app_key";

	/**
	 * boolean extra whether Home button is visible or not. If parameter set
	 * 'false', Home button is invisible.
	 */
	public static final String EXTRA_KEY_HOME_BUTTON = "home_button";

	/**
	 * String extra for setting service type.
	 */
	public static final String EXTRA_KEY_SERVICE_TYPE = "service_type";

	/**
	 * boolean extra to show suggest list. If this is set to false, recognition
	 * result is returned after voice recognition without suggest list.
	 */
	public static final String EXTRA_KEY_SHOW_SUGGEST_LIST = "show_suggest_list";

	/**
	 * Shows Upper text messages of SpeechRecognizerActivity
	 */
	public static final String EXTRA_KEY_SPEECH_GUIDE = "speech_guide";

	/**
	 * String extra to send user dictionary.
	 */
	public static final String EXTRA_KEY_USER_DICTIONARY = "user_dictionary";

	/**
	 * return value of {@link #startRecording()}
	 */
	public static final int STARTING_ALREADY_STARTED = 2;

	/**
	 * return value of {@link #startRecording()}
	 */
	public static final int STARTING_NETWORK_DISCONNECTED = 1;

	/**
	 * return value of {@link #startRecording()}
	 */
	public static final int STARTING_SUCCESS = 0;

	/**
	 * return value of {@link #startRecording()}
	 */
	public static final int STARTING_UNINITIALIZED = 3;

	private static final String TAG = "SpeechRecognizerAct";

	/**
	 * Each entry is matched by substring against Build.VERSION.RELEASE, so "4.3" matches both
	 * "4.3" and "4.3.1". On a match, setupView locks the current orientation.
	 */
	private static final String[] canvasSurfaceViewExceptionVersionList = { "4.3" };

	/**
	 * STRING resource IDs.
	 */
	protected static enum RES_STRINGS {
		/**
		 * speech guide.
		 */
		PLEASE_SPEAK,

		/**
		 * warning message that current device is not supported.
		 */
		THIS_DEVICE_MAY_BE_NOT_SUPPORTED,

		/**
		 * select one item that you speaked which is in suggestion list.
		 */
		SELECT_THAT_YOU_SPEAK_FROM_SUGGEST,

		/**
		 * tip to urge user to retry recognition with the button.
		 */
		RETRY_SPEAKING_WITH_TOUCH_BUTTON,

		/**
		 * speech guide to tell user to speak like conversation.
		 */
		PLEASE_SPEAK_NATURAL,

		/**
		 * tip shown when speech begins, to get the result instantly by
		 * touching the button.
		 */
		TOUCH_BUTTON_TO_USE_RESULT_INSTANTLY,

		/**
		 * error message that sorry recognition failed.
		 */
		SORRY_RECOGNITION_FAILED,

		/**
		 * error message to suggest user to retry after a while.
		 */
		RETRY_AFTER_A_WHILE,

		/**
		 * error message that network is unstable.
		 */
		NETWORK_IS_UNSTABLE
	}

	/**
	 * View IDs.
	 */
	protected static enum RES_VIEWID {
		/**
		 * SpeechRecognizerActivity Layout view id
		 */
		VIEW_VOICE_RECO_ACTIVITY,

		/**
		 * Layout of item of suggestion list.
		 */
		VIEW_SUGGEST_LIST_ITEM,

		/**
		 * Kakao logo button view.
		 */
		BUTTON_KAKAO,

		/**
		 * Recognition cancel button view.
		 */
		BUTTON_TOP_CLOSE,

		/**
		 * Recognition retry button view.
		 */
		BUTTON_RETRY,

		/**
		 * Recognition start button view.
		 */
		BUTTON_VOICE_START,

		/**
		 * Main layout view.
		 */
		LAYOUT_MAIN,

		/**
		 * Suggestion list view in landscape state.
		 */
		LAYOUT_SUGGEST_LANDSCAPE,

		/**
		 * speech guide layout view.
		 */
		LAYOUT_TOP,

		/**
		 * Suggestion list view in portrait state.
		 */
		LISTVIEW_SUGGEST_PORTRAIT,

		/**
		 * suggestion list view in landscape state.
		 */
		LISTVIEW_SUGGEST_LANDSCAPE,

		/**
		 * analysis of View state progress bar view.
		 */
		PROGRESSBAR_ANALYSIS,

		/**
		 * message textView view.
		 */
		TEXTVIEW_MESSAGE,

		/**
		 * suggst list item text view.
		 */
		TEXTVIEW_SUGGEST,

		/**
		 * tip message text view.
		 */
		TEXTVIEW_TIP,

		/**
		 * intermediate words while speaking.
		 */
		TEXTVIEW_INTERMEDIATE_MESSAGE,

		/**
		 * background animation view
		 */
		CANVAS_SURFACE_VIEW
	}

	/**
	 * Stays null until initialize runs at the end of onCreate. While it is null, startRecording
	 * returns STARTING_UNINITIALIZED. onDestroy detaches the listener from it.
	 */
	private SpeechRecognizerClient recognizer;

	/**
	 * Buffers audio levels between renderer updates. The listener clears it on every averaging
	 * pass, and cancelRecording clears it too.
	 */
	private final List<Float> mVolumes = new ArrayList<Float>();

	private ProgressBar mProgressBar;

	private SpeechRecognizerSurfaceView mCanvasSurfaceView;

	/**
	 * Created in setupView. The audio-level callback, cancelRecording and the layout listener from
	 * checkAnimationStartPosition all drive it.
	 */
	private SpecialSearchRenderer mSpecialSearchRenderer;

	private TextView mIntermediateMessageView;

	private TextView mMessageView;

	private LinearLayout mSuggestLandScapeLayout;

	private ListView mSuggestListViewPortrait;

	private View mRetryButton;

	private View mVoiceButton;

	private TextView mTipView;

	/**
	 * One adapter serves both the portrait and the landscape list views, so the two always show
	 * the same items. Only the text gravity changes with the layout in use.
	 */
	private SuggestListAdapter mSuggestListAdapter;

	/**
	 * Filled by subclasses through putString. Looking up a key that was never put yields null, and
	 * isValidResourceMappings reports empty entries.
	 */
	private Map<RES_STRINGS, String> stringsMap = new HashMap<RES_STRINGS, String>();

	/**
	 * Filled by subclasses through putViewId. getViewId turns a missing key into 0.
	 */
	private Map<RES_VIEWID, Integer> idsMap = new HashMap<RES_VIEWID, Integer>();

	/**
	 * Read from EXTRA_KEY_SHOW_SUGGEST_LIST in initialize, with true as the default. When false,
	 * unmarked results skip the suggestion list and go straight to success.
	 */
	private boolean showSuggestResultsListView = true;

	/**
	 * Every view change in these callbacks is posted through runOnUiThread and rechecks
	 * isFinishing inside the posted block, because the activity may be finishing by the time the
	 * block runs.
	 */
	private SpeechRecognizeListener callback = new SpeechRecognizeListener() {

		@Override
		public void onAudioLevel(float level) {
			// Levels below 0.2 are dropped outright and do not count toward the group of three.
			if (level < 0.2) {
				return;
			}

			// The first three qualifying levels are only buffered. The fourth call averages those
			// three, without adding its own level, and then empties the buffer. For example,
			// buffered 0.3, 0.5 and 0.7 give an average of 0.5, so the bounce is 0.5 / 0.8 =
			// 0.625.
			if (mVolumes.size() < 3) {
				mVolumes.add(level);
				return;
			}

			float sum = 0.0f;
			for (Float v : mVolumes) {
				sum += v;
			}

			float nLevel = sum / mVolumes.size();
			mVolumes.clear();

			// Capping at 0.8 keeps the bounce passed below at or under 1.0. The 0.2 floor makes
			// the smallest possible bounce 0.25.
			if (nLevel > 0.8f) {
				nLevel = 0.8F;
			}

			mSpecialSearchRenderer.addIncrementalRandomFlyingImage(false);
			mSpecialSearchRenderer.setBounce(nLevel / 0.8F);
		}

		@Override
		public void onBeginningOfSpeech() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}

					// updateUIOnStart disabled the voice button. Enabling it once speech begins
					// lets the user tap it to end recording early through stopRecordingForResult.
					mVoiceButton.setEnabled(true);
					mVoiceButton.setSelected(true);
					mTipView.setText(stringsMap.get(RES_STRINGS.TOUCH_BUTTON_TO_USE_RESULT_INSTANTLY));
				}
			});
		}

		@Override
		public void onEndOfSpeech() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}

					// Both buttons are hidden and the progress bar shown while the results are
					// awaited. onResults or onError swaps the layout again.
					mVoiceButton.setVisibility(View.INVISIBLE);
					mVoiceButton.setSelected(false);
					mRetryButton.setVisibility(View.INVISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
				}
			});
		}

		@Override
		public void onError(final int errorCode, final String errorMessage) {
			// Recording is cancelled first, which stops the bounce and unmutes audio through
			// onFinishRecording. updateUIOnFail and the block below are both posted through
			// runOnUiThread in that order, so the texts set below replace the generic failure
			// message.
			cancelRecording();

			updateUIOnFail(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED), stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));

			if (isFinishing()) {
				return;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}

					// The hook runs before the texts are chosen, so a subclass cannot rely on the
					// error text already being shown.
					onRecognitionFailed(errorCode, errorMessage);

					// error code 2: network error
					if (errorCode != 2) {
						mMessageView.setText(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED));

					} else {
						mMessageView.setText(stringsMap.get(RES_STRINGS.NETWORK_IS_UNSTABLE));
						mTipView.setText(stringsMap.get(RES_STRINGS.RETRY_AFTER_A_WHILE));
					}
				}
			});
		}

		@Override
		public void onFinished() {

		}

		@Override
		public void onPartialResult(final String intermediateResultText) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}

					// The text is cut to two view widths from the start, so the newest words stay
					// visible. With a 300 px wide view, the budget is 600 px and leading text
					// beyond it becomes an ellipsis.
					CharSequence truncatedText = TextUtils.ellipsize(intermediateResultText, mMessageView.getPaint(), mMessageView.getWidth() * 2, TruncateAt.START);
					mMessageView.setVisibility(View.GONE);
					mIntermediateMessageView.setVisibility(View.VISIBLE);
					mIntermediateMessageView.setText(truncatedText.toString());
				}
			});

		}

		@Override
		public void onReady() {

		}

		@Override
		public void onResults(final Bundle results) {

			// Cancelling first stops the animation and unmutes audio before any result UI is
			// shown.
			cancelRecording();

			final ArrayList<String> data = results.getStringArrayList("recognition_results");
			// A null or empty result list is treated exactly like a failed recognition.
			if (data == null || data.isEmpty()) {
				processRecognitionFailure();
				return;
			}

			boolean isMarkedResult = results.getBoolean("is_marked_result", false);
			// A marked result, or a disabled suggestion list, is treated as final. Otherwise the
			// user picks from up to five candidates.
			if ((!isMarkedResult) && showSuggestResultsListView) {
				processRecognitionSuggest(data);

			} else {
				processRecognitionSuccess(data);
			}
		}
	};

	/**
	 * Only runs when the voice and retry buttons share one parent. The layout listener is
	 * registered without removal, so the start point is recomputed on every layout pass, including
	 * after rotation.
	 */
	private void checkAnimationStartPosition() {

		if (mVoiceButton == null || mRetryButton == null) {
			return;
		}

		ViewParent parent1 = mVoiceButton.getParent();
		ViewParent parent2 = mRetryButton.getParent();

		if (parent1 == null || !parent1.equals(parent2)) {
			return;
		}

		final ViewGroup frameButton = (ViewGroup) parent1;
		if (frameButton.getViewTreeObserver() == null) {
			return;
		}

		final OnGlobalLayoutListener listener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// Skips layout passes that happen before the button frame has been measured.
				if (frameButton.getWidth() == 0 || frameButton.getHeight() == 0) {
					return;
				}

				Rect surfaceRect = new Rect();
				Rect frameButtonRect = new Rect();

				mCanvasSurfaceView.getGlobalVisibleRect(surfaceRect);
				frameButton.getGlobalVisibleRect(frameButtonRect);

				// y is the centre of the button frame, measured from the top of the surface. For
				// example, a frame top of 900, a surface top of 100 and a frame height of 200 give
				// y = 900, and with a surface 1200 px high the ratio is 0.75. x is always the
				// horizontal middle.
				int y = (frameButtonRect.top - surfaceRect.top) + (frameButton.getHeight() / 2);

				float yRatio = (float) y / (float) mCanvasSurfaceView.getHeight();

				mSpecialSearchRenderer.setStartPositionRatio(0.5f, yRatio);

				mCanvasSurfaceView.invalidate();
			}
		};

		frameButton.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	private void clearBitmapList() {
		// The null check matters when setupView failed before the renderer was created, because
		// onCreate then finishes and onDestroy still calls this.
		if (mSpecialSearchRenderer != null)
			mSpecialSearchRenderer.clearRandomBitmaps();
	}

	private String getSpeechGuideString() {
		String guide = stringsMap.get(RES_STRINGS.PLEASE_SPEAK);
		Intent intent = getIntent();
		// This key has the same value as EXTRA_KEY_SPEECH_GUIDE. A null or empty extra falls back
		// to the mapped PLEASE_SPEAK string.
		String str = intent.getStringExtra("speech_guide");
		if (!TextUtils.isEmpty(str)) {
			guide = str;
		}
		return guide;
	}

	private int getViewId(RES_VIEWID resId) {
		Integer id = idsMap.get(resId);
		// 0 marks an unmapped id, and isValidResourceMappings checks for exactly that value.
		if (id == null) return 0;
		return id.intValue();
	}

	private void initialize(Intent intent) {

		// The library is initialised only if the manager reports it is not yet ready, and
		// onDestroy finalises it.
		if (!SpeechRecognizerManager.getInstance().isInitialized()) {
			SpeechRecognizerManager.getInstance().initializeLibrary(this);
		}

		SpeechRecognizerClient.Builder builder = new SpeechRecognizerClient.Builder();

		String userDic = intent.getStringExtra(EXTRA_KEY_USER_DICTIONARY);
		String serviceType = intent.getStringExtra(EXTRA_KEY_SERVICE_TYPE);

		// Either extra may be null when the caller did not supply it, and it is passed on
		// unchanged.
		builder.setUserDictionary(userDic);
		builder.setServiceType(serviceType);

		recognizer = builder.build();
		recognizer.setSpeechRecognizeListener(callback);

		showSuggestResultsListView = intent.getBooleanExtra(EXTRA_KEY_SHOW_SUGGEST_LIST, true);

		Log.d(TAG, "initialized.");
	}

	private static boolean isCanvasSurfaceViewExceptionVersionList() {

		for (String version : canvasSurfaceViewExceptionVersionList) {
			if (Build.VERSION.RELEASE.contains(version)) {
				return true;
			}
		}

		return false;
	}

	private void processRecognitionFailure() {
		updateUIOnFail(stringsMap.get(RES_STRINGS.SORRY_RECOGNITION_FAILED), stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));
	}

	private void processRecognitionSuccess(final List<String> data) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				// Only the first result is displayed, in black. The whole list is still handed to
				// the hook.
				SpannableString str = new SpannableString(data.get(0));
				str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str.length(), 0);
				mIntermediateMessageView.setText(str);
				mMessageView.setVisibility(View.GONE);
				mIntermediateMessageView.setVisibility(View.VISIBLE);
				mRetryButton.setVisibility(View.GONE);

				// The Handler is created inside a UI-thread runnable, so it posts to the main
				// looper. The hook runs 100 ms later with displayed set to true.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}

						onRecognitionSuccess(data, true);
					}
				}, 100);
			}
		});
	}

	private void processRecognitionSuggest(final List<String> data) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				mProgressBar.setVisibility(View.GONE);
				mRetryButton.setVisibility(View.VISIBLE);
				mIntermediateMessageView.setVisibility(View.GONE);
				mTipView.setText(stringsMap.get(RES_STRINGS.RETRY_SPEAKING_WITH_TOUCH_BUTTON));

				mMessageView.setVisibility(View.VISIBLE);
				mMessageView.setText(stringsMap.get(RES_STRINGS.SELECT_THAT_YOU_SPEAK_FROM_SUGGEST));

				// Tablets always use the centred landscape list. Phones choose a list by the
				// current orientation, and any other orientation value shows no list at all.
				if (DeviceUtils.isTablet(getApplicationContext())) {
					mSuggestListAdapter.setTextGravity(Gravity.CENTER);
					mSuggestLandScapeLayout.setVisibility(View.VISIBLE);

				} else {
					final int orientation = getResources().getConfiguration().orientation;
					switch (orientation) {
					case Configuration.ORIENTATION_PORTRAIT:
						mSuggestListAdapter.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						mSuggestListViewPortrait.setVisibility(View.VISIBLE);

						break;

					case Configuration.ORIENTATION_LANDSCAPE:
						mSuggestListAdapter.setTextGravity(Gravity.CENTER);
						mSuggestLandScapeLayout.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}

				// No more than five candidates are added: seven results give the first five, and
				// three results give all three. The adapter is not cleared here, because
				// updateUIOnStart and updateUIOnFail clear it before each session.
				List<String> toList = data.subList(0, (data.size() < 5) ? data.size() : 5);
				for (String item : toList) {
					mSuggestListAdapter.add(item);
				}
			}
		});
	}

	private void resizeLayout(int orientation) {

		// The casts require LAYOUT_MAIN to be a FrameLayout inside a FrameLayout and LAYOUT_TOP to
		// be a FrameLayout inside a LinearLayout.
		FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_MAIN))).getLayoutParams();
		LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) ((FrameLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_TOP))).getLayoutParams();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Tablets get fixed dp heights whatever the orientation. At a density of 2.0, 275 dp
		// becomes 550 px for the top area and 312.5 dp becomes 625 px for the landscape list.
		if (DeviceUtils.isTablet(this)) {
			FrameLayout.LayoutParams landLayoutParams = (FrameLayout.LayoutParams) mSuggestLandScapeLayout.getLayoutParams();
			mainLayoutParams.gravity = Gravity.BOTTOM;
			topLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 275, displayMetrics);
			landLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 312.5F, displayMetrics);
			mSuggestListAdapter.setTextGravity(Gravity.CENTER);

			return;
		}

		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// The top area takes 550/720 of the screen width, so a screen 1080 px wide gives 825
			// px.
			topLayoutParams.height = (550 * displayMetrics.widthPixels) / 720;
			mainLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
			// A suggestion list that was showing in landscape moves to the portrait list, so the
			// pick survives rotation.
			if (mSuggestLandScapeLayout.getVisibility() == View.VISIBLE) {
				mSuggestListAdapter.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				mSuggestListViewPortrait.setVisibility(View.VISIBLE);
				mSuggestListViewPortrait.invalidate();
				mMessageView.setText(stringsMap.get(RES_STRINGS.SELECT_THAT_YOU_SPEAK_FROM_SUGGEST));
				mSuggestLandScapeLayout.setVisibility(View.GONE);
			}

			// Screens below 320 dpi get smaller message and tip text.
			if (displayMetrics.densityDpi < 320) {
				mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5F);
				mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5F);

			} else {
				mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
			}

			break;

		case Configuration.ORIENTATION_LANDSCAPE:
			// With a height of 0 and a weight of 1, the top area fills whatever space the
			// LinearLayout has left.
			topLayoutParams.height = 0;
			topLayoutParams.weight = 1;
			mainLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
			mSuggestListAdapter.setTextGravity(Gravity.CENTER);
			// Carries the portrait list's visibility over to the landscape layout before the
			// portrait list is hidden.
			mSuggestLandScapeLayout.setVisibility(mSuggestListViewPortrait.getVisibility());
			mSuggestLandScapeLayout.invalidate();
			mSuggestListViewPortrait.setVisibility(View.GONE);
			mTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);

			break;
		default:
			break;
		}
	}

	private boolean setupView() {
		View view = findViewById(getViewId(RES_VIEWID.CANVAS_SURFACE_VIEW));
		// Returns false only when this view is missing or has the wrong type. onCreate then
		// finishes the activity.
		if (!(view instanceof SpeechRecognizerSurfaceView)) return false;
		mCanvasSurfaceView = (SpeechRecognizerSurfaceView) view;
		mCanvasSurfaceView.setFormat(1);
		mSpecialSearchRenderer = new SpecialSearchRenderer(this);
		mCanvasSurfaceView.setRenderer(mSpecialSearchRenderer);

		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ignores taps on views that are disabled or not visible, such as the voice button
				// before speech begins.
				if (!v.isEnabled() || v.getVisibility() != View.VISIBLE) {
					return;
				}

				final int vId = v.getId();
				if (vId == getViewId(RES_VIEWID.BUTTON_KAKAO)) {
					onClickKakaoButton(v);
				}
				else if (vId == getViewId(RES_VIEWID.BUTTON_RETRY)) {
					// Retry always cancels the current session before starting a new one, then
					// calls the hook.
					cancelRecording();
					startRecording();
					onClickRetryButton(v);
				}
				else if (vId == getViewId(RES_VIEWID.BUTTON_TOP_CLOSE)) {
					onClickCloseButton(v);
					finish();
				}
				else if (vId == getViewId(RES_VIEWID.BUTTON_VOICE_START)) {
					// Asks the client to stop recording. The overridable onClickStartButton then
					// runs, and its default implementation calls startRecording.
					stopRecordingForResult();
					onClickStartButton(v);
				}
			}
		};

		view = findViewById(getViewId(RES_VIEWID.BUTTON_KAKAO));
		if (view != null) {
			// The home button is clickable only when EXTRA_KEY_HOME_BUTTON is absent or true.
			// Otherwise it is hidden.
			if (getIntent().getBooleanExtra(EXTRA_KEY_HOME_BUTTON, true)) {
				view.setOnClickListener(clickListener);
			} else {
				view.setVisibility(View.GONE);
			}
		}
		
		mRetryButton = findViewById(getViewId(RES_VIEWID.BUTTON_RETRY));
		if (mRetryButton != null) {
			mRetryButton.setOnClickListener(clickListener);
		}

		mVoiceButton = findViewById(getViewId(RES_VIEWID.BUTTON_VOICE_START));
		if (mVoiceButton != null) {
			mVoiceButton.setOnClickListener(clickListener);
		}

		view = findViewById(getViewId(RES_VIEWID.BUTTON_TOP_CLOSE));
		if (view != null) {
			view.setOnClickListener(clickListener);
		}

		mProgressBar = (ProgressBar) findViewById(getViewId(RES_VIEWID.PROGRESSBAR_ANALYSIS));
		mMessageView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_MESSAGE));
		mIntermediateMessageView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_INTERMEDIATE_MESSAGE));

		mTipView = (TextView) findViewById(getViewId(RES_VIEWID.TEXTVIEW_TIP));
		mSuggestLandScapeLayout = (LinearLayout) findViewById(getViewId(RES_VIEWID.LAYOUT_SUGGEST_LANDSCAPE));
		mSuggestListViewPortrait = (ListView) findViewById(getViewId(RES_VIEWID.LISTVIEW_SUGGEST_PORTRAIT));
		// Kept only as a local, because mSuggestLandScapeLayout controls its visibility.
		ListView mSuggestListViewLandScape = (ListView) findViewById(getViewId(RES_VIEWID.LISTVIEW_SUGGEST_LANDSCAPE));

		mSuggestListAdapter = new SuggestListAdapter(this);
		if (mSuggestListViewPortrait != null) {
			mSuggestListViewPortrait.setAdapter(mSuggestListAdapter);
		}
		if (mSuggestListViewLandScape != null) {
			mSuggestListViewLandScape.setAdapter(mSuggestListAdapter);
		}

		// Must run after mVoiceButton and mRetryButton are assigned, since it compares their
		// parents.
		checkAnimationStartPosition();

		final int orientation = getResources().getConfiguration().orientation;
		resizeLayout(orientation);

		// On matching versions, the orientation in effect at startup is locked.
		if (SpeechRecognizerActivity.isCanvasSurfaceViewExceptionVersionList()) {
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
		}

		return true;
	}

	private void updateUIOnFail(final String message, final String tip) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}

				// Sets the retry state: the voice button is gone, retry is shown, and all
				// suggestions are cleared.
				mVoiceButton.setVisibility(View.GONE);
				mRetryButton.setVisibility(View.VISIBLE);

				mProgressBar.setVisibility(View.GONE);
				mMessageView.setVisibility(View.VISIBLE);
				mMessageView.setText(message);
				mIntermediateMessageView.setVisibility(View.GONE);
				mTipView.setText(tip);

				mSuggestListAdapter.clear();
				mSuggestListViewPortrait.setVisibility(View.GONE);
				mSuggestLandScapeLayout.setVisibility(View.GONE);
			}
		});
	}

	private void updateUIOnStart() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) return;

				// The voice button is shown but disabled until onBeginningOfSpeech enables it.
				mVoiceButton.setEnabled(false);
				mVoiceButton.setSelected(false);
				mVoiceButton.setVisibility(View.VISIBLE);
				mRetryButton.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mMessageView.setVisibility(View.VISIBLE);
				mMessageView.setText(getSpeechGuideString());
				mIntermediateMessageView.setVisibility(View.GONE);
				mTipView.setText(stringsMap.get(RES_STRINGS.PLEASE_SPEAK_NATURAL));
				mSuggestListAdapter.clear();
				mSuggestListViewPortrait.setVisibility(View.GONE);
				mSuggestLandScapeLayout.setVisibility(View.GONE);
			}
		});
	}

	protected final void cancelRecording() {
		// The volume buffer is cleared on the calling thread. The rest is posted without an
		// isFinishing check, so it still runs from onPause and onBackPressed.
		mVolumes.clear();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSpecialSearchRenderer.setBounce(0);
				if (recognizer != null)
					recognizer.cancelRecording();
				onFinishRecording();
			}
		});
	}

	protected final Map<RES_VIEWID, Integer> getIdsMap() {
		// Returns the live map, so changes a subclass makes affect later lookups directly.
		return idsMap;
	}

	protected final Map<RES_STRINGS, String> getStringsMap() {
		return stringsMap;
	}

	/**
	 * Every constant of both enums is checked without stopping early, so each missing entry is
	 * logged. The result is false if any entry is missing.
	 */
	protected final boolean isValidResourceMappings() {
		boolean result = true;
		
		for (RES_STRINGS resId : RES_STRINGS.values()) {
			String str = stringsMap.get(resId);
			if (TextUtils.isEmpty(str)) {
				Log.w(TAG, resId.name() + " string resource is empty.");
				result = false;
			}
		}
		
		for (RES_VIEWID resId : RES_VIEWID.values()) {
			if (getViewId(resId) == 0) {
				Log.w(TAG, resId.name() + " view id doesn't exist.");
				result = false;
			}
		}
		
		return result;
	}

	@Override
	public void onBackPressed() {
		// Recording is cancelled either way. If a suggestion list is showing, back only hides it
		// and restores the guide text instead of leaving the activity.
		cancelRecording();

		if (mSuggestListViewPortrait.getVisibility() == View.VISIBLE || mSuggestLandScapeLayout.getVisibility() == View.VISIBLE) {
			mSuggestListViewPortrait.setVisibility(View.GONE);
			mSuggestLandScapeLayout.setVisibility(View.GONE);
			mMessageView.setText(getSpeechGuideString());

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * onClickStartButton
	 * @param view (type: View) 시작 버튼
	 */
	protected void onClickStartButton(View view) {
		startRecording();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is resized for the new orientation before the superclass handles the change.
		resizeLayout(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because the layout id itself comes from the map a
		// subclass fills here.
		onResourcesWillInitialize();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getViewId(RES_VIEWID.VIEW_VOICE_RECO_ACTIVITY));
		
		if (!setupView()) {
			Log.e(TAG, "CANVAS_SURFACE_VIEW is not SpeechRecognizerSurfaceView");
			finish();
			return;
		}

		// On an unsupported device the activity shows an optional warning and finishes before
		// initialize, so recognizer stays null.
		if (!DeviceUtils.isSupportedDevice()) {
			String warning = stringsMap.get(RES_STRINGS.THIS_DEVICE_MAY_BE_NOT_SUPPORTED);
			if (!TextUtils.isEmpty(warning)) {
				Toast.makeText(this, warning, Toast.LENGTH_LONG).show();
			}
			
			finish();
			return;
		}

		mMessageView.setText(getSpeechGuideString());

		initialize(getIntent());
	}

	@Override
	public void onDestroy() {
		// The listener is detached so that late client callbacks no longer reach this activity.
		if (SpeechRecognizerManager.getInstance().isInitialized()) {
			SpeechRecognizerManager.getInstance().finalizeLibrary();
		}

		if (recognizer != null)
			recognizer.setSpeechRecognizeListener(null);

		clearBitmapList();

		super.onDestroy();
	}

	/**
	 * 녹음이 끝났을 때 호출됨
	 */
	protected void onFinishRecording() {
		// Reverses onStartRecording by unmuting the music stream. API 23 and above use
		// adjustStreamVolume with ADJUST_UNMUTE, and older versions use setStreamMute.
		AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The surface is paused first, then the session is cancelled, which also unmutes audio.
		mCanvasSurfaceView.onPause();
		cancelRecording();
	}

	@Override
	public void onResume() {
		super.onResume();
		mCanvasSurfaceView.onResume();

		// Without audio-record permission the activity simply finishes, and no request is made
		// here.
		if (PermissionUtils.checkAudioRecordPermission(this)) {
			startRecording();
		} else {
			finish();
		}
	}

	/**
	 * 녹음이 시작될때 호출됨
	 * 시스템 오디오를 음소거함
	 */
	protected void onStartRecording() {
		AudioManager audioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	/**
	 * Meant to be called from onResourcesWillInitialize. A second put for the same key replaces
	 * the first.
	 */
	protected final void putString(RES_STRINGS strId, String str) {

		stringsMap.put(strId, str);
	}

	protected final void putViewId(RES_VIEWID viewId, int rId) {

		idsMap.put(viewId, rId);
	}

	protected final void setRendererRandomBitmapIds(int[] ids) {

		Resources res = getResources();
		ArrayList<Bitmap> viewBitmapList = new ArrayList<Bitmap>();

		for (int i : ids) {
			// Each id must resolve to a BitmapDrawable for the cast to hold. Ids that give a null
			// drawable are skipped.
			BitmapDrawable drawable = (BitmapDrawable) res.getDrawable(i);
			if (drawable != null) {
				viewBitmapList.add(drawable.getBitmap());
			}
		}

		setRendererRandomBitmaps(viewBitmapList);
	}

	protected final void setRendererRandomBitmaps(List<Bitmap> randomBitmaps) {

		// Needs the renderer that setupView creates, so it can only be used after that point in
		// onCreate.
		mSpecialSearchRenderer.setRandomBitmaps(randomBitmaps);
	}

	protected final int startRecording() {
		// Network state is checked only when ACCESS_NETWORK_STATE is granted. Without that
		// permission the check is skipped and recording is attempted anyway.
		if (PermissionUtils.checkMandatoryPermission(this, Manifest.permission.ACCESS_NETWORK_STATE)) {
			ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean isConnected = false;
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				// The network counts as up only when an active network exists, reports isConnected
				// and is in DetailedState.CONNECTED.
				if (networkInfo != null && networkInfo.isConnected() && networkInfo.getDetailedState() == DetailedState.CONNECTED)
					isConnected = true;
			}

			if (!isConnected) {
				updateUIOnFail(stringsMap.get(RES_STRINGS.NETWORK_IS_UNSTABLE), stringsMap.get(RES_STRINGS.RETRY_AFTER_A_WHILE));
				return STARTING_NETWORK_DISCONNECTED;
			}
		}

		// The network check comes first, so a disconnected device returns
		// STARTING_NETWORK_DISCONNECTED even before initialize has run.
		if (recognizer == null) return STARTING_UNINITIALIZED;

		boolean isStarted = recognizer.startRecording(true);
		// A false return from the client is reported as STARTING_ALREADY_STARTED, and the UI and
		// audio are left untouched.
		if (isStarted) {
			updateUIOnStart();
			onStartRecording();
			return STARTING_SUCCESS;
		}

		return STARTING_ALREADY_STARTED;
    }

    protected final void stopRecordingForResult() {
        recognizer.stopRecording();
    }

    /**
	 * 닫기 클릭 시 호출됨
	 * @param view view
	 */
	protected void onClickCloseButton(View view) {}

	/**
	 * 홈 클릭 시 호출됨
	 * @param view view
	 */
	protected void onClickKakaoButton(View view) {}

	/**
	 * Runs after the retry click has already cancelled the session and started a new one.
	 */
	protected void onClickRetryButton(View view) {}

	protected void onClickTopRetryButton(View view) {}

	/**
	 * 인식에 실패했을 때 호출됨
	 * @param errCode 에러 코드
	 * @param msg 문자열 메시지
	 */
	protected void onRecognitionFailed(int errCode, String msg) {}

	/**
	 * 인식에 성공했을 때 호출됨
	 * @param data 결과 String 리스트
	 * @param displayed 화면에 출력여부
	 */
	protected void onRecognitionSuccess(List<String> data, boolean displayed) {}

	/**
	 * Called at the start of onCreate, before the layout is inflated. Subclasses fill both maps
	 * here with putString and putViewId.
	 */
	protected void onResourcesWillInitialize() {}

	@Override
	public boolean onSearchRequested() {
		// Returning false declines search requests while this activity is showing.
		return false;
	}

	private class SuggestListAdapter extends ArrayAdapter<String> implements OnClickListener {

		private final LayoutInflater mLayoutInflater;

		private int mTextGravity;

		public SuggestListAdapter(Context ctx) {
			// The resource id is 0 because getView inflates the mapped item layout itself.
			super(ctx, 0);
			mLayoutInflater = LayoutInflater.from(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Reuses convertView when one is given, and otherwise inflates the mapped
				// VIEW_SUGGEST_LIST_ITEM without attaching it to the parent.
				row = mLayoutInflater.inflate(getViewId(RES_VIEWID.VIEW_SUGGEST_LIST_ITEM), parent, false);
			}
			
			TextView tv = (TextView) row.findViewById(getViewId(RES_VIEWID.TEXTVIEW_SUGGEST));
			tv.setGravity(mTextGravity);
			String val = getItem(position);
			tv.setText(val);
			// The click listener goes on the text view, which is why onClick checks for the
			// TEXTVIEW_SUGGEST id.
			tv.setOnClickListener(this);

			return row;
		}

		@Override
		public void onClick(View v) {
			final int vId = v.getId();
			if (vId == getViewId(RES_VIEWID.TEXTVIEW_SUGGEST)) {
				TextView tv = (TextView) v;

				// Items equal to the clicked view's text are inserted at index 0, and the others
				// keep their order. For example, with [a, b, c] and b clicked, the result is [b,
				// a, c].
				final int cnt = getCount();
				ArrayList<String> resultOrder = new ArrayList<String>(cnt);
				for (int i = 0; i < cnt; ++i) {
					String key = getItem(i);
					if (key.equals(tv.getText())) {
						resultOrder.add(0, key);
					} else {
						resultOrder.add(key);
					}
				}

				// displayed is false here, unlike the immediate-result path, because the pick came
				// from the list.
				onRecognitionSuccess(resultOrder, false);
			}
		}

		public void setTextGravity(int gravity) {
			mTextGravity = gravity;
		}
	}
}
