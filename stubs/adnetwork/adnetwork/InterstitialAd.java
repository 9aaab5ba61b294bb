/*
 * Stand-in for the ad network's full-screen (interstitial) ad, which can't be had here. Shown, it
 * covers the screen with a placeholder that says it is an ad, and a close button; touching the
 * placeholder reports a click to the listener.
 */
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {

	public interface AdListener {
		void onAdClicked();
	}

	private final Activity activity;
	private AdListener listener;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView ad = new TextView(activity);
		ad.setText("Advertisement (placeholder)");
		ad.setTextColor(Color.WHITE);
		ad.setTextSize(24);
		ad.setGravity(Gravity.CENTER);
		ad.setBackgroundColor(0xFF455A64);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClicked();
				}
			}
		});

		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(layout);
		dialog.show();
	}
}
