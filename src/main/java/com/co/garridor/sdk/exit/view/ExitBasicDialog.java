/*
 * Fills the base dialog's content area from top to bottom: title style, the ad view, then image or
 * text buttons. Subclasses swap the ad view and its height through createAdView and adHeight. Each
 * reported show counts an exit impression. A button click reports exit or cancel and then
 * dismisses.
 */
package com.co.garridor.sdk.exit.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.AdValidator;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.ImageLoader2;

/**
 * The exit dialog of an image ad: the ad (a click opens its landing page) above the cancel and
 * exit buttons, whose choice goes to the caller's GarriDorDialogListener.
 */
public class ExitBasicDialog extends BaseExitDialog {

	public ExitBasicDialog(Activity activity, AdBasicDTO adData, int type, int style, int orientation) {
		super(activity, adData, type, style, orientation);
	}

	@Override
	protected void fillContent(LinearLayout contentsView) {
		contentLayout = contentsView;
		styleTitle(contentsView);
		View ad = createAdView();
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DeviceUtil.openUrl(context, adData.getLandingUrl());
			}
		});
		// adHeight is read while the dialog is being filled; here it is the whole dialog height,
		// while the web subclass uses two thirds of the screen.
		contentsView.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adHeight()));
		contentsView.addView(useImageButtons ? createImageButtons() : createTextButtons());
	}

	protected View createAdView() {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(new ImageLoader2(context).loadBitmap(adData.getImage()));
		return image;
	}

	protected int adHeight() {
		return (int) dialogHeight;
	}

	@Override
	protected void onShown() {
		// Counts an exit impression each time the base dialog reports a show.
		AdValidator.getInstance().increaseFrequency(context, adData, "exit");
	}

	@Override
	protected void onHidden() {
	}

	@Override
	protected void onButtonClicked(String type) {
		// Only the ok tag maps to BUTTON_EXIT; any other tag, known or not, counts as cancel.
		dismissWithResult(okButtonTag.equals(type) ? GarriDor.GarriDorDialogListener.BUTTON_EXIT
				: GarriDor.GarriDorDialogListener.BUTTON_CANCEL);
		dismiss();
	}
}
