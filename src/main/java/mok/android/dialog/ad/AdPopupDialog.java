/*
 * Builds the exit ad dialog entirely in code: a vertical layout with a Picasso-loaded image over a
 * row of two equal-width buttons. Every tap dismisses the dialog first and then acts.
 */
package mok.android.dialog.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import mok.android.MainActivity;
import mok.android.R;

/**
 * The exit ad: the ad image (ctvUrl) with "exit" and "cancel". Tapping the image opens clickUrl,
 * in the browser when outYsno is "Y", else in the shell's web view. Exit closes the activity.
 */
public class AdPopupDialog extends Dialog {

	public AdPopupDialog(final Activity activity, String ctvUrl, final String clickUrl, final String outYsno) {
		super(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		// Picasso loads asynchronously, so the dialog can show before the image arrives;
		// adjustViewBounds keeps the image's aspect ratio.
		Picasso.get().load(ctvUrl).into(image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Only MainActivity has loadUrl, so any other host activity sends the link to the
				// browser. For example, outYsno "N" shown over another activity still opens the
				// browser.
				if ("Y".equals(outYsno) || !(activity instanceof MainActivity)) {
					try {
						// If no app can open the URL, the tap only closes the dialog.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
					} catch (ActivityNotFoundException ignored) {
					}
				} else {
					((MainActivity) activity).loadUrl(clickUrl);
				}
			}
		});
		layout.addView(image);
		LinearLayout buttons = new LinearLayout(activity);
		Button exit = new Button(activity);
		exit.setText(R.string.button_exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				activity.finish();
			}
		});
		Button cancel = new Button(activity);
		cancel.setText(R.string.button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Zero width with weight 1 splits the row evenly between exit and cancel.
		buttons.addView(exit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);
		setContentView(layout);
	}
}
