/*
 * Wraps one AdBasicDTO, fixed at construction, with state that only the banner needs: whether the
 * close button shows, the banner's images and its close targets.
 */
package com.co.garridor.sdk.banner.model.dto;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.BannerImageDTO;

import java.util.ArrayList;

/** A banner's ad (targeting, frequency, landing) with the banner's own images. */
public class BannerBasicDTO {

	private final AdBasicDTO adData;
	private boolean showXbtn;
	/**
	 * Starts empty, so getImageList returns null only after setImageList(null).
	 */
	private ArrayList<BannerImageDTO> imageList = new ArrayList<BannerImageDTO>();
	private String[] closeTarget;

	public BannerBasicDTO(AdBasicDTO adData) {
		this.adData = adData;
	}

	public AdBasicDTO getAdData() { return adData; }
	public void setShowXbtn(boolean showXbtn) { this.showXbtn = showXbtn; }
	public ArrayList<BannerImageDTO> getImageList() { return imageList; }
	public void setImageList(ArrayList<BannerImageDTO> imageList) { this.imageList = imageList; }
	public void setCloseTarget(String[] closeTarget) { this.closeTarget = closeTarget; }
}
