package com.co.garridor.sdk.model;

import java.io.Serializable;

/** One image of an ad: its address and the MD5 checksum of the file. */
public class BannerImageDTO implements Serializable {

	private int imageId;
	private String image, imgCheckSum;

	public void setImageId(int imageId) { this.imageId = imageId; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getImgCheckSum() { return imgCheckSum; }
	public void setImgCheckSum(String imgCheckSum) { this.imgCheckSum = imgCheckSum; }
}
