/*
 * Shows an exit advertisement, as a dialog or a full-screen window, picked from cached ad data,
 * and reports the outcome through GarriDorListener.onResultExitDialog. The public show methods
 * wrap everything in catch-all handlers. showExitDialog checks preconditions, then copies and
 * filters the ad list and picks one ad. showByViewType sends that ad to one of three show methods,
 * which build the dialog through createDialog and resolveTheme. Those methods return 1 for failure
 * or 4 when a dialog is up, and notifyResult reports at once only for codes other than 4. The
 * static showing flag blocks overlapping attempts and is cleared on failure paths, on dismissal
 * and on the default button case.
 */
package com.co.garridor.sdk.exit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.co.garridor.sdk.api.GarriDor;
import com.co.garridor.sdk.exit.data.ExitAdData;
import com.co.garridor.sdk.exit.view.BaseExitDialog;
import com.co.garridor.sdk.exit.view.ExitAdContainer;
import com.co.garridor.sdk.exit.view.ExitBasicDialog;
import com.co.garridor.sdk.exit.view.ExitPromoDialog;
import com.co.garridor.sdk.exit.view.ExitVideoDialog;
import com.co.garridor.sdk.interstitial.InterstitialAdHelper;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.AdDataManager;
import com.co.garridor.sdk.util.AdEventReporter;
import com.co.garridor.sdk.util.DeviceUtil;
import com.co.garridor.sdk.util.AdLogger;

import java.util.ArrayList;

/**
 * Shows the exit advertisement dialog and reports its result to the listener.
 */
public class ExitAdHelper {
    /**
     * Copy of the candidate list after filtering in the latest showExitDialog call, taken before
     * selectAd receives the working list.
     */
    public static ArrayList<AdBasicDTO> recentAds;
    /**
     * Set once showExitDialog passes canShow, and kept until a failure, a dismissal or a default
     * button press clears it; canShow refuses any new attempt while it is set.
     */
    public static boolean showing = false;
    /**
     * Created lazily with the activity of the first exit attempt and reused by every later call.
     */
    private static  AdDataManager adLoader;
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that first
     * initializes this class; deferred re-shows and follow-up ads run there.
     */
    private static Handler handler = new Handler();

    /**
     * Uses style -1, so resolveTheme picks the default theme. Any Exception or Error is reported
     * as a failure with code 1 and reason 1.
     */
    public static void show(Activity activity, final GarriDor.GarriDorListener listener, final GarriDor.GarriDorDialogListener dialogListener,
                            final DialogInterface.OnDismissListener dismissListener) {
        try {
            showExitDialog(activity, listener, dialogListener, dismissListener, -1);
        } catch(Exception e) {
            AdLogger.logException(e);
            sendFailure(activity, 1, 1, listener);
        } catch(Error e) {
            AdLogger.logException(e);
            sendFailure(activity, 1, 1, listener);
        }
    }

    /**
     * Returns an embeddable view instead of a dialog, bypassing canShow, the showing flag and the
     * ad filtering done in showExitDialog.
     */
    public static LinearLayout createExitView(Activity activity, final GarriDor.GarriDorListener listener) {
        return new ExitAdContainer(activity, listener);
    }

    /**
     * Same failure handling as show, but passes the caller's style; canShow accepts a positive
     * style only on Lollipop or later and only as one of the two Material dialog themes.
     */
    public static void showWithStyle(Activity activity, final int style, final GarriDor.GarriDorListener listener, final GarriDor.GarriDorDialogListener dialogListener,
                                     final DialogInterface.OnDismissListener dismissListener) {
        try {
            showExitDialog(activity, listener, dialogListener, dismissListener, style);
        } catch(Exception e) {
            AdLogger.logException(e);
            sendFailure(activity, 1, 1, listener);
        } catch(Error e) {
            AdLogger.logException(e);
            sendFailure(activity, 1, 1, listener);
        }
    }

    /**
     * Runs every check instead of returning early, so each failed condition logs its own message;
     * zero and negative styles skip the theme checks. Example: style -1 passes on any API level as
     * long as nothing is showing.
     */
    private static boolean canShow(Activity activity, int style) {
        boolean result = true;

        if (showing) result = false;

        if (!(activity instanceof Activity)) {
            Log.e("GarriDor", "\ub2e4\uc774\uc5bc\ub85c\uadf8\ub294 \uc561\ud2f0\ube44\ud2f0\uc5d0\uc11c\ub9cc \uc2e4\ud589\ub429\ub2c8\ub2e4.");
            result = false;
        }

        if (style > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Log.e("GarriDor", "showExitDialogForMaterial() \uba54\uc11c\ub4dc\ub294 lollipop \uc774\uc0c1\uc5d0\uc11c\ub9cc \uc9c0\uc6d0\ub429\ub2c8\ub2e4.");
                result = false;
            }

            if (style != android.R.style.Theme_Material_Dialog &&
                    style != android.R.style.Theme_Material_Light_Dialog) {
                Log.e("GarriDor", "\ud14c\ub9c8\ub294 Theme_Material_Dialog / Theme_Material_Light_Dialog \ub9cc \uc9c0\uc6d0\ub429\ub2c8\ub2e4.");
                result = false;
            }
        }

        return result;
    }

    /**
     * resultCode goes to the listener as its second argument, and reason goes only to the event
     * report.
     */
    private static void sendFailure(Context context, int resultCode, int reason, final GarriDor.GarriDorListener listener) {
        // showing is cleared before the listener runs, so the listener may start a new attempt
        // from inside its callback.
        reportReason(context, reason);

        // A null listener only skips the callback; the event report has already been sent.
        if (listener != null) {
            listener.onResultExitDialog(false, resultCode);
        }
    }

    private static void reportReason(Context context, int reason) {
        showing = false;

        // A fresh DTO carries only view type 3 and the reason code to the event reporter.
        AdBasicDTO reasonDto = new AdBasicDTO();
        reasonDto.setViewType(3);
        reasonDto.setReason(reason);
        AdEventReporter.report(context, reasonDto);
    }

    private static void showExitDialog(Activity activity, final GarriDor.GarriDorListener listener, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, int style) {
        // A rejected call returns silently, without notifying the listener and without touching
        // showing.
        if (!canShow(activity, style)) return;

        // Set before any loading so a re-entrant call is refused; every failure branch below
        // resets it through sendFailure.
        showing = true;

        if (adLoader == null) adLoader = new AdDataManager(activity);
        ExitAdData exitAdData = adLoader.getExitAdData();
        // Works on a shallow copy, so the in-place filtering below does not shrink the list held
        // by the ad data.
        ArrayList<AdBasicDTO> currentAds = (ArrayList)exitAdData.getAdList().clone();

        if ((exitAdData == null) || (currentAds == null) || (currentAds.isEmpty())) {
            AdLogger.logError("model data is null or 0");

            sendFailure(activity, 1, 1, listener);
            return;
        }

        // Checked before filtering, and reported with code 3 and reason 2, unlike the
        // empty-after-filter case.
        if (InterstitialAdHelper.isAllInstalledNonExecutable(activity, currentAds)) {
            sendFailure(activity, 3, 2, listener);
            return;
        }

        InterstitialAdHelper.filterValidAds(activity, currentAds);

        InterstitialAdHelper.removeNotShownToday(activity, "notShowExitIds", currentAds);

        // Code 1 with reason 2 separates the case where everything was filtered out from the
        // all-installed case above, which uses code 3.
        if (currentAds.isEmpty()) {
            sendFailure(activity, 1, 2, listener);
            return;
        }

        recentAds = new ArrayList<AdBasicDTO>();
        recentAds = (ArrayList)currentAds.clone();

        // selectAd gets the working list while recentAds holds its own clone, so changes selectAd
        // makes to its list do not reach recentAds.
        AdBasicDTO info = InterstitialAdHelper.selectAd(activity, currentAds, exitAdData.getSelectionPolicy());

        if (info != null) {
            final int result = showByViewType(activity, info, listener, dialogListener, dismissListener, style);

            // A result of 4 means a dialog is on screen, and its outcome arrives later through the
            // dialog callbacks.
            notifyResult(listener, result);
        } else {
            sendFailure(activity, 1, 1, listener);
        }
    }

    private static void notifyResult(final GarriDor.GarriDorListener listener, int result) {
        switch(result) {
            case 4:
                // the dialog is showing; its result is reported later
                break;
            default:
                // Reports success only for 99; any other code, such as 1 from a failed show, is
                // reported as false with that code. The listener must be non-null here, and unlike
                // sendFailure no event report is sent.
                listener.onResultExitDialog(result != 1 && result == 99, result);
        }
    }

    /**
     * View type 3 goes to showWithButtons with resource type 2, view type 5 goes to showDialog
     * with 5, and any other value goes to showInterstitial with 1.
     */
    private static int showByViewType(final Activity activity, final AdBasicDTO info, final GarriDor.GarriDorListener listener, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, int style) {
        int result = 1;

        AdLogger.logDebug("info.getId() = " + info.getId());
        AdLogger.logDebug("info.getViewType() = " + info.getViewType());

        switch (info.getViewType()) {
            case 3 :
                result = showWithButtons(activity, info, 2, dialogListener, dismissListener, listener, style);
                break;
            case 5 :
                result = showDialog(activity, info,
                        5, dialogListener, dismissListener, listener, style);

                break;
            default :
                result = showInterstitial(activity, info, 1, dialogListener, dismissListener, listener, style);
        }
        return result;
    }


    /**
     * Picks the dialog class from the ad's view type with the same mapping as showByViewType,
     * passing the resolved theme and the activity's requested orientation.
     */
    private static BaseExitDialog createDialog(final Activity activity, final AdBasicDTO info, final int resType, int style) {
        int orientation = activity.getRequestedOrientation();
        int deviceType = DeviceUtil.getDeviceType(activity);

        final BaseExitDialog dialog;
        style = resolveTheme(activity, deviceType, style);

        switch (info.getViewType()) {
            case 3 :
                dialog = new ExitPromoDialog(activity, info, 2, style, orientation);
                break;
            case 5 :
                dialog = new ExitVideoDialog(activity, info, 5, style, orientation);
                break;
            default :
                dialog = new ExitBasicDialog(activity, info, 1, style, orientation);
                break;
        }

        // Only dialog-type devices get a title, and its text is fixed.
        if (DeviceUtil.isDialogType(deviceType)) {
            dialog.setTitle("\uc885\ub8cc \ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?");
        }

        return dialog;
    }

    /**
     * On Lollipop and later a negative style becomes Theme_Material_Dialog and any other value
     * passes through. Below Lollipop the incoming style is ignored, and the theme follows the API
     * level and the device type. Example: style -1 on API 19 with a full-screen device type yields
     * Theme_Translucent_NoTitleBar.
     */
    private static int resolveTheme(final Activity activity, int deviceType, int style) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (style < 0) {
                style = android.R.style.Theme_Material_Dialog;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (DeviceUtil.isDialogType(deviceType)) {
                // One specific package name gets the dark Holo dialog theme; every other package
                // gets the light one.
                if (activity.getPackageName().equals("com.sspgr.fo3assistfree")) {
                    style = android.R.style.Theme_Holo_Dialog;
                } else {
                    style = android.R.style.Theme_Holo_Light_Dialog;
                }
            } else if (DeviceUtil.isFullScreenType(deviceType)) {
                style = android.R.style.Theme_Translucent_NoTitleBar;
            } else {
                style = android.R.style.Theme_Light_NoTitleBar;
            }
        } else {
            if (DeviceUtil.isDialogType(deviceType)) {
                style = android.R.style.Theme_Dialog;
            } else if (DeviceUtil.isFullScreenType(deviceType)) {
                style = android.R.style.Theme_Light_NoTitleBar;
            } else {
                style = android.R.style.Theme_Light_NoTitleBar;
            }
        }

        return style;
    }


    /**
     * Fails with 1 before building anything when the ad image cannot be loaded, clearing showing
     * here because no sendFailure follows; notifyResult then reports false with code 1.
     */
    private static int showInterstitial(final Activity activity, final AdBasicDTO info, final int resType, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, final GarriDor.GarriDorListener listener, int style) {
        int result = 1;
        if (!InterstitialAdHelper.isImageLoadable(activity, info)) {
            showing = false;
            return result;
        }
        try {
            final BaseExitDialog dialog = createDialog(activity, info, resType, style);
            dialog.setDialogListener(dialogListener);
            // Wrapping the caller's dismiss listener lets showing be cleared before it runs;
            // dismissListener must be non-null.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showing = false;
                    dismissListener.onDismiss(dialog);
                }
            });
            // A finishing activity cannot host the dialog, so the call fails with 1 instead of
            // showing it.
            if (!activity.isFinishing()) {
                dialog.show();
                applyLayoutParams(activity, dialog);
                result = 4;
            } else {
                showing = false;
            }
        } catch(Exception e) {
            AdLogger.logException(e);
            showing = false;
        } catch(Error e) {
            AdLogger.logException(e);
            showing = false;
        }

        return result;
    }

    /**
     * Same sequence as showInterstitial, minus the image-loadability check; it handles view type
     * 5.
     */
    private static int showDialog(final Activity activity, final AdBasicDTO info, final int resType, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, final GarriDor.GarriDorListener listener, int style) {
        int result = 1;

        try {

            final BaseExitDialog dialog = createDialog(activity, info, resType, style);

            dialog.setDialogListener(dialogListener);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showing = false;
                    dismissListener.onDismiss(dialog);
                }
            });

            if (!activity.isFinishing()) {
                dialog.show();
                applyLayoutParams(activity, dialog);
                result = 4;
            } else {
                showing = false;
            }

        } catch(Exception e) {
            AdLogger.logException(e);
            showing = false;
        } catch(Error e) {
            AdLogger.logException(e);
            showing = false;
        }

        return result;
    }

    public abstract static class ExitDialogListener implements GarriDor.GarriDorDialogListener {
    }

    /**
     * Dialog-type devices get a width 20dp narrower than the screen, full-screen types a height
     * 50dp shorter, and other types keep the window's current size. Example: a 1080 px wide screen
     * at 3 px per dp gives a dialog width of 1080 - 60 = 1020 px.
     */
    private static void applyLayoutParams(Activity activity, BaseExitDialog dialog) {
        boolean isLandscape = DeviceUtil.isLandscape(activity);
        int deviceType = DeviceUtil.getDeviceType(activity);

        DeviceUtil.applyOrientation(activity, isLandscape);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        if (DeviceUtil.isDialogType(deviceType)) {
            layoutParams.width = DeviceUtil.getScreenWidth(activity) - DeviceUtil.dpToPx(activity, 20);
        } else if (DeviceUtil.isFullScreenType(deviceType)) {
            layoutParams.height = DeviceUtil.getScreenHeight(activity) - DeviceUtil.dpToPx(activity, 50);
        }
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Catches only Exception, so an Error goes up to the catch in show, showWithStyle or
     * postShowDialog. Returns 4 even though the dialog is left hidden after sizing, and the
     * listener result comes later from a button press.
     */
    private static int showWithButtons(final Activity activity, final AdBasicDTO info, final int resType, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, final GarriDor.GarriDorListener listener, int style) {
        int result = 1;

        try {
            final BaseExitDialog dialog = createDialog(activity, info, resType, style);

            boolean isLandscape = DeviceUtil.isLandscape(activity);
            int deviceType = DeviceUtil.getDeviceType(activity);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showing = false;
                    dismissListener.onDismiss(dialog);
                }
            });

            // Replaces the caller's dialog listener; only button codes other than 100 and 101 are
            // forwarded to it.
            dialog.setDialogListener(new ExitDialogListener() {
                @Override
                public void onDismissSelectedButton(int selectedBtn) {
                    switch(selectedBtn) {
                        // Posts a re-show of this same dialog and reports success with code 99
                        // right away; showing stays set.
                        case 100 :
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        if (!activity.isFinishing()) {
                                            dialog.show();
                                        }
                                    } catch(Exception e) {
                                        AdLogger.logException(e);
                                    }
                                }
                            };

                            handler.post(runnable);

                            listener.onResultExitDialog(true, 99);
                            break;
                        case 101 :
                            // The next ad goes straight to showByViewType, skipping canShow and
                            // the filtering in showExitDialog. With no next ad, the attempt ends
                            // as failure code 1 with reason 1, which also clears showing.
                            AdBasicDTO newInfo = InterstitialAdHelper.getNextExitAd(info);
                            if (newInfo != null) {
                                postShowDialog(activity, newInfo, dialogListener, dismissListener, listener, style);
                            } else {
                                reportReason(activity, 1);
                                listener.onResultExitDialog(false, 1);
                            }
                            break;
                        default :
                            // Any other button ends the attempt, clearing showing before
                            // forwarding the code.
                            showing = false;
                            dialogListener.onDismissSelectedButton(selectedBtn);
                            break;
                    }
                }
            });

            // show and hide once so the dialog window exists before its size is set
            if (!activity.isFinishing()) {
                dialog.show();
                dialog.hide();
            } else {
                showing = false;
                return result;
            }

            DeviceUtil.applyOrientation(activity, isLandscape);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            int screenHeight = DeviceUtil.getScreenHeight(activity);

            // Height is the screen height less 20dp, and width is 0.5625 of that height. Example:
            // a 1920 px tall screen at 3 px per dp gives a height of 1860 px and a width of
            // (int)(0.5625 * 1860) = 1046 px.
            if (DeviceUtil.isDialogType(deviceType)) {
                int dialogHeight = screenHeight - DeviceUtil.dpToPx(activity, 20);
                layoutParams.width = (int) (0.5625f * dialogHeight); //1080/1920
                layoutParams.height = dialogHeight;
            } else if (DeviceUtil.isFullScreenType(deviceType)) {
                layoutParams.height = DeviceUtil.getScreenHeight(activity) - DeviceUtil.dpToPx(activity, 50);
            }

            dialog.getWindow().setAttributes(layoutParams);

            result = 4;

        } catch(Exception e) {
            AdLogger.logException(e);
            showing = false;
        }

        return result;
    }

    /**
     * Posting defers building the follow-up dialog until the current button callback has returned.
     */
    private static void postShowDialog(final Activity activity, final AdBasicDTO info, final GarriDor.GarriDorDialogListener dialogListener, final DialogInterface.OnDismissListener dismissListener, final GarriDor.GarriDorListener listener, final int style) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try{
                    int result = showByViewType(activity, info, listener, dialogListener, dismissListener, style);
                    notifyResult(listener, result);
                } catch(Exception e) {
                    AdLogger.logException(e);
                    showing = false;
                    listener.onResultExitDialog(false, 1);
                } catch(Error e) {
                    AdLogger.logException(e);
                    showing = false;
                    listener.onResultExitDialog(false, 1);
                }
            }
        };

        handler.post(runnable);
    }


}
