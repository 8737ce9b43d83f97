/*
 * Plain data holder for advertising settings. It holds slot identifiers for splash, video, banner,
 * feed and dialog ads, an app identifier and several int switches. It also holds a set of string
 * fields named three through honor and the reply fields code, msg, status and obj. Every field is
 * read and written through a matching getter and setter with no checks or conversion, so the
 * object holds whatever the caller or a deserializer puts in. Unset int fields read as 0 and unset
 * strings read as null, except umengId.
 */
package phone.each.detail.loginAndVip.model;

import java.util.Map;

/**
 * des: 广告配置实体类
 **/
public class AdConfigModel {

    private String splashCodeId;
    /**
     * A second splash identifier kept apart from splashCodeId; the class does not choose between
     * the two.
     */
    private String splashCodeId_other;
    private String videoCodeId;
    private String bannerCodeId;
    /**
     * A banner identifier kept separately from bannerCodeId. The suffix is only part of the name,
     * and the class attaches no size logic to it.
     */
    private String bannerCodeId_600x150;
    private String feedCodeId;
    private String dialogCodeId;
    private String adAppId;
    /**
     * Starts as an empty string instead of null, so getUmengId stays non-null until setUmengId is
     * passed null.
     */
    private String umengId = "";
    /**
     * closeAd, adDisable, vacationNormal, adGeneralMode and isShowSplashAd are ints, not booleans.
     * The class never checks their range, so callers decide what each value means.
     */
    private int closeAd;
    private int adDisable;
    private int vacationNormal;
    private int adGeneralMode;
    private int isShowSplashAd;
    private String three;
    private String baidu;
    private String xiaomi;
    private String huawei;
    private String tencent;
    private String vivo;
    private String oppo;
    private String honor;
    /**
     * code, msg, status and obj sit beside the ad fields in the same object, so one instance
     * carries both the settings and these reply values.
     */
    private int code;
    private String msg;
    private int status;
    /**
     * Extra string pairs; this class reads no key from the map.
     */
    private Map<String, String> obj;

    public String getAdAppId() {
        return adAppId;
    }

    public int getAdDisable() {
        return adDisable;
    }

    public int getAdGeneralMode() {
        return adGeneralMode;
    }

    public String getBaidu() {
        return baidu;
    }

    public String getBannerCodeId() {
        return bannerCodeId;
    }

    public String getBannerCodeId_600x150() {
        return bannerCodeId_600x150;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getDialogCodeId() {
        return dialogCodeId;
    }

    public String getFeedCodeId() {
        return feedCodeId;
    }

    public String getHonor() {
        return honor;
    }

    public String getHuawei() {
        return huawei;
    }

    public int getIsShowSplashAd() {
        return isShowSplashAd;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object. It stays null
     * until setObj is called.
     */
    public Map<String, String> getObj() {
        return obj;
    }

    public String getOppo() {
        return oppo;
    }

    public String getSplashCodeId() {
        return splashCodeId;
    }

    public String getSplashCodeId_other() {
        return splashCodeId_other;
    }

    public int getStatus() {
        return status;
    }

    public String getTencent() {
        return tencent;
    }

    public String getThree() {
        return three;
    }

    public String getUmengId() {
        return umengId;
    }

    public int getVacationNormal() {
        return vacationNormal;
    }

    public String getVideoCodeId() {
        return videoCodeId;
    }

    public String getVivo() {
        return vivo;
    }

    public String getXiaomi() {
        return xiaomi;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdDisable(int adDisable) {
        this.adDisable = adDisable;
    }

    public void setAdGeneralMode(int adGeneralMode) {
        this.adGeneralMode = adGeneralMode;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public void setBannerCodeId(String bannerCodeId) {
        this.bannerCodeId = bannerCodeId;
    }

    public void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        this.bannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDialogCodeId(String dialogCodeId) {
        this.dialogCodeId = dialogCodeId;
    }

    public void setFeedCodeId(String feedCodeId) {
        this.feedCodeId = feedCodeId;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public void setHuawei(String huawei) {
        this.huawei = huawei;
    }

    public void setIsShowSplashAd(int isShowSplashAd) {
        this.isShowSplashAd = isShowSplashAd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the caller's map by reference rather than copying it.
     */
    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public void setSplashCodeId(String splashCodeId) {
        this.splashCodeId = splashCodeId;
    }

    public void setSplashCodeId_other(String splashCodeId_other) {
        this.splashCodeId_other = splashCodeId_other;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTencent(String tencent) {
        this.tencent = tencent;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setUmengId(String umengId) {
        this.umengId = umengId;
    }

    public void setVacationNormal(int vacationNormal) {
        this.vacationNormal = vacationNormal;
    }

    public void setVideoCodeId(String videoCodeId) {
        this.videoCodeId = videoCodeId;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public void setXiaomi(String xiaomi) {
        this.xiaomi = xiaomi;
    }
}
