/*
 * Carries one configuration value, a captcha service address, empty by default.
 */
package tel.pingme.been;

public class ConfigVO {

    //阿里云验证码接口地址
    public String aliCaptchaUrl = "";

}
