package com.co.garridor.sdk.scrollbanner.model;

import com.co.garridor.sdk.model.AdBasicDTO;

import java.util.ArrayList;

/** The ad server's scroll banner answer, as AdResponseParser.parseScrollBanner fills it. */
public class ScrollBannerConfig {

	private int orderBy;
	private ArrayList<AdBasicDTO> adList = new ArrayList<AdBasicDTO>();

	public void setOrderBy(int orderBy) { this.orderBy = orderBy; }
	public void setAdList(ArrayList<AdBasicDTO> adList) { this.adList = adList; }
}
