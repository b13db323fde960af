/*
 * Holds the token, the banner list and the integration flag; only the list can be read back.
 */
package com.co.garridor.sdk.banner.model.dto;

import com.co.garridor.sdk.model.BannerDTO;

import java.util.ArrayList;

/** The ad server's banner answer; empty when nothing could be read. */
public class BannerResult {

	private String token;
	/**
	 * Non-null by default, so an unread answer yields zero banners.
	 */
	private ArrayList<BannerDTO> banners = new ArrayList<BannerDTO>();
	private boolean integrationEnabled;

	public void setToken(String token) { this.token = token; }
	public ArrayList<BannerDTO> getBanners() { return banners; }
	public void setBanners(ArrayList<BannerDTO> banners) { this.banners = banners; }
	public void setIntegrationEnabled(boolean integrationEnabled) { this.integrationEnabled = integrationEnabled; }
}
