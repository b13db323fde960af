/*
 * Base Android dialog for exit ads that builds its content view in code and leaves the ad body,
 * the shown and hidden hooks and button handling to subclasses. onCreate chooses image or text
 * buttons and the title style from the theme. initLayout then creates a vertical layout, passes it
 * to fillContent and shows the contentLayout field. Both button rows send clicks through one
 * listener, which reads the button tag and calls onButtonClicked. Results reach the GarriDor
 * dialog listener through dismissWithResult, which forwards only its first call; failures while
 * building report result 101 and close the dialog.
 */
package com.co.garridor.sdk.exit.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.banner.view.web.WebBannerView;
import com.co.garridor.sdk.common.view.ButtonDrawables;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.util.BitmapLoader;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.AdLogger;

public abstract class BaseExitDialog extends Dialog{

	/**
	 * Tags set on the OK and cancel buttons; buttonClickListener passes them to onButtonClicked,
	 * so subclasses compare the clicked type against these values.
	 */
	protected final String okButtonTag = "okbtn";
	protected final String cancelButtonTag = "cancelbtn";
	/**
	 * Read by createButton, so onCreate must set it before initLayout builds any buttons.
	 */
	protected boolean useImageButtons = false;

	protected int adType;
	protected int themeId;
	protected Context context;
	protected int requestedOrientation;
	private boolean showTitleText = false;
	protected WebBannerView webView;
	protected RelativeLayout rootLayout;
	protected float dialogHeight;
	protected AdBasicDTO adData;
	private GarriDor.GarriDorDialogListener dialogListener;
	/**
	 * Set by the first dismissWithResult call so that later calls do not notify the listener
	 * again.
	 */
	private boolean ignoreDismiss = false;
	protected int deviceType;
	protected float screenWidth;
	protected LinearLayout contentLayout;

	/**
	 * Only stores the arguments; layout work waits for onCreate. setCancelable(false) stops the
	 * back key from cancelling the dialog.
	 */
	public BaseExitDialog(final Context context, final AdBasicDTO adData, final int type, final int theme, final int requestedOrientation) {
		super(context, theme);

		AdLogger.logDebug("Dialog Create");
		themeId = theme;
		this.context = context;
		adType = type;
		this.adData = adData;
		this.requestedOrientation = requestedOrientation;

		setCancelable(false);
	}

	protected abstract void onShown();

	protected abstract void onHidden();

	public void setDialogListener(GarriDor.GarriDorDialogListener listener){
		dialogListener = listener;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		AdLogger.logDebug("onAttachedToWindow");
		onShown();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AdLogger.logDebug("onDetachedFromWindow");

		// Exceptions from onHidden or from removing views are discarded so detaching always
		// completes; clearing contentLayout drops the ad views it holds.
		try{
			onHidden();
			if(contentLayout != null){
				contentLayout.removeAllViews();
			}
		} catch(Exception e){
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdLogger.logDebug("dialog create");
		try {
			// parseInt("12") gives 12, which is not below 8, so the result depends only on the
			// theme: image buttons for every theme except Theme_Material_Light_Dialog.
			useImageButtons = (Integer.parseInt("12")) < 8 ? false : themeId == android.R.style.Theme_Material_Light_Dialog ? false : true;
			deviceType = DeviceUtil.getDeviceType(context);
			screenWidth = DeviceUtil.getScreenWidth(context);
			// 16:9 height taken from the screen width, e.g. 1080 / 16 * 9 = 607.5.
			dialogHeight = ((screenWidth / 16) * 9);

			AdLogger.info("sdk version : 12");
			// requestWindowFeature must run before any content is set, which is why both branches
			// come before initLayout.
			if(useImageButtons){
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				if(DeviceUtil.isTitleTextType(deviceType)){
					showTitleText = true;
				}
			} else{
				// use simple dialogs
				if(DeviceUtil.isNoTitleType(deviceType)){
					requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
			}

			initLayout();
		} catch (Exception e) {
			AdLogger.logException(e);
			dismissWithResult(101);
			this.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// set background color of the dialog
			if(themeId == android.R.style.Theme_Dialog) {
				getWindow().setBackgroundDrawableResource(android.R.color.white);
			}

			// Same constant check as in onCreate. Because 12 >= 8, the dark gray background
			// applies before Lollipop on every theme, and from Lollipop on for any theme other
			// than Theme_Material_Light_Dialog. A null contentLayout throws here, and the catch
			// turns that into result 101.
			final boolean supportsImageButtons = (Integer.parseInt("12")) >= 8;
			final boolean buggySdk = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
			final boolean dialogThemeLight = themeId == android.R.style.Theme_Material_Light_Dialog;
			if (supportsImageButtons && (buggySdk || !dialogThemeLight)) {
				contentLayout.setBackgroundColor(Color.DKGRAY);
			}
		} catch(Exception e) {
			AdLogger.logException(e);
			dismissWithResult(101);
			this.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hands the orientation captured in the constructor to DeviceUtil each time the dialog
		// stops.
		DeviceUtil.onDialogStop(context, requestedOrientation);
	}

	protected void initLayout(){
		AdLogger.info("dialogViewType : " + getTypeName(adType));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(linearParams);

		// setContentView shows the contentLayout field, not the layout passed to fillContent, so
		// fillContent has to leave that field pointing at the view to display.
		fillContent(createContentLayout());

		setContentView(contentLayout);
	}

	protected abstract void fillContent(LinearLayout contentsView);

	protected LinearLayout createContentLayout(){
		final LinearLayout res = new LinearLayout(context);
		res.setOrientation(LinearLayout.VERTICAL);
		res.setGravity(Gravity.CENTER_VERTICAL);
		res.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return res;
	}

	/**
	 * Cancel is added first, so it sits on the left. Both buttons get weight 1 from createButton,
	 * which splits the row evenly.
	 */
	protected LinearLayout createTextButtons() {
		LinearLayout res = new LinearLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 0, 0);

		res.setOrientation(LinearLayout.HORIZONTAL);

		String btnTextLeft = "취소";
		String btnTextRight = "종료";

		Button btnOK = createButton(btnTextRight);
		Button btnCancel = createButton(btnTextLeft);
		btnOK.setTag(okButtonTag);
		btnOK.setOnClickListener(buttonClickListener);
		btnCancel.setTag(cancelButtonTag);
		btnCancel.setOnClickListener(buttonClickListener);

		res.addView(btnCancel);
		res.addView(btnOK);
		res.setLayoutParams(param);
		return res;
	}

	/**
	 * Passes image file names to createButton, which loads them as bitmaps only when
	 * useImageButtons is true; otherwise the names become the button text. The row is 44dp tall
	 * with 2dp margins.
	 */
	protected LinearLayout createImageButtons(){
		LinearLayout res = new LinearLayout(context);
		int m = DeviceUtil.dpToPx(context, 2);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dpToPx(context, 44));
		param.setMargins(m, m, m, m);
		res.setOrientation(LinearLayout.HORIZONTAL);


		String finishButtonImage = "btn_finish.png";
		String cancelButtonImage = "btn_cancel.png";

		android.widget.Button btnOK = createButton(finishButtonImage);
		android.widget.Button btnCancel = createButton(cancelButtonImage);
		btnOK.setTag(okButtonTag);
		btnOK.setOnClickListener(buttonClickListener);
		btnCancel.setTag(cancelButtonTag);
		btnCancel.setOnClickListener(buttonClickListener);

		res.addView(btnCancel);
		res.addView(btnOK);
		res.setLayoutParams(param);
		return res;
	}

	protected View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// A tag that is not a String makes the cast throw; the exception is logged and no
				// callback runs.
				String tag = (String) v.getTag();
				onButtonClicked(tag);
			} catch (Exception e) {
				AdLogger.logException(e);
			}
		}
	};

	protected void styleTitle(LinearLayout contentsBannerView) {
		if(showTitleText) {
			// add title text to the given layout
			LinearLayout titleLayout = createTitleLayout();
			contentsBannerView.addView(titleLayout);
		}

		// Looks up the window's own title view. findViewById returns null when no such view
		// exists, and then the styling is skipped.
		TextView dialogTitleView = (TextView)findViewById(android.R.id.title);

		if(dialogTitleView != null){
			dialogTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				int p = DeviceUtil.dpToPx(context, 20);
				dialogTitleView.setTextColor(themeId == android.R.style.Theme_Material_Light_Dialog ? Color.BLACK : Color.WHITE);
				dialogTitleView.setPadding(p, p, p, p);
			}else{
				dialogTitleView.setTextColor(Color.parseColor("#33b5e5"));
			}

		}
	}

	/**
	 * Synchronized with the flag so only the first of several calls, even from different threads,
	 * reaches the listener. For example, a 101 from a failed onCreate followed by a button result
	 * leaves only 101 delivered.
	 */
	protected synchronized void dismissWithResult(int result){
		AdLogger.info("isIgnore : " + ignoreDismiss);
		if(!ignoreDismiss){
			ignoreDismiss = true;
			notifyButtonSelected(result);
		}
	}

	protected void notifyButtonSelected(int result){
		if(dialogListener != null){
			dialogListener.onDismissSelectedButton(result);
		}
	};

	protected abstract void onButtonClicked(String type);

	/**
	 * Used only for the log line in initLayout; 2 and 3 share a name, and any other value gives
	 * "ERROR".
	 */
	protected String getTypeName(int type){
		String res = "";

		switch (type){
			case 1:				res = "TYPE_EXITDIALOG";			break;
			case 5:				res = "TYPE_VIDEO";					break;
			case 2:
			case 3:
				res = "TYPE_EXTERNAL_WEB_AD";
				break;
			default:			res = "ERROR";						break;
		}
		return res;

	}

	/**
	 * Builds a 44dp-high row holding the question text, indented 25dp from the left; styleTitle
	 * adds it only when showTitleText is set.
	 */
	private LinearLayout createTitleLayout() {
		int side = DeviceUtil.dpToPx(context, 25);
		int height = DeviceUtil.dpToPx(context, 44);

		LinearLayout tempLayout = new LinearLayout(context);
		tempLayout.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams rll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rll.weight = 11;
		TextView tv;

		LinearLayout eastLayout;

		eastLayout = new LinearLayout(context);
		eastLayout.setLayoutParams(rll);
		eastLayout.setPadding(side, 0, 0, 0);

		tv = new TextView(context);
		tv.setTextColor(Color.rgb(204, 204, 204));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setText("종료 하시겠습니까?");

		eastLayout.addView(tv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		tempLayout.addView(eastLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

		return tempLayout;
	}

	@SuppressLint("NewApi")
	private Button createButton(String text){
		Button res = new Button(context);
		res.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		if(useImageButtons){
			Bitmap bmp = BitmapLoader.loadBitmap(text);
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
			// setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				res.setBackground(bd);
			}else{
				res.setBackgroundDrawable(bd);
			}
		}else{
			// use simple text buttons
			res.setText(text);

			try {
				res.setTextColor(Color.BLACK);
			} catch(Exception e) {
				AdLogger.logException(e);
			}

			// flat text buttons (android 5.0)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				try {
					if(text.equals("취소")) res.setTextColor(Color.parseColor("#CF4B4F"));					//cancel
					else if(text.equals("종료")) res.setTextColor(Color.parseColor("#6E6E6E"));	//finish
					else res.setTextColor(Color.parseColor("#2962FF"));

				} catch(Exception e) {
					AdLogger.logException(e);
				}

				res.setBackground(ButtonDrawables.createStateListDrawable(Color.TRANSPARENT, Color.GRAY));
			} else {
				// legacy background
				try {
					res.setTextColor(Color.BLACK);
				} catch(Exception e) {
					AdLogger.logException(e);
				}

				StateListDrawable d = ButtonDrawables.createStateListDrawable(Color.WHITE, Color.GRAY);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					res.setBackground(d);
				}else{ // < 4.1
					res.setBackgroundDrawable(d);
				}
			}
		}

		return res;
	}
}
