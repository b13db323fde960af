/*
 * Builds a two-state colour background without drawable resources.
 */
package com.co.garridor.sdk.common.view;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** Button backgrounds built in code. */
public class ButtonDrawables {

	public static StateListDrawable createStateListDrawable(int normalColor, int pressedColor) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		// The empty state set matches every state, so it must come after the pressed entry,
		// because the first matching entry wins.
		d.addState(new int[]{}, new ColorDrawable(normalColor));
		return d;
	}
}
