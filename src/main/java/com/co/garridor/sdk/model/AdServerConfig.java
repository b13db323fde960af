/*
 * Plain holder that a parser fills through twelve setters, one per field, while readers see only
 * six fields through getters; nothing is checked, converted or derived on the way in or out.
 */
package com.co.garridor.sdk.model;

/**
 * The ad server's answer to the SDK's configuration request. The parser and PermissionChecker
 * name three fields differently: adService is the app key status, checkFlag/Begin/End the
 * server check period.
 */
public class AdServerConfig {

	/**
	 * Numeric settings start at 0, so any value the answer leaves out reads back as 0.
	 */
	private int adService, checkFlag, timeAdActiveCount, xBtnOffCount, shitInterval;
	/**
	 * Bounds of the server check period, stored as given; nothing here orders them or compares
	 * them with a clock.
	 */
	private long checkBegin, checkEnd;
	/**
	 * These start as null until set; only adUrl and reportUrl can be read back.
	 */
	private String jarUrl, jarChecksum, adUrl, reportUrl, gatewayUrl;

	public int getAppKeyStatus() { return adService; }
	public void setAdService(int adService) { this.adService = adService; }
	public int getServerCheckPeriodFlag() { return checkFlag; }
	public void setCheckFlag(int checkFlag) { this.checkFlag = checkFlag; }
	public long getServerCheckStart() { return checkBegin; }
	public void setCheckBegin(long checkBegin) { this.checkBegin = checkBegin; }
	public long getServerCheckEnd() { return checkEnd; }
	public void setCheckEnd(long checkEnd) { this.checkEnd = checkEnd; }
	public void setJarUrl(String jarUrl) { this.jarUrl = jarUrl; }
	public void setJarChecksum(String jarChecksum) { this.jarChecksum = jarChecksum; }
	public String getAdUrl() { return adUrl; }
	public void setAdUrl(String adUrl) { this.adUrl = adUrl; }
	public String getReportUrl() { return reportUrl; }
	public void setReportUrl(String reportUrl) { this.reportUrl = reportUrl; }
	public void setGatewayUrl(String gatewayUrl) { this.gatewayUrl = gatewayUrl; }
	public void setTimeAdActiveCount(int timeAdActiveCount) { this.timeAdActiveCount = timeAdActiveCount; }
	public void setXBtnOffCount(int xBtnOffCount) { this.xBtnOffCount = xBtnOffCount; }
	public void setShitInterval(int shitInterval) { this.shitInterval = shitInterval; }
}
