/*
 * Swaps the image ad view for a vertical box: the icon on top, taking all spare height, then the
 * app name and description as white centred text.
 */
package com.co.garridor.sdk.exit.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.ImageLoader2;

/** The exit dialog of an app ad (view type 5): its icon, name and description above the buttons. */
public class ExitVideoDialog extends ExitBasicDialog {

	public ExitVideoDialog(Activity activity, AdBasicDTO adData, int type, int style, int orientation) {
		super(activity, adData, type, style, orientation);
	}

	@Override
	protected View createAdView() {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		// Without an icon the ImageView stays empty but still fills the weighted space.
		if (adData.getIconImage() != null) icon.setImageBitmap(new ImageLoader2(context).loadBitmap(adData.getIconImage().getImage()));
		box.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Unlike GarriDorActivity, null or empty texts still get a TextView, so a missing
		// description leaves a blank line.
		for (String text : new String[]{adData.getAppName(), adData.getDescription()}) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextColor(Color.WHITE);
			tv.setGravity(Gravity.CENTER);
			box.addView(tv);
		}
		return box;
	}
}
