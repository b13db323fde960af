package com.co.garridor.sdk.interstitial.data;

import com.co.garridor.sdk.model.AdBasicDTO;

import java.util.ArrayList;

/**
 * The interstitial ads and their rules: showInterval is the minutes between two shows (-999 =
 * off), orderBy the selection (1 random, 2 first).
 */
public class InterstitialAdData {

	private int showInterval, orderBy;
	private ArrayList<AdBasicDTO> adList = new ArrayList<AdBasicDTO>();
	private boolean integrationEnabled;

	public int getInterval() { return showInterval; }
	public void setShowInterval(int showInterval) { this.showInterval = showInterval; }
	public int getExposeType() { return orderBy; }
	public void setOrderBy(int orderBy) { this.orderBy = orderBy; }
	public ArrayList<AdBasicDTO> getAdList() { return adList; }
	public void setAdList(ArrayList<AdBasicDTO> adList) { this.adList = adList; }
	public void setIntegrationEnabled(boolean integrationEnabled) { this.integrationEnabled = integrationEnabled; }
}
