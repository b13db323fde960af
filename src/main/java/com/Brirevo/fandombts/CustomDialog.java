package com.Brirevo.fandombts;

import android.app.Dialog;
import android.content.Context;

//화면들이 들고 있는 대화상자 자리
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}
}
