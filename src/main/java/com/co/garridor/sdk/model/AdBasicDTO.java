/*
 * A plain data holder: setters fill it from the server answer, and getters feed display, landing,
 * targeting and frequency logic. Three accessors derive values instead of returning raw fields:
 * getLandingUrl, hasFrequency and getFrequencyReset. Parcelling writes the whole object as one
 * Serializable, so every field type, nested BannerImageDTO included, has to be serializable for an
 * Intent to carry it.
 */
package com.co.garridor.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ad as AdResponseParser fills it. AdValidator reads several getters by name through
 * reflection, so their names and return types are part of the contract. It travels to
 * GarriDorActivity inside an Intent, as a Parcelable that carries itself serialized.
 */
public class AdBasicDTO implements Parcelable, Serializable {

	/**
	 * Zero until set. viewType chooses the layout: 2 image, 3 web page in a dialog, 5 app icon
	 * with texts, 6 external web page.
	 */
	private int id, type, targetOperator, logicalTypeExist, logicalTypeNotExist, viewType, ageGroupTarget, genderTarget;
	/**
	 * frequency is the impression limit; hasFrequency treats zero or less as having none.
	 */
	private int frequency, frequencyTerm, frequencyVideoTerm, campId, rightBtnImage, reason;
	private long frequencyVer;
	/**
	 * All false until set; frequencyReset becomes true only from the string "Y".
	 */
	private boolean executeType, frequencyReset, autoPlay, isAutoLanding, useRightBtn, installThisPhone, shown;
	/**
	 * packageName starts as an empty string rather than null; a setter can still pass null.
	 */
	private String packageName = "", url, marketDirectURL, tstorePid, appName, webViewUrl, contactNumber, contactName;
	/**
	 * frequencyType also starts empty, so it is non-null until a setter passes null.
	 */
	private String frequencyType = "", dialogTitle, description, infoText, collectVersion;
	/**
	 * Main image URL and its checksum, each with a landscape variant.
	 */
	private String image, imgCheckSum, image_land, imgCheckSum_land;
	private String[] targetAppPackageNames, targetNotExistPackageNames, collectIndex, collectPackageNames;
	/**
	 * The lists start empty, and setters replace them whole with the list passed in.
	 */
	private ArrayList<String> imageArray = new ArrayList<String>(), imgCheckSumArray = new ArrayList<String>();
	private ArrayList<String> imageLandArray = new ArrayList<String>(), imgLandCheckSumArray = new ArrayList<String>();
	/**
	 * Null when the ad has no icon; the display code checks for that before loading.
	 */
	private BannerImageDTO iconImage;
	private ArrayList<BannerImageDTO> dialogItem;

	/**
	 * Every field keeps its declared default until the setters run.
	 */
	public AdBasicDTO() {
	}

	/**
	 * The id also keys the hide-until-tomorrow entries in GarriDorActivity.
	 */
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public void setUrl(String url) { this.url = url; }
	public void setMarketDirectURL(String marketDirectURL) { this.marketDirectURL = marketDirectURL; }
	/** Where a click on the ad goes: its url, else its market address. */
	public String getLandingUrl() { return url == null || url.isEmpty() ? marketDirectURL : url; }
	public void setTstorePid(String tstorePid) { this.tstorePid = tstorePid; }
	public int getTargetOperator() { return targetOperator; }
	public void setTargetOperator(int targetOperator) { this.targetOperator = targetOperator; }
	public String[] getTargetAppPackageNames() { return targetAppPackageNames; }
	public void setTargetAppPackageNames(String[] names) { targetAppPackageNames = names; }
	public String[] getTargetNotExistPackageNames() { return targetNotExistPackageNames; }
	public void setTargetNotExistPackageNames(String[] names) { targetNotExistPackageNames = names; }
	public int getLogicalTypeExist() { return logicalTypeExist; }
	public void setLogicalTypeExist(int logicalTypeExist) { this.logicalTypeExist = logicalTypeExist; }
	public int getLogicalTypeNotExist() { return logicalTypeNotExist; }
	public void setLogicalTypeNotExist(int logicalTypeNotExist) { this.logicalTypeNotExist = logicalTypeNotExist; }
	/** The server's "ignoreAppExist": the ad shows even when its app is installed. */
	public boolean isExecuteType() { return executeType; }
	public void setExecuteType(boolean executeType) { this.executeType = executeType; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public int getViewType() { return viewType; }
	public void setViewType(int viewType) { this.viewType = viewType; }
	public String getWebViewUrl() { return webViewUrl; }
	public void setWebViewUrl(String webViewUrl) { this.webViewUrl = webViewUrl; }
	public void setContactNumber(String contactNumber) { this.contactNumber = contactNumber; }
	public void setContactName(String contactName) { this.contactName = contactName; }
	public void setAgeGroupTarget(int ageGroupTarget) { this.ageGroupTarget = ageGroupTarget; }
	public void setGenderTarget(int genderTarget) { this.genderTarget = genderTarget; }
	public int getFrequency() { return frequency; }
	public void setFrequency(int frequency) { this.frequency = frequency; }
	/**
	 * True for a frequency of 3; false for 0 or any negative value.
	 */
	public boolean hasFrequency() { return frequency > 0; }
	public int getFrequencyTerm() { return frequencyTerm; }
	public void setFrequencyTerm(int frequencyTerm) { this.frequencyTerm = frequencyTerm; }
	public void setFrequencyVideoTerm(int frequencyVideoTerm) { this.frequencyVideoTerm = frequencyVideoTerm; }
	public long getFrequencyVer() { return frequencyVer; }
	public void setFrequencyVer(long frequencyVer) { this.frequencyVer = frequencyVer; }
	public String getFrequencyType() { return frequencyType; }
	public void setFrequencyType(String frequencyType) { this.frequencyType = frequencyType; }
	/** "Y" resets the impression count when a new frequency version arrives. */
	public boolean getFrequencyReset() { return frequencyReset; }
	/**
	 * Anything but exactly "Y", including null or "y", gives false.
	 */
	public void setFrequencyReset(String frequencyReset) { this.frequencyReset = "Y".equals(frequencyReset); }
	public int getCampId() { return campId; }
	public void setCampId(int campId) { this.campId = campId; }
	public void setDialogTitle(String dialogTitle) { this.dialogTitle = dialogTitle; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setInfoText(String infoText) { this.infoText = infoText; }
	public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
	public boolean getIsAutoLanding() { return isAutoLanding; }
	public void setIsAutoLanding(boolean isAutoLanding) { this.isAutoLanding = isAutoLanding; }
	public void setCollectVersion(String collectVersion) { this.collectVersion = collectVersion; }
	public void setCollectIndex(String[] collectIndex) { this.collectIndex = collectIndex; }
	public void setCollectPackageNames(String[] collectPackageNames) { this.collectPackageNames = collectPackageNames; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getImgCheckSum() { return imgCheckSum; }
	public void setImgCheckSum(String imgCheckSum) { this.imgCheckSum = imgCheckSum; }
	public String getImage_land() { return image_land; }
	public void setImage_land(String image_land) { this.image_land = image_land; }
	public String getImgCheckSum_land() { return imgCheckSum_land; }
	public void setImgCheckSum_land(String imgCheckSum_land) { this.imgCheckSum_land = imgCheckSum_land; }
	public ArrayList<String> getImageLandArray() { return imageLandArray; }
	public void setImageLandArray(ArrayList<String> list) { imageLandArray = list; }
	public ArrayList<String> getImgLandCheckSumArray() { return imgLandCheckSumArray; }
	public void setImgLandCheckSumArray(ArrayList<String> list) { imgLandCheckSumArray = list; }
	public ArrayList<String> getImageArray() { return imageArray; }
	public void setImageArray(ArrayList<String> list) { imageArray = list; }
	public ArrayList<String> getImgCheckSumArray() { return imgCheckSumArray; }
	public void setImgCheckSumArray(ArrayList<String> list) { imgCheckSumArray = list; }
	/** No server key carries a close-button image. */
	public String getImgXbtn() { return null; }
	/**
	 * Returns null, like getImgXbtn.
	 */
	public String getImgCheckXBtn() { return null; }
	public BannerImageDTO getIconImage() { return iconImage; }
	public void setIconImage(BannerImageDTO iconImage) { this.iconImage = iconImage; }
	public void setUseRightBtn(boolean useRightBtn) { this.useRightBtn = useRightBtn; }
	public void setRightBtnImage(int rightBtnImage) { this.rightBtnImage = rightBtnImage; }
	public void setDialogItem(ArrayList<BannerImageDTO> dialogItem) { this.dialogItem = dialogItem; }
	public int getReason() { return reason; }
	public void setReason(int reason) { this.reason = reason; }
	public boolean isInstallThisPhone() { return installThisPhone; }
	public void setInstallThisPhone(boolean installThisPhone) { this.installThisPhone = installThisPhone; }
	public boolean isShown() { return shown; }
	public void setShown(boolean shown) { this.shown = shown; }

	@Override
	public int describeContents() {
		// 0: the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the object as one Java-serialized block rather than field by field, so the
		// receiving side gets a new copy, and a change to the fields changes what both ends read
		// and write.
		dest.writeSerializable(this);
	}

	public static final Creator<AdBasicDTO> CREATOR = new Creator<AdBasicDTO>() {
		public AdBasicDTO createFromParcel(Parcel in) {
			// Reads back what writeToParcel wrote; the cast throws if the parcel holds another
			// kind of object.
			return (AdBasicDTO) in.readSerializable();
		}

		public AdBasicDTO[] newArray(int size) {
			// Only allocates the array; the Parcel code fills it.
			return new AdBasicDTO[size];
		}
	};
}
