package com.co.garridor.sdk.common;

/** Fixed names of the SDK. */
public class SdkConstants {

	/** When a package of this name is installed and enabled, the SDK writes its log. */
	public static final String LOG_PACKAGE_NAME = "com.co.garridor.log";
}
