/*
 * Holds one banner ad's picture address and redirect address, each empty until set.
 */
package tel.pingme.been;

public class BannerAdsVo {

    //图片url
    public String bannerAdsPictureUrl = "";

    //跳转url
    public String bannerAdsRedirectUrl = "";

}
