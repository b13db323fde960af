/*
 * Turns ad-server JSON strings into SDK model objects: a server configuration, a banner result,
 * interstitial, exit-dialog and scroll-banner containers, and a list of ShitInfo entries. Each ad
 * parser reads the top-level "ps" string and "pl" array into a collect-version string and two
 * parallel arrays. It then walks its ad array and passes each element to parseAdItem or
 * parseBannerItem, and both of those start with fillBasicDto for the shared ad fields. hasValue
 * guards the optional reads, so keys that are absent or hold JSON null are skipped. A
 * JSONException ends a public parser early and returns the partly filled result instead of
 * throwing.
 */
package com.co.garridor.sdk.parser;

import com.co.garridor.sdk.banner.model.dto.BannerBasicDTO;
import com.co.garridor.sdk.banner.model.dto.BannerResult;
import com.co.garridor.sdk.util.AdLogger;
import com.co.garridor.sdk.util.HtmlUnescaper;
import com.co.garridor.sdk.model.AdBasicDTO;
import com.co.garridor.sdk.model.BannerDTO;
import com.co.garridor.sdk.model.BannerImageDTO;
import com.co.garridor.sdk.model.AdServerConfig;
import com.co.garridor.sdk.model.ShitInfo;
import com.co.garridor.sdk.interstitial.data.InterstitialAdData;
import com.co.garridor.sdk.exit.data.ExitAdData;
import com.co.garridor.sdk.scrollbanner.model.ScrollBannerConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonResponse Parser Class
 */
public class AdResponseParser {

    /**
     * AdServerConfig Parsing method
     * @param strJson json string
     * @return AdServerConfig class to parse
     */
    public static AdServerConfig parseSdkConfig(String strJson)
    {
        // Created before the try, so malformed input still yields an object. The catch below is
        // empty, so if one key fails to convert (for example a non-numeric "check_flag"), that
        // field and every later one keep their defaults and nothing is logged.
        AdServerConfig config = new AdServerConfig();
        try
        {
            JSONObject jsonParent = new JSONObject(strJson);

            // "ad_service" is the only key here that gets an explicit value when it is absent or
            // null; the other setters are simply not called.
            if (hasValue(jsonParent, "ad_service")) config.setAdService(jsonParent.getInt("ad_service"));
            else config.setAdService(0);
            if (hasValue(jsonParent, "jar_url")) config.setJarUrl(jsonParent.getString("jar_url"));
            if (hasValue(jsonParent, "jar_checkSum")) config.setJarChecksum(jsonParent.getString("jar_checkSum"));
            if (hasValue(jsonParent, "ad_url")) config.setAdUrl(jsonParent.getString("ad_url"));
            if (hasValue(jsonParent, "report_url")) config.setReportUrl(jsonParent.getString("report_url"));
            if (hasValue(jsonParent, "gateway_url")) config.setGatewayUrl(jsonParent.getString("gateway_url"));
            if (hasValue(jsonParent, "check_flag")) config.setCheckFlag(jsonParent.getInt("check_flag"));
            if (hasValue(jsonParent, "check_begin")) config.setCheckBegin(jsonParent.getLong("check_begin"));
            if (hasValue(jsonParent, "check_end")) config.setCheckEnd(jsonParent.getLong("check_end"));
            if (hasValue(jsonParent, "timeAdActiveCount")) config.setTimeAdActiveCount(jsonParent.getInt("timeAdActiveCount"));
            if (hasValue(jsonParent, "xBtnOffCount")) config.setXBtnOffCount(jsonParent.getInt("xBtnOffCount"));
            if (hasValue(jsonParent, "shit_interval")) config.setShitInterval(jsonParent.getInt("shit_interval"));

        }
        catch (JSONException e)
        {
        }

        return config;
    }

    /**
     * BannerDTO Parsing method( Data Transfer Object )
     * @param strJson json string
     * @return BannerResult class to parse
     */
    public static BannerResult parseBanner(String strJson)
    {
        // Built outside the try so the caller always gets a BannerResult, even when the string is
        // not valid JSON.
        BannerResult result = new BannerResult();
        try {
            ArrayList<BannerDTO> banners = new ArrayList<BannerDTO>();
            JSONObject jsonParent = new JSONObject(strJson);
            JSONArray bannerArray;

            //collect_info
            String collectInfo = "";
            // colIndex and colPkg stay null unless "pl" holds at least one entry. They are
            // parallel arrays: index i of each comes from the same "pl" element's "pi" and "pp".
            String[] colIndex = null;
            String[] colPkg = null;

            if (hasValue(jsonParent, "ps")) {
                collectInfo = jsonParent.getString("ps");
            }

            if (hasValue(jsonParent, "pl")) {
                // Errors in "pl" are swallowed here so they don't abort the banner parse, but
                // arrays already allocated stay partly filled. For three entries where the second
                // lacks "pp": i=0 fills both arrays, i=1 sets colIndex[1] and then throws, leaving
                // colIndex=[a,b,null] and colPkg=[x,null,null].
                try {
                    JSONArray array = jsonParent.getJSONArray("pl");
                    int cnt = array.length();
                    if (cnt > 0) {
                        colIndex = new String[cnt];
                        colPkg = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            JSONObject colInfo = array.getJSONObject(i);
                            colIndex[i] = colInfo.getString("pi");
                            colPkg[i] = colInfo.getString("pp");
                        }
                    }
                }catch (Exception e){

                }
            }

            // "banners" is required: if it is missing, getJSONArray throws to the outer catch, and
            // the result has no token and no banner list.
            bannerArray = jsonParent.getJSONArray("banners");
            // Uses plain has rather than hasValue, so a key that is present with a null value
            // still reaches getString.
            if (jsonParent.has("token"))
                result.setToken(jsonParent.getString("token"));


            // Each element contributes showTime and orderBy to the wrapper, and its ad content
            // comes from parseBannerItem. That method handles its own JSON errors, but an error in
            // getJSONObject or the two getInt calls here ends the whole loop.
            for (int i= 0; i< bannerArray.length() ; i++){
                BannerDTO banner = new BannerDTO();
                JSONObject infoObj = bannerArray.getJSONObject(i);
                if(infoObj.has("showTime")) banner.setShowTime(infoObj.getInt("showTime"));

                if(infoObj.has("orderBy")) banner.setOrderBy(infoObj.getInt("orderBy"));

                // parseBannerItem returns null when it fails before building its BannerBasicDTO,
                // so the banner model passed here can be null.
                banner.setBannerBasicModel(parseBannerItem(infoObj, collectInfo, colIndex, colPkg));
                banners.add(banner);
            }

            // The list is stored only after the loop finishes, so a failure inside the loop leaves
            // the result without any banners.
            result.setBanners(banners);

            // "integration" is read after the banners are stored, so if it is missing the banners
            // and token survive and only the integration flag keeps its default.
            JSONObject integrationObject = jsonParent.getJSONObject("integration");
            // Enabled only for the exact string "on"; "ON" or "1" give false.
            if (hasValue(integrationObject, "status")) result.setIntegrationEnabled(integrationObject.getString("status").equals("on"));


        } catch (JSONException e) {
            AdLogger.logException(e);
        }

        return result;
    }

    /**
     * interstitial Ad parsing
     * @param strJson json string
     * @return InterstitialAdData class to parse
     */
    public static InterstitialAdData parseInterstitial(String strJson) {
        // Same structure as parseBanner, but the items, showInterval, orderBy and integration all
        // live under the "interstitial" object, while "ps" and "pl" still come from the top level.
        InterstitialAdData result = new InterstitialAdData();
        try {
            ArrayList<AdBasicDTO> interstitialItemArray = new ArrayList<AdBasicDTO>();
            JSONObject jsonParent = new JSONObject(strJson);
            JSONArray adArray;
            JSONObject dataObj;


            //collect_info
            String collectInfo = "";
            String[] colIndex = null;
            String[] colPkg = null;

            // Collect info is read exactly as in parseBanner, with the same partial-array
            // behaviour on a bad "pl" entry.
            if (hasValue(jsonParent, "ps")) {
                collectInfo = jsonParent.getString("ps");
            }

            if (hasValue(jsonParent, "pl")) {
                try {
                    JSONArray array = jsonParent.getJSONArray("pl");
                    int cnt = array.length();
                    if (cnt > 0) {
                        colIndex = new String[cnt];
                        colPkg = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            JSONObject colInfo = array.getJSONObject(i);
                            colIndex[i] = colInfo.getString("pi");
                            colPkg[i] = colInfo.getString("pp");
                        }
                    }
                }catch (Exception e){

                }
            }

            // Both "interstitial" and its "interstitialItem" array are required; if either is
            // missing, parsing ends before any list is set.
            dataObj = jsonParent.getJSONObject("interstitial");
            adArray = dataObj.getJSONArray("interstitialItem");

            if(dataObj.has("showInterval")) result.setShowInterval(dataObj.getInt("showInterval"));

            if(dataObj.has("orderBy")) result.setOrderBy(dataObj.getInt("orderBy"));

            for (int i = 0; i < adArray.length(); i++) {
                JSONObject infoObj = adArray.getJSONObject(i);
                // adType 1 makes parseAdItem also read the landscape image fields ("image2",
                // "checkSum2", "imagesHz").
                AdBasicDTO interstitialItem = parseAdItem(1, infoObj, collectInfo, colIndex, colPkg);
                interstitialItemArray.add(interstitialItem);
            }

            // The list is stored before "integration" is read, so a missing integration block
            // loses only the flag.
            result.setAdList(interstitialItemArray);
            //integration

            JSONObject integrationObject = dataObj.getJSONObject("integration");
            if (hasValue(integrationObject, "status")) result.setIntegrationEnabled(integrationObject.getString("status").equals("on"));


        } catch (JSONException e) {
            // Only the exception message is logged here, whereas parseBanner and parseExitDialog
            // pass the whole exception to logException.
            AdLogger.logDebug(e.getMessage());
        }

        return result;
    }


    /**
     * exit dialog parsing
     * @param strJson json string
     * @return ExitAdData class to parse
     */
    public static ExitAdData parseExitDialog(String strJson) {
        // Mirrors parseInterstitial with the "exitDialog" and "exitDialogItem" keys. It has no
        // showInterval, and items are parsed as adType 2.
        ExitAdData result = new ExitAdData();
        try {
            ArrayList<AdBasicDTO> exitDialogItemArray = new ArrayList<AdBasicDTO>();
            JSONObject jsonParent = new JSONObject(strJson);
            JSONArray adArray;
            JSONObject dataObj;


            //collect_info
            String collectInfo = "";
            String[] colIndex = null;
            String[] colPkg = null;

            // Same "ps"/"pl" collect-info extraction as the other ad parsers.
            if (hasValue(jsonParent, "ps")) {
                collectInfo = jsonParent.getString("ps");
            }

            if (hasValue(jsonParent, "pl")) {
                try {
                    JSONArray array = jsonParent.getJSONArray("pl");
                    int cnt = array.length();
                    if (cnt > 0) {
                        colIndex = new String[cnt];
                        colPkg = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            JSONObject colInfo = array.getJSONObject(i);
                            colIndex[i] = colInfo.getString("pi");
                            colPkg[i] = colInfo.getString("pp");
                        }
                    }
                }catch (Exception e){

                }
            }

            // The "exitDialog" object and its "exitDialogItem" array are required; orderBy is
            // optional.
            dataObj = jsonParent.getJSONObject("exitDialog");
            adArray = dataObj.getJSONArray("exitDialogItem");
            if(dataObj.has("orderBy")) result.setOrderBy(dataObj.getInt("orderBy"));

            for (int i = 0; i < adArray.length(); i++) {
                JSONObject infoObj = adArray.getJSONObject(i);
                // adType 2 skips the landscape branch in parseAdItem, so only "image", "checkSum",
                // "imagesVt" and "iconImage" are read for exit items.
                AdBasicDTO exitDialogItemModel = parseAdItem(2, infoObj, collectInfo, colIndex, colPkg);
                exitDialogItemArray.add(exitDialogItemModel);
            }

            // Stored before integration is read, so the ad list survives a missing "integration"
            // object.
            result.setAdList(exitDialogItemArray);
            //integration

            JSONObject integrationObject = dataObj.getJSONObject("integration");
            if (hasValue(integrationObject, "status")) result.setIntegrationEnabled(integrationObject.getString("status").equals("on"));


        } catch (JSONException e) {
            AdLogger.logException(e);
        }

        return result;
    }

    /**
     * scroll banner parsing
     * @param strJson json string
     * @return ScrollBannerConfig class to parse
     */
    public static ScrollBannerConfig parseScrollBanner(String strJson){
        // Same pattern as the other ad parsers, but it reads no integration status: only orderBy
        // and the item list from "scrollBanner".
        ScrollBannerConfig result = new ScrollBannerConfig();
        try{
            ArrayList<AdBasicDTO> scrollBannerList = new ArrayList<>();
            JSONObject jsonParent = new JSONObject(strJson);

            //collect_info
            String collectInfo = "";
            String[] colIndex = null;
            String[] colPkg = null;

            // Collect info is extracted the same way as in the other ad parsers.
            if (hasValue(jsonParent, "ps")) {
                collectInfo = jsonParent.getString("ps");
            }

            if (hasValue(jsonParent, "pl")) {
                try {
                    JSONArray array = jsonParent.getJSONArray("pl");
                    int cnt = array.length();
                    if (cnt > 0) {
                        colIndex = new String[cnt];
                        colPkg = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            JSONObject colInfo = array.getJSONObject(i);
                            colIndex[i] = colInfo.getString("pi");
                            colPkg[i] = colInfo.getString("pp");
                        }
                    }
                }catch (Exception e){

                }
            }

            // "scrollBanner" and its "banner" array are required; missing either returns the
            // config with no list and possibly no orderBy.
            JSONObject dataObj = jsonParent.getJSONObject("scrollBanner");
            JSONArray bannerListArray = dataObj.getJSONArray("banner");

            if(dataObj.has("orderBy")) result.setOrderBy(dataObj.getInt("orderBy"));

            for(int i= 0 ; i< bannerListArray.length();i++){
                JSONObject bannerObj = bannerListArray.getJSONObject(i);

                // Scroll-banner items use adType 1, so their landscape images and "imagesHz" lists
                // are read too.
                AdBasicDTO AdScrollBannerItem = parseAdItem(1, bannerObj, collectInfo, colIndex, colPkg);
                scrollBannerList.add(AdScrollBannerItem);
            }

            result.setAdList(scrollBannerList);

        }catch (JSONException e){
            AdLogger.logDebug(e.getMessage());
        }


        return result;
    }

    /**
     * show shit
     * @param strJson json string
     * @return ArrayList<ShitInfo> list class to parse
     */
    public static ArrayList<ShitInfo> parseShitList(String strJson) {
        // Returns an empty list for malformed input, and a partial list if an element fails
        // partway through.
        ArrayList<ShitInfo> shitInfoList = new ArrayList<ShitInfo>();
        try {
            JSONObject jsonParent = new JSONObject(strJson);
            JSONObject shitItem;
            JSONArray shitArray;

            //collect_info
            String collectInfo = "";
            String[] colIndex = null;
            String[] colPkg= null;

            // Collect info is extracted the same way as in the ad parsers, then attached to each
            // entry's ad data.
            if (hasValue(jsonParent, "ps")) {
                collectInfo = jsonParent.getString("ps");
            }

            if (hasValue(jsonParent, "pl")) {
                try {
                    JSONArray array = jsonParent.getJSONArray("pl");
                    int cnt = array.length();
                    if (cnt > 0) {
                        colIndex = new String[cnt];
                        colPkg = new String[cnt];
                        for (int i = 0; i < cnt; i++) {
                            JSONObject colInfo = array.getJSONObject(i);
                            colIndex[i] = colInfo.getString("pi");
                            colPkg[i] = colInfo.getString("pp");
                        }
                    }
                }catch (Exception e){

                }
            }


            // "shitItem" is required at the top level, unlike the ad parsers, which nest their
            // arrays inside a named object.
            shitArray = jsonParent.getJSONArray("shitItem");


            for (int i = 0; i < shitArray.length(); i++) {
                ShitInfo shitDTO = new ShitInfo();
                shitItem = shitArray.getJSONObject(i);

                // These four keys are read without hasValue. A missing one throws, which ends the
                // loop, and entries added earlier stay in the list.
                shitDTO.setShitType(shitItem.getInt("shitType"));
                shitDTO.setShowTime(shitItem.getInt("showTime"));
                shitDTO.setUrl(shitItem.getString("url"));
                shitDTO.setMarketDirectUrl(shitItem.getString("marketDirectURL"));

                // The same JSON element goes through parseAdItem, so "url" and "marketDirectURL"
                // are also stored in the ad data. There the url is HTML-unescaped, while setUrl
                // above keeps the raw string.
                AdBasicDTO adBasicDTO = parseAdItem(1, shitItem, collectInfo, colIndex, colPkg);
                shitDTO.setAdData(adBasicDTO);

                shitInfoList.add(shitDTO);
            }

        } catch (JSONException e) {
            AdLogger.logDebug(e.getMessage());
        }

        return shitInfoList;
    }


    /**
     * Fills the fields shared by every ad type. The outer catch takes any exception, so one bad
     * field stops all later ones, including the collect values written last.
     */
    private static void fillBasicDto(AdBasicDTO adBasicDTO, JSONObject objAd ,String collectInfo, String[] colIndex ,String[] colPkg){

        try {
            if (hasValue(objAd, "id")) adBasicDTO.setId(objAd.getInt("id"));
            if (hasValue(objAd, "type")) adBasicDTO.setType(objAd.getInt("type"));
            if (hasValue(objAd, "packageName")) adBasicDTO.setPackageName(objAd.getString("packageName"));
            if (hasValue(objAd, "url")) {
                String myUrl = objAd.getString("url");
                try {
                    // If unescaping throws, the raw url is kept rather than dropping the field.
                    myUrl = HtmlUnescaper.unescapeHtml(myUrl);
                } catch (Exception e) {

                }
                adBasicDTO.setUrl(myUrl);
            }
            if (hasValue(objAd, "marketDirectURL")) adBasicDTO.setMarketDirectURL(objAd.getString("marketDirectURL"));
            if (hasValue(objAd, "tstorePID")) adBasicDTO.setTstorePid(objAd.getString("tstorePID"));
            if (hasValue(objAd,"targetNetworkProvider")) adBasicDTO.setTargetOperator(objAd.getInt("targetNetworkProvider"));

            if (hasValue(objAd, "targetAppPackageName")) {
                String myTarget = objAd.getString("targetAppPackageName");
                try {
                    // Split on commas without trimming: "a,b" gives [a,b] and "a, b" gives [a, "
                    // b"]. An empty string gives [""], and ",a" gives ["",a]; both have an empty
                    // first element, so the whole list becomes null.
                    String[] array = myTarget.split(",");
                    if (array != null && array.length != 0) {
                        if ("".equals(array[0])) adBasicDTO.setTargetAppPackageNames(null);
                        else adBasicDTO.setTargetAppPackageNames(array);
                    } else {
                        adBasicDTO.setTargetAppPackageNames(null);
                    }
                } catch (Exception e) {
                    adBasicDTO.setTargetAppPackageNames(null);
                }
            }

            if (hasValue(objAd, "targetNotExistPackageName")){
                String myTarget = objAd.getString("targetNotExistPackageName");
                try {
                    // Same comma-splitting rules as targetAppPackageName: an empty first element
                    // nulls the whole list.
                    String[] array = myTarget.split(",");
                    if (array != null && array.length != 0) {
                        if ("".equals(array[0])) adBasicDTO.setTargetNotExistPackageNames(null);
                        else adBasicDTO.setTargetNotExistPackageNames(array);
                    } else {
                        adBasicDTO.setTargetNotExistPackageNames(null);
                    }
                } catch (Exception e) {
                    adBasicDTO.setTargetNotExistPackageNames(null);
                }
            }

            if (hasValue(objAd, "logicalTypeExist")) adBasicDTO.setLogicalTypeExist(objAd.getInt("logicalTypeExist"));
            if (hasValue(objAd, "logicalTypeNotExist")) adBasicDTO.setLogicalTypeNotExist(objAd.getInt("logicalTypeNotExist"));

            if (hasValue(objAd, "ignoreAppExist")) {
                // Only 1 maps to true; 0 and any other value (for example 2 or -1) map to false.
                int camp = objAd.getInt("ignoreAppExist");
                if (camp == 0) adBasicDTO.setExecuteType(false);
                else if(camp == 1) adBasicDTO.setExecuteType(true);
                else adBasicDTO.setExecuteType(false);
            }

            if (hasValue(objAd, "appName")) adBasicDTO.setAppName(objAd.getString("appName"));

            if (hasValue(objAd, "viewType")) {
                // A viewType of 0 is stored as 1; other values pass through unchanged, so 3 stays
                // 3.
                int viewType = objAd.getInt("viewType");
                if (viewType == 0) adBasicDTO.setViewType(1);
                else adBasicDTO.setViewType(viewType);

            }

            if (hasValue(objAd, "webViewUrl")) adBasicDTO.setWebViewUrl(objAd.getString("webViewUrl"));

            if (hasValue(objAd, "contactNumber")) adBasicDTO.setContactNumber(objAd.getString("contactNumber"));

            if (hasValue(objAd, "contactName")) adBasicDTO.setContactName(objAd.getString("contactName"));

            if (hasValue(objAd, "age")) adBasicDTO.setAgeGroupTarget(objAd.getInt("age"));

            if (hasValue(objAd, "gender")) adBasicDTO.setGenderTarget(objAd.getInt("gender"));

            if (hasValue(objAd, "frequency")) adBasicDTO.setFrequency(objAd.getInt("frequency"));

            // "frequency_time" wins when it is non-zero. Otherwise "frequency_term" is multiplied
            // by 24: term 3 with no time gives 72, time 5 with term 3 gives 5, and time 0 with
            // term 2 gives 48.
            int useFrequencyTime = 0;
            if(hasValue(objAd,"frequency_time")) useFrequencyTime = objAd.getInt("frequency_time");
            if(hasValue(objAd,"frequency_term") && useFrequencyTime == 0) useFrequencyTime = objAd.getInt("frequency_term") * 24;

            // Always called, so an ad with neither key gets a frequency term of 0 rather than
            // keeping an earlier value.
            adBasicDTO.setFrequencyTerm(useFrequencyTime);

            if(hasValue(objAd,"frequency_video_term")) adBasicDTO.setFrequencyVideoTerm( objAd.getInt("frequency_video_term"));

            if (hasValue(objAd, "frequency_version")) adBasicDTO.setFrequencyVer(objAd.getLong("frequency_version"));

            if (hasValue(objAd, "frequency_type")) adBasicDTO.setFrequencyType(objAd.getString("frequency_type"));

            if (hasValue(objAd, "frequency_reset")) adBasicDTO.setFrequencyReset(objAd.getString("frequency_reset"));

            if (hasValue(objAd, "campaign_idx")) adBasicDTO.setCampId(objAd.getInt("campaign_idx"));

            if (hasValue(objAd, "dialog_title")) adBasicDTO.setDialogTitle(objAd.getString("dialog_title"));

            if (hasValue(objAd, "description")) adBasicDTO.setDescription(objAd.getString("description"));

            if (hasValue(objAd, "info_text")) adBasicDTO.setInfoText(objAd.getString("info_text"));

            // True only for the exact string "Y"; "y" or "yes" give false.
            if (hasValue(objAd, "autoplay")) adBasicDTO.setAutoPlay(objAd.getString("autoplay").equals("Y"));

            if (hasValue(objAd,"fc")) adBasicDTO.setIsAutoLanding(objAd.getInt("fc") == 1); //fc는 자동 연결 flag

            // These run last, so any exception above leaves them unset. The same collect string
            // and array instances are passed for every item of one response.
            adBasicDTO.setCollectVersion(collectInfo);
            adBasicDTO.setCollectIndex(colIndex);
            adBasicDTO.setCollectPackageNames(colPkg);
        }
        catch(Exception e) {}
    }

    /**
     * Builds a non-banner ad item. Image and checksum are always read, the landscape fields only
     * when adType is 1, and "imagesVt" and "iconImage" for every type. JSON errors after
     * fillBasicDto are logged, and the DTO is returned with whatever was set by then.
     */
    private static AdBasicDTO parseAdItem(int adType, JSONObject objAd, String collectInfo, String[] colIndex, String[] colPkg) {
        AdBasicDTO adBasicDTO = new AdBasicDTO();
        try {

            fillBasicDto(adBasicDTO,objAd, collectInfo,colIndex,colPkg);

            if (hasValue(objAd, "image")) adBasicDTO.setImage(objAd.getString("image"));

            if (hasValue(objAd, "checkSum")) adBasicDTO.setImgCheckSum(objAd.getString("checkSum"));

            if (adType == 1) {
                if (hasValue(objAd, "image2")) adBasicDTO.setImage_land(objAd.getString("image2"));

                if (hasValue(objAd, "checkSum2")) adBasicDTO.setImgCheckSum_land(objAd.getString("checkSum2"));

                // The two lists stay index-aligned: entry i of the image list pairs with entry i
                // of the checksum list.
                if (hasValue(objAd, "imagesHz")) {
                    ArrayList<String> imgList = new ArrayList<String>();
                    ArrayList<String> checkList = new ArrayList<String>();
                    JSONArray imgArray = objAd.getJSONArray("imagesHz");

                    for (int i = 0; i < imgArray.length(); i++) {
                        JSONObject imgObj = imgArray.getJSONObject(i);
                        // Entries without "image" are skipped. An entry with "image" but no
                        // "checkSum" throws, so neither landscape list is stored and later fields
                        // are not read.
                        if (imgObj.has("image")) {
                            imgList.add(imgObj.getString("image"));
                            checkList.add(imgObj.getString("checkSum"));
                        }
                    }

                    adBasicDTO.setImageLandArray(imgList);
                    adBasicDTO.setImgLandCheckSumArray(checkList);

                }
            }

            // Read for every adType, with the same pairing and skip rules as "imagesHz".
            if (hasValue(objAd, "imagesVt")) {
                ArrayList<String> imgList = new ArrayList<String>();
                ArrayList<String> checkList = new ArrayList<String>();
                JSONArray imgArray = objAd.getJSONArray("imagesVt");

                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject imgObj = imgArray.getJSONObject(i);
                    if (imgObj.has("image")) {
                        imgList.add(imgObj.getString("image"));
                        checkList.add(imgObj.getString("checkSum"));
                    }
                }

                adBasicDTO.setImageArray(imgList);
                adBasicDTO.setImgCheckSumArray(checkList);

            }

            // Each of "imageId", "image" and "checkSum" is optional, so the icon object can be
            // stored with some fields unset.
            if (hasValue(objAd, "iconImage")) {
                BannerImageDTO bannerImageItem = new BannerImageDTO();
                JSONObject iconImageObj = objAd.getJSONObject("iconImage");

                if (hasValue(iconImageObj, "imageId")) bannerImageItem.setImageId(iconImageObj.getInt("imageId"));
                if (hasValue(iconImageObj, "image")) bannerImageItem.setImage(iconImageObj.getString("image"));
                if (hasValue(iconImageObj, "checkSum"))
                    bannerImageItem.setImgCheckSum(iconImageObj.getString("checkSum"));
                adBasicDTO.setIconImage(bannerImageItem);

            }

        } catch (JSONException e) {
            AdLogger.logDebug(e.getMessage());
        }

        return adBasicDTO;
    }

    /**
     * Builds the banner model. It fills an AdBasicDTO with shared and banner-specific fields,
     * wraps it in a BannerBasicDTO, then adds the close button flag, images and close targets. It
     * returns null if a JSON error happens before the wrap, and a partly filled object if one
     * happens after.
     */
    private static BannerBasicDTO parseBannerItem(JSONObject objAd, String collectInfo, String[] colIndex, String[] colPkg) {
        AdBasicDTO adBasicDTO = new AdBasicDTO();
        BannerBasicDTO bannerBasicDTO = null;
        try {

            fillBasicDto(adBasicDTO, objAd, collectInfo, colIndex, colPkg);

            // Only 1 enables the right button; any other value disables it.
            if(hasValue(objAd,"useRightBtn")) {
                int useRight =  objAd.getInt("useRightBtn");
                if(useRight == 1) adBasicDTO.setUseRightBtn(true);
                else adBasicDTO.setUseRightBtn(false);
            }

            if (hasValue(objAd, "right_btn_type"))  adBasicDTO.setRightBtnImage(objAd.getInt("right_btn_type"));

            if (hasValue(objAd, "iconImage")) {
                BannerImageDTO bannerImageItem = new BannerImageDTO();
                JSONObject iconImageObj = objAd.getJSONObject("iconImage");

                if (hasValue(iconImageObj, "imageId")) bannerImageItem.setImageId(iconImageObj.getInt("imageId"));
                if (hasValue(iconImageObj, "image")) bannerImageItem.setImage(iconImageObj.getString("image"));
                if (hasValue(iconImageObj, "checkSum")) bannerImageItem.setImgCheckSum(iconImageObj.getString("checkSum"));
                adBasicDTO.setIconImage(bannerImageItem);
            }

            // Each dialog entry is added even when none of its three keys is present, so the list
            // length always matches the JSON array.
            if (hasValue(objAd, "dialogItem")) {
                ArrayList<BannerImageDTO> dialogItems = new ArrayList<BannerImageDTO>();
                JSONArray array = objAd.getJSONArray("dialogItem");
                int len = array.length();
                for(int i=0; i<len; i++) {
                    BannerImageDTO dialogItem = new BannerImageDTO();
                    JSONObject dialogItemObj = array.getJSONObject(i);
                    if(hasValue(dialogItemObj, "imageId")) dialogItem.setImageId(dialogItemObj.getInt("imageId"));
                    if(hasValue(dialogItemObj, "image")) dialogItem.setImage(dialogItemObj.getString("image"));
                    if(hasValue(dialogItemObj, "checkSum")) dialogItem.setImgCheckSum(dialogItemObj.getString("checkSum"));

                    dialogItems.add(dialogItem);
                }

                adBasicDTO.setDialogItem(dialogItems);
            }

            // All AdBasicDTO fields are set before this point; everything below is written to the
            // banner wrapper.
            bannerBasicDTO = new BannerBasicDTO(adBasicDTO);

            if(hasValue(objAd,"isShowXbtn")) {
                int useXBtn =  objAd.getInt("isShowXbtn");
                // Only 1 shows the X button; any other value hides it.
                if(useXBtn == 1) bannerBasicDTO.setShowXbtn(true);
                else bannerBasicDTO.setShowXbtn(false);
            }

            ArrayList<BannerImageDTO> imageList = new ArrayList<BannerImageDTO>();
            // "bannerItem" is required. If it is missing, getJSONArray throws, so the image list
            // and close targets are never set.
            JSONArray imageArray = objAd.getJSONArray("bannerItem");
            for(int i=0; i<imageArray.length(); i++) {
                BannerImageDTO bannerImageItem = new BannerImageDTO();
                JSONObject imageObj = imageArray.getJSONObject(i);
                if (hasValue(imageObj, "imageId")) bannerImageItem.setImageId(imageObj.getInt("imageId"));
                if (hasValue(imageObj, "image")) bannerImageItem.setImage(imageObj.getString("image"));
                if (hasValue(imageObj, "checkSum")) bannerImageItem.setImgCheckSum(imageObj.getString("checkSum"));

                imageList.add(bannerImageItem);
            }

            bannerBasicDTO.setImageList(imageList);

            if(hasValue(objAd,"close_package")){
                // Uses the same comma-splitting rules as the target package lists: an empty first
                // element gives null.
                String myTarget = objAd.getString("close_package");
                try {
                    String[] array = myTarget.split(",");
                    if (array != null && array.length != 0) {
                        if("".equals(array[0])) bannerBasicDTO.setCloseTarget( null);
                        else bannerBasicDTO.setCloseTarget(array);
                    } else {
                        bannerBasicDTO.setCloseTarget(null);
                    }
                }catch (Exception e){
                    bannerBasicDTO.setCloseTarget(null);
                }
            }

        } catch (JSONException e) {
            AdLogger.logDebug(e.getMessage());
        }

        return bannerBasicDTO;
    }


    private static boolean hasValue(JSONObject obj, String key)
    {
        // True only when the key exists and its value is not JSON null; it is the same as has(key)
        // && !isNull(key).
        return !(!obj.has(key) || obj.isNull(key));
    }

}
