package com.co.garridor.sdk.common;

/** The SDK's settings. */
public class Constants {

	/**
	 * Base address of the ad network's server, from the Java system property "garridor.server";
	 * the default is a server on this machine (the stand-in in stubs/server/adserver).
	 */
	public static String SERVER = System.getProperty("garridor.server", "http://127.0.0.1:8091");

	/** Directory under getFilesDir() for the downloaded ad images. */
	public static final String APP_DIR = "garridor_img";

	/** Directory under getFilesDir() for the ad data and the frequency file. */
	public static final String DATA_DIR = "garridor_data";

	/** Whether GarriDorService refreshes the ads on old devices (API 22 and below). */
	public static final boolean USE_SERVICE = true;
}
