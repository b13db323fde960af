package com.co.garridor.sdk.model;

import com.co.garridor.sdk.banner.model.dto.BannerBasicDTO;

/** One banner of a banner response: how long it stays (seconds) and its ad. */
public class BannerDTO {

	private int showTime, orderBy;
	private BannerBasicDTO bannerBasicModel;

	public int getShowTime() { return showTime; }
	public void setShowTime(int showTime) { this.showTime = showTime; }
	public void setOrderBy(int orderBy) { this.orderBy = orderBy; }
	public BannerBasicDTO getBannerBasicModel() { return bannerBasicModel; }
	public void setBannerBasicModel(BannerBasicDTO bannerBasicModel) { this.bannerBasicModel = bannerBasicModel; }
}
