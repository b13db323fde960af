package com.co.garridor.sdk.model;

/** One item of the ad server's "shitItem" list, as AdResponseParser.parseShitList fills it. */
public class ShitInfo {

	private int shitType, showTime;
	private String url, marketDirectUrl;
	private AdBasicDTO adData;

	public void setShitType(int shitType) { this.shitType = shitType; }
	public void setShowTime(int showTime) { this.showTime = showTime; }
	public void setUrl(String url) { this.url = url; }
	public void setMarketDirectUrl(String marketDirectUrl) { this.marketDirectUrl = marketDirectUrl; }
	public void setAdData(AdBasicDTO adData) { this.adData = adData; }
}
