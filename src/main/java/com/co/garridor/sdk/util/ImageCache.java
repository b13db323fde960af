/*
 * Downloads ad images into the app's storage directory when they are missing or fail their
 * checksum. The three cache methods walk a campaign list and pass each image URL with its checksum
 * to downloadIfNeeded. That method skips empty values, looks for a file named after the last URL
 * segment, and downloads again when the file is absent or its checksum does not match. Each cache
 * method swallows exceptions, so a bad campaign entry silently stops processing of the rest of
 * that list.
 */
package com.co.garridor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.BannerImageDTO;
import com.co.garridor.sdk.network.image.ImageDownloader;

import java.io.File;
import java.util.ArrayList;

public class ImageCache {

	// 캠페인 리스트의 이미지 다운로드
	public static void cacheImages(Context context, ArrayList<AdBasicDTO> campaignList) {

		try {

			for (AdBasicDTO adDTO : campaignList) {

				// 세로사이즈 image
				for (int k = 0; k < adDTO.getImageArray().size(); k++) {
					// Images and checksums are paired by index; a checksum list shorter than the
					// image list throws and ends the loop for all remaining campaigns.
					downloadIfNeeded(context, adDTO.getImageArray().get(k), adDTO.getImgCheckSumArray().get(k));
				}

				//가로사이즈 이미지
				for (int j = 0; j < adDTO.getImageLandArray().size(); j++) {
					downloadIfNeeded(context, adDTO.getImageLandArray().get(j), adDTO.getImgLandCheckSumArray().get(j));

				}

				// 아이콘 형의 경우, 아이콘 이미지
				if (adDTO.getViewType() == 5) {
					// Only view type 5 carries an icon image.
					BannerImageDTO iconImage = adDTO.getIconImage();
					downloadIfNeeded(context, iconImage.getImage(), iconImage.getImgCheckSum());
				}

				downloadIfNeeded(context, adDTO.getImgXbtn(), adDTO.getImgCheckXBtn());
			}

		} catch(Exception e) {

		}
	}

	// 캠페인 리스트의 이미지 다운로드 (X버튼 제외)
	public static void cacheIconImages(Context context, ArrayList<AdBasicDTO> campaignList) {

		// Works like cacheImages but skips landscape images and the close button.
		try {

			for (AdBasicDTO adDTO : campaignList) {

				// image
				for (int k = 0; k < adDTO.getImageArray().size(); k++) {
					downloadIfNeeded(context, adDTO.getImageArray().get(k), adDTO.getImgCheckSumArray().get(k));
				}

				// 아이콘 형의 경우, 아이콘 이미지
				if (adDTO.getViewType() == 5) {
					BannerImageDTO iconImage = adDTO.getIconImage();
					downloadIfNeeded(context, iconImage.getImage(), iconImage.getImgCheckSum());
				}
			}

		} catch(Exception e) {

		}
	}

	// 플랫폼의 현재 이미지 모두 다운로드 (세로, 가로, X버튼)
	public static void cacheAllImages(Context context, ArrayList<AdBasicDTO> platformList) {

		try{

			for (AdBasicDTO adDTO : platformList) {

				// 세로
				downloadIfNeeded(context, adDTO.getImage(), adDTO.getImgCheckSum());
				// 가로
				downloadIfNeeded(context, adDTO.getImage_land(), adDTO.getImgCheckSum_land());
				// X버튼
				downloadIfNeeded(context, adDTO.getImgXbtn(), adDTO.getImgCheckXBtn());
			}

		} catch(Exception e) {

		}
	}

	// fileName 의 파일이 동일 디렉토리에 존재하는지 여부를 검사
	public static boolean isFileCached(Context context, String fileName) {

		boolean result = false;

		try {

			File dir = StorageUtil.getAppDir(context);
			File img = new File(dir, fileName);

			if (img.exists()) {

				if (img.length() == 0) {

					// A zero-length file is deleted and reported as not cached, so it is fetched
					// again.
					img.delete();

				} else {

					result = true;
				}
			}

		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 경로에서 마지막 '/' 뒤의 파일명 추출
	 * @param fileName
	 * @return
	 */
	public static String extractFileName(String fileName) {

		String result = "";

		try {

			int pointIndex = fileName.lastIndexOf('/');

			if (pointIndex >= 0) {

				result = fileName.substring(pointIndex + 1);
			}

		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 다운로드 & 캐싱
	 * @param context
	 * @param url
	 * @param checksum
	 */
	private static void downloadIfNeeded(Context context, String url, String checksum) {
		
		try {
			
			// Nothing is fetched unless both a URL and a checksum are present.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(checksum)) {

				ImageDownloader download = new ImageDownloader(context);

				String fileName = extractFileName(url);

				// 1. 파일 존재 여부 확인
				if (!ImageCache.isFileCached(context, fileName)) {

					AdLogger.logDebug("file " + fileName + " not found");
					download.downloadImage(url, checksum);
					
				} else {

					// Builds the same path that isFileCached checked: the app directory plus the
					// file name.
					String path = StorageUtil.getAppDir(context) + File.separator + fileName;

					// 2. 체크섬 일치 여부 확인
					if (!SystemUtil.verifyChecksum(path, checksum)) {

						AdLogger.logDebug("file " + fileName + " checksum error");
						download.downloadImage(url, checksum);						
					}
				}
			}			
		} catch (Exception e) {
			AdLogger.logError("error");
		}		
	}
}
