/*
 * Shows a styled two-button popup built from a serialized PopupData extra, and reports each user
 * choice as a ServiceResult through ResultSender. onCreate reads the extras, closes any popup
 * already stored in PopupRegistry, styles the title and the message, and registers this instance
 * as the current popup. The primary button either starts the linked target through launchAction,
 * or, while the keyguard is locked, registers an UnlockReceiver and leaves the popup open. The
 * secondary button, back, dismiss and cancel each send a result and finish. On API 30 and above, a
 * Boolean tag on primaryButton lets the first dismiss or cancel that follows an unlock request
 * pass without sending a result.
 */
package com.pririra.launcher.fcc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririra.util.LogUtil;
import com.pririra.util.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ocs.LabelKey;
import ocs.LabelStore;
import ocs.LabelTable;
import ocs.PopupData;
import ocs.PopupFlags;
import ocs.PopupHelper;
import ocs.PopupListener;
import ocs.PopupReceiver;
import ocs.PopupRegistry;
import ocs.ResultSender;
import ocs.ServiceLauncher;
import ocs.ServiceResult;
import ocs.ServiceState;
import ocs.StringCodec;
import ocs.TextUtil;
import ocs.UnlockReceiver;

public class FCCServicePopUp extends Activity implements View.OnClickListener, PopupListener {
	
	private String					label;
	/**
	 * Set only from the intent extra in onCreate; the result-sending handlers and launchAction
	 * read it without a null check, so they rely on onCreate having found a payload.
	 */
	private PopupData				payload;
    private PopupReceiver           resultReceiver;
    private UnlockReceiver          receiver;
    private PopupHelper             sessionHelper;
    /**
     * Points to this instance while resultReceiver is registered; onDestroy clears it, so
     * accessActiveInstance returns null after teardown.
     */
    private PopupListener           activeInstance;
    private Button					secondaryButton;
    private Button					primaryButton;
    /**
     * Epoch millis from an intent extra, defaulting to 0; shouldShowPopup does nothing unless it
     * is positive.
     */
    private long					launchTime;
    /**
     * Any text left after the last coloured entry that parseEntries reads; it is appended after
     * the names in the message.
     */
    private String					remainderText;
    private TextView detailView;
    private TextView				titleView;
    /**
     * True when the payload sets any of the primary, secondary or extra flag bits; passed
     * unchanged to every ServiceLauncher.launch call.
     */
    private boolean flagged;
	private LinearLayout			rootLayout;
	private static final String keyQ = StringCodec.decode("");
	private static final String keyD = ServiceResult.decode("");
	private final String				keyI					= StringCodec.decode("");
	private final String			keyFlag				= ServiceResult.decode("");
	private final String			keyLevel			= StringCodec.decode("");
	private final String			keyH				= ServiceResult.decode("");
	private final String			keyC				= StringCodec.decode("");
	private final String			keyCc				= ServiceResult.decode("");

	private static final String keyF2 = StringCodec.decode("");
	private static final String keyL = ServiceResult.decode("");
	
	private final int mode = 0;
	/**
	 * Taken from a parcelable extra and handed to both ServiceLauncher and ResultSender; it may be
	 * null, and it can be replaced through setPendingIntent.
	 */
	private Intent pendingIntent = null;
	
	/**
	 * Parallel lists filled by parseEntries: entry i of names is drawn in the colour at entry i of
	 * colors, so both must have the same length for the styled path.
	 */
	private ArrayList<String>	names	= null;
	private ArrayList<String>	colors	= null;
	
	/**
	 * Stored label data takes priority: the key is looked up in a LabelTable, with a fixed
	 * fallback if it has no entry. Only when nothing is stored does ServiceState.isAvailable
	 * choose between two fixed values.
	 */
	public String resolveLabel(LabelKey key) {
		LogUtil.d(ServiceResult.decode(""), StringCodec.decode(""));
		String labelData = new LabelStore(this).load();
		if(!TextUtil.isEmpty(labelData)) {
			LabelTable table = new LabelTable(labelData);
			String label = table.find(key);
			if(TextUtil.isEmpty(label)) {
                label = ServiceResult.decode(""); //$NON-NLS-1$
			}
			
			return label;
		}
		
		ServiceState state = new ServiceState(this);
		LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(state.toString()).toString());
		if(state.isAvailable()) {
			return StringCodec.decode("");
		}
		
		return ServiceResult.decode("");
	}
	
	/**
	 * Returns true only after it has already sent a timeout result through runDialog; any missing
	 * time or timeout, a non-positive timeout, or a parse error returns false. It does not finish
	 * the activity.
	 */
	private boolean shouldShowPopup() {
		boolean show = false;
		if(this.pendingIntent != null && this.launchTime > 0) {
			String receivedTime = this.pendingIntent.getStringExtra(StringCodec.decode(""));
            String sendTime = this.payload.getSendTime();
            String timeout = this.payload.getTimeout();
			LogUtil.d(ServiceResult.decode(""), new StringBuilder().insert(0, StringCodec.decode("")).append(receivedTime).toString());
			LogUtil.d(ServiceResult.decode(""), new StringBuilder().insert(0, StringCodec.decode("")).append(sendTime).toString());
			LogUtil.d(ServiceResult.decode(""), new StringBuilder().insert(0, StringCodec.decode("")).append(timeout).toString());
			if(!TextUtil.isEmpty(receivedTime) && (!TextUtil.isEmpty(sendTime))) {
				if(!TextUtil.isEmpty(timeout)) {
					SimpleDateFormat format = new SimpleDateFormat(ServiceResult.decode(""));
					try {
						long receivedMillis = format.parse(receivedTime).getTime();
						long sendMillis = format.parse(sendTime).getTime();
						// The timeout is in seconds. A non-numeric value throws
						// NumberFormatException, which the catch below logs before false is
						// returned.
						long timeoutMillis = Long.parseLong(timeout) * 1000;
						if(timeoutMillis <= 0) {
							return show;
						}

						LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(receivedMillis).toString());
						LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(sendMillis).toString());
						LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(timeoutMillis).toString());
						// Time budget left when the popup opened. For example, a timeout of "30"
						// gives 30000 ms; a send time 5 s after the received time gives 30000 -
						// 5000 = 25000 ms remaining.
						long remaining = timeoutMillis - (sendMillis - receivedMillis);
						LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(remaining).toString());
						LogUtil.d(StringCodec.decode(""), new StringBuilder().insert(0, ServiceResult.decode("")).append(System.currentTimeMillis() - this.launchTime).toString());
						// Compares the time since launchTime against that budget. In the example,
						// once 25000 ms or more have passed since launch, the timeout result is
						// sent.
						if(System.currentTimeMillis() - this.launchTime >= remaining) {
							ServiceResult result = new ServiceResult(this);
							if(TextUtil.isEmpty(this.payload.getServiceId())) {
								result.setServiceId(StringCodec.decode(""));
							}
							else {
								result.setServiceId(this.payload.getServiceId());
							}

                            result.setResultCode(ServiceResult.decode(""));
							this.runDialog(result);
                            show = true;
						}
					}
					catch(Exception e) {
						LogUtil.printStackTrace(e);
					}
				}
			}
		}
		
		return show;
	}

    /**
     * Static accessor for the private UnlockReceiver, so code outside this class can reach it.
     */
    public static UnlockReceiver accessReceiver(FCCServicePopUp popup) {
        return popup.receiver;
    }

    /**
     * On API 30+ with the keyguard locked, a TRUE tag set by onClick means this dismiss follows an
     * unlock request. The tag is reset and the popup stays, with no result. Any other dismiss
     * sends a result and finishes.
     */
    @Override
    public void onDismiss() {
        LogUtil.d(StringCodec.decode(""), ServiceResult.decode(""));
		if(Build.VERSION.SDK_INT >= 30) {
			boolean locked = this.isKeyguardLocked();
            if(!(!locked)) {
                Object tag = this.primaryButton.getTag(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
                if((tag != null) && ((((Boolean) tag))).booleanValue()) {
					this.primaryButton.setTag(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")), Boolean.FALSE);
					return;
				}
			}
		}
		
		// If the payload has no service id, a fixed default id is used; every result-sending path
		// repeats this rule.
		ServiceResult result = new ServiceResult(this);
		result.setResultCode(StringCodec.decode(""));
		if(TextUtil.isEmpty(this.payload.getServiceId())) {
			result.setServiceId(ServiceResult.decode(""));
		} else {
			result.setServiceId(this.payload.getServiceId());
		}

		this.runDialog(result);
		this.finish();
	}
	
	/**
	 * Does not call super; the activity finishes itself only after its result has been sent.
	 */
	@Override
	public void onBackPressed() {
		ServiceResult result = new ServiceResult(this);
		result.setResultCode(StringCodec.decode(""));
		if(TextUtil.isEmpty(this.payload.getServiceId())) {
			result.setServiceId(ServiceResult.decode(""));
		} else {
			result.setServiceId(this.payload.getServiceId());
		}

		this.runDialog(result);
		this.finish();
	}
	
	/**
	 * Buttons are matched by resource ids resolved at runtime, so the two ids must differ or the
	 * first branch always wins.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode(""))) {
			boolean locked = Boolean.valueOf(((KeyguardManager)this.getSystemService(StringCodec.decode(""))).inKeyguardRestrictedInputMode()).booleanValue();
            // When the keyguard is locked, launching now is deferred: any earlier UnlockReceiver
            // is unregistered first so only one stays registered, then a new one is registered and
            // an activity is started. The method returns without launching or finishing.
            if (locked) {
				// The tag set here is what onDismiss and onCancel check to ignore the dismiss or
				// cancel that follows.
				if(Build.VERSION.SDK_INT >= 30) {
					this.primaryButton.setTag(ResourceUtil.getIdentifier(this, ServiceResult.decode(""), StringCodec.decode("")), Boolean.TRUE);
				}

                LogUtil.d(ServiceResult.decode(""), StringCodec.decode(""));
				if(this.receiver != null) {
					this.unregisterReceiver(this.receiver);
					this.receiver = null;
				}

				this.receiver = new UnlockReceiver(this, null);

                // A failure to register or start the activity is only logged; the receiver field
                // is still set, and the popup stays open.
                try {
					this.registerReceiver(this.receiver, new IntentFilter(ServiceResult.decode("")));
					Intent intent = new Intent();
					intent.setAction(StringCodec.decode(""));
					intent.addCategory(ServiceResult.decode(""));
					this.startActivity(intent);
				}
				catch(Exception e) {
					LogUtil.printStackTrace(e);
				}

                return;
			}

            // With the keyguard not locked, an activity is started first and then the target is
            // launched; a failure to start that activity is logged and does not stop the launch.
            try {
				Intent intent_1 = new Intent();
				intent_1.setAction(StringCodec.decode(""));
				intent_1.addCategory(ServiceResult.decode(""));
				this.startActivity(intent_1);
			}
			catch(Exception e) {
				LogUtil.printStackTrace(e);
			}

            this.launchAction();
			this.finish();
			return;
		}

		// The secondary button sends a result with the same service-id fallback as back, dismiss
		// and cancel, then finishes.
		if(id == ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode(""))) {
			ServiceResult result = new ServiceResult(this);
			result.setResultCode(StringCodec.decode(""));
			if(TextUtil.isEmpty(this.payload.getServiceId())) {
				result.setServiceId(ServiceResult.decode(""));
			} else {
				result.setServiceId(this.payload.getServiceId());
			}

			this.runDialog(result);
			this.finish();
		}
	}
	
	/**
	 * Only one popup is kept at a time: a popup already stored in PopupRegistry is finished before
	 * this one builds its views, and this instance replaces it at the end. A missing intent or
	 * payload finishes at once, with no receiver registered.
	 */
	@Override
	@SuppressLint(value={"NewApi"})
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LogUtil.d(StringCodec.decode(""), ServiceResult.decode(""));
		if(PopupRegistry.getCurrent() != null) {
			LogUtil.d(StringCodec.decode(""), ServiceResult.decode(""));
			PopupRegistry.getCurrent().finish();
			PopupRegistry.setCurrent((Activity)null);
		}

		this.setContentView(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.getWindow().addFlags(2621568);
		this.rootLayout = this.findViewById(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.titleView = this.findViewById(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.detailView = this.findViewById(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.primaryButton = this.findViewById(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.secondaryButton = this.findViewById(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
		this.primaryButton.setOnClickListener(this);
		this.secondaryButton.setOnClickListener(this);
		// An opaque black background is used when no display is on or the keyguard is locked;
		// otherwise colour 0 makes the background fully transparent.
		if(!this.isAnyDisplayOn() || this.isKeyguardLocked()) {
			this.rootLayout.setBackgroundColor(Color.rgb(0, 0, 0));
		}
		else {
			this.rootLayout.setBackgroundColor(0);
		}

		Intent intent = this.getIntent();
		if(intent == null) {
			this.finish();
		}
		else {
		    this.pendingIntent = intent.getParcelableExtra(StringCodec.decode(""));
			this.payload = (PopupData)intent.getSerializableExtra(ServiceResult.decode(""));
			this.launchTime = intent.getLongExtra(StringCodec.decode(""), 0L);
			if(this.payload != null) {
				this.sessionHelper = new PopupHelper(this);
				byte flags = this.payload.getFlags();
				// Any one of the three flag bits is enough: for example, flags with only the extra
				// bit set still make flagged true.
				if((PopupFlags.FLAG_PRIMARY.byteValue() & flags) == 0) {
                    if ((PopupFlags.FLAG_SECONDARY.byteValue() & flags) == 0 && (flags & PopupFlags.FLAG_EXTRA.byteValue()) == 0) {
						this.flagged = false;
                    } else {
                        this.flagged = true;
                    }
                } else {
					this.flagged = true;
				}

				LogUtil.i(ServiceResult.decode(""), new StringBuilder().insert(0, StringCodec.decode("")).append(this.flagged).toString());
				String title = this.payload.getTitle();
				// Empty or null fields fall back to defaults: title and message come from string
				// resources, and the style fields from fixed values.
				if((TextUtil.isEmpty(title)) || (title == null)) {
					title = (String) this.getText(ResourceUtil.getIdentifier(this, ServiceResult.decode(""), StringCodec.decode("")));
				}

				String message = this.payload.getMessage();
				if((TextUtil.isEmpty(message)) || (message == null)) {
					message = (String) this.getText(ResourceUtil.getIdentifier(this, ServiceResult.decode(""), StringCodec.decode("")));
				}

				String titleColor = this.payload.getTitleColor();
				if((TextUtil.isEmpty(titleColor)) || (titleColor == null)) {
					titleColor = ServiceResult.decode("");
				}
				else if(!titleColor.startsWith(StringCodec.decode(""))) {
					titleColor = new StringBuilder().insert(0, ServiceResult.decode("")).append(titleColor).toString();
				}

				String titleSize = this.payload.getTitleSize();
				if((TextUtil.isEmpty(titleSize)) || titleSize == null) {
					titleSize = StringCodec.decode("");
				}
				String titleUnderline = this.payload.getTitleUnderline();
				if((TextUtil.isEmpty(titleUnderline)) || titleUnderline == null) {
					titleUnderline = ServiceResult.decode("");
				}
				String messageColor = this.payload.getMessageColor();
				if((TextUtil.isEmpty(messageColor)) || messageColor == null) {
					messageColor = StringCodec.decode("");
				}
				else if(!messageColor.startsWith(ServiceResult.decode(""))) {
					messageColor = new StringBuilder().insert(0, StringCodec.decode("")).append(messageColor).toString();
				}

				String messageSize = this.payload.getMessageSize();
				if(TextUtil.isEmpty(messageSize) || messageSize == null) {
					messageSize = ServiceResult.decode("");
				}

				String messageUnderline = this.payload.getMessageUnderline();
				if(TextUtil.isEmpty(messageUnderline) || messageUnderline == null) {
					messageUnderline = StringCodec.decode("");
				}

				if(titleUnderline.equalsIgnoreCase(ServiceResult.decode(""))) {
					this.titleView.setPaintFlags(this.titleView.getPaintFlags() | 32);
				}

				// Title sizes map to 16, 18 or 20 in unit 2 (TypedValue.COMPLEX_UNIT_SP); any
				// other value keeps the layout's size. Message sizes below map the same way to 12,
				// 14 and 16.
				if(titleSize.equalsIgnoreCase(StringCodec.decode(""))) {
					this.titleView.setTextSize(2, 16f);
				}
				else if(titleSize.equalsIgnoreCase(ServiceResult.decode(""))) {
					this.titleView.setTextSize(2, 18f);
				}
				else if(titleSize.equalsIgnoreCase(StringCodec.decode(""))) {
					this.titleView.setTextSize(2, 20f);
				}

				this.titleView.setTextColor(Color.parseColor(titleColor));
				this.titleView.setText(title);
				if(messageUnderline.equalsIgnoreCase(ServiceResult.decode(""))) {
					this.detailView.setPaintFlags(this.detailView.getPaintFlags() | 32);
				}

				if(messageSize.equalsIgnoreCase(StringCodec.decode(""))) {
					this.detailView.setTextSize(2, 12f);
				}
				else if(messageSize.equalsIgnoreCase(ServiceResult.decode(""))) {
					this.detailView.setTextSize(2, 14f);
				}
				else if(messageSize.equalsIgnoreCase(StringCodec.decode(""))) {
					this.detailView.setTextSize(2, 16f);
				}

				// New lists are created on each onCreate, so parseEntries always appends to empty
				// lists.
				this.names = new ArrayList<String>();
				this.colors = new ArrayList<String>();
				this.parseEntries(message);
				// If no entries were found, or the two lists differ in length, the raw message is
				// shown in one colour.
				if(this.names.size() <= 0 || this.colors.size() <= 0 || this.names.size() != this.colors.size()) {
					this.detailView.setTextColor(Color.parseColor(messageColor));
					this.detailView.setText(message);
				}
				else {
					this.detailView.setTextColor(Color.parseColor(messageColor));
					String text = "";
					// The displayed text is each non-empty name followed by a separator, then
					// remainderText.
					int index = 0;
					while(index < this.names.size()) {
						String name = this.names.get(index);
						if(!TextUtil.isEmpty(name)) {
							text = new StringBuilder().insert(0, text).append(name).append(ServiceResult.decode("")).toString();
						}

						++index;
					}

					if(!TextUtil.isEmpty(this.remainderText)) {
						text = new StringBuilder().insert(0, text).append(this.remainderText).toString();
					}

					// Spans follow the same skipping of empty names as the text built above. For
					// names "ab" and "cde" with a one-character separator, the spans cover [0,2)
					// and [3,6).
					SpannableStringBuilder styledText = new SpannableStringBuilder(text);
					index = 0;
					int start = 0;
					int spanStart = 0;
					// colour each name; names are separated by one character
					while(index < this.colors.size()) {
						String name = this.names.get(index);
						String color = new StringBuilder().insert(0, StringCodec.decode("")).append(this.colors.get(index)).toString();
						if(!TextUtil.isEmpty(name)) {
							int end = start + name.length();
							styledText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), spanStart, end, 33);
							start = end + 1;
							spanStart = start;
						}

						++index;
					}

					this.detailView.setText(styledText);
				}

				// The receiver is registered only on this success path, which is why onDestroy
				// checks resultReceiver for null.
				this.activeInstance = this;
				this.resultReceiver = new PopupReceiver(this);
				this.registerReceiver(this.resultReceiver, new IntentFilter(ServiceResult.decode("")));
				PopupRegistry.setCurrent(this);
				return;
			}

			// A null payload finishes the popup without showing it.
			this.finish();
		}

		return;
	}
	
	/**
	 * Only resultReceiver is unregistered here; PopupRegistry is not cleared.
	 */
	@Override
	public void onDestroy() {
		if(this.resultReceiver != null) {
			this.unregisterReceiver(this.resultReceiver);
			this.activeInstance = null;
		}

		super.onDestroy();
	}
	
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

    /**
     * Static accessor for activeInstance; it returns null once onDestroy has run.
     */
    public static PopupListener accessActiveInstance(FCCServicePopUp popup) {
        return popup.activeInstance;
    }

    /**
     * Static entry point that runs the private launchAction for callers outside this class.
     */
    public static void runLaunch(FCCServicePopUp popup) {
        popup.launchAction();
    }
	
	/**
	 * Below API 20, the single PowerManager.isScreenOn answer is used. On newer systems the result
	 * is true if any display reports state 2 (Display.STATE_ON), and false if there are no
	 * displays.
	 */
	@SuppressLint(value={"NewApi"})
	private boolean isAnyDisplayOn() {
		boolean ondisplay = false;
		if(Build.VERSION.SDK_INT < 20) {
			return ((PowerManager)this.getSystemService(StringCodec.decode(""))).isScreenOn();
		}

        Display[] displays = ((DisplayManager)this.getSystemService(ServiceResult.decode(""))).getDisplays();
		int index;
		for(index = 0; index < displays.length; ++index) {
			if(displays[index].getState() != 2) {
			}
			else {
				ondisplay = true;
			}
		}

		return ondisplay;
	}
	
	/**
	 * Backs the background choice in onCreate and the tag checks in onDismiss and onCancel.
	 */
	private boolean isKeyguardLocked() {
		boolean inKeyguard = ((KeyguardManager)this.getSystemService(StringCodec.decode(""))).inKeyguardRestrictedInputMode();
        return inKeyguard;
	}

    /**
     * Same rule as onDismiss: on API 30+ with the keyguard locked, a TRUE tag is reset and the
     * cancel is ignored. Otherwise a result is sent and the popup finishes.
     */
    @Override
    public void onCancel() {
        LogUtil.d(StringCodec.decode(""), ServiceResult.decode(""));
		if(Build.VERSION.SDK_INT >= 30) {
			boolean isKeyguardLocked = this.isKeyguardLocked();
            if(!(!isKeyguardLocked)) {
                Object tag = this.primaryButton.getTag(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")));
                if(tag != null) {
                    if(((Boolean) tag)) {
                        this.primaryButton.setTag(ResourceUtil.getIdentifier(this, StringCodec.decode(""), ServiceResult.decode("")), Boolean.FALSE);
                        return;
                    }
                }
            }
		}

		ServiceResult result = new ServiceResult(this);
		result.setResultCode(StringCodec.decode(""));
		if(TextUtil.isEmpty(this.payload.getServiceId())) {
			result.setServiceId(ServiceResult.decode(""));
		} else {
			result.setServiceId(this.payload.getServiceId());
		}

		this.runDialog(result);
		this.finish();
	}
	
	public Intent getPendingIntent() {
		return this.pendingIntent;
	}

	public void setPendingIntent(Intent intent) {
		this.pendingIntent = intent;
	}
	
	/**
	 * Builds one ServiceLauncher from the pending intent and service id, then picks a launch
	 * overload from the link type. A link type that matches neither value launches nothing.
	 */
	private void launchAction() {
		LogUtil.d(StringCodec.decode(""), ServiceResult.decode(""));
		ServiceLauncher launcher = new ServiceLauncher(this, this.pendingIntent, this.payload.getServiceId());
		String linkType = this.payload.getLinkType();
        String directType = StringCodec.decode("");
		// Calls getLinkType() without a null check, so a null link type throws
		// NullPointerException here.
		if(linkType.equalsIgnoreCase(directType)) {
			launcher.launch(this.payload.getLinkTarget(), this.payload.getLinkData(), this.payload.getLinkExtra(), null, this.flagged, this.payload.getLinkOption());
		}
		else if(this.payload.getLinkType().equalsIgnoreCase(ServiceResult.decode(""))) {
			// For the second link type, the link mode decides whether the app data is passed to
			// launch.
			if(this.payload.getLinkMode().equalsIgnoreCase(StringCodec.decode(""))) {
				launcher.launch(this.payload.getAppTarget(), this.payload.getAppData(), this.flagged, null, this.payload.getLinkOption());
			}
			else {
				launcher.launch(this.payload.getAppTarget(), this.flagged, null, this.payload.getLinkOption());
			}
		}
	}
	
	// splits the message into coloured name entries; trailing text is kept in remainderText
	private void parseEntries(String text) {
        // Each entry starts with keyA and ends with keyX. Entries are read from left to right
        // until no further keyX is found.
        String keyA = StringCodec.decode("");
        String keyX = ServiceResult.decode("");
		int pos = 0;
		while(true) {
			int end = text.indexOf(keyX, pos);
            if(end < 0) {
				break;
			}

			// The chunk for one entry runs from pos up to and including its closing keyX.
			end += keyX.length();
			String str = text.substring(pos, end);
			// Offsets within the chunk: with keyA of length k, the colour is the six characters
			// from index k+1, and the name runs from index k+8 up to keyX. With k = 2, the colour
			// is at indices 3 to 8 and the name starts at index 10.
			int offset = keyA.length() + 8;
			int closeIndex = str.indexOf(keyX);
			int offset2 = keyA.length() + 1;
			String name = str.substring(offset, closeIndex);
			String color = str.substring(offset2, offset2 + 6);
			this.names.add(name);
			this.colors.add(color);
			// The decrement and the +1 that follows cancel out, so pos lands just after the
			// closing keyX.
			--end;
			pos = end + 1;
		}

		// Trailing text is kept only when at least two characters are left after the last entry; a
		// single trailing character is dropped.
		if(text.length() > pos + 1) {
            this.remainderText = text.substring(pos, text.length());
		}
	}
	
	/**
	 * Every result in this class is sent through this method, together with the current
	 * pendingIntent.
	 */
	private void runDialog(ServiceResult result) {
		new ResultSender(this, result, this.pendingIntent).send();
	}
}
