/*
 * Response bean for ad configuration: a status code to compare with the constants, a message, a
 * string-to-string map and the closeAd switch, with getters and setters only.
 */
package phone.each.detail.entity;

import java.util.Map;

/**
 * 广告模块 通用实体类
 */
public class AdConfigModel {
    //正常返回
    public static final int SUCCESSCODE = 200;
    //错误
    public static final int ERRORCODE = 0;
    //用户已存在
    public static final int USEREXISTCODE = 1;

    private int code;
    private String msg;
    /**
     * Null until set; getObj returns the same map instance that was stored.
     */
    private Map<String,String> obj;

    //关闭广告
    private int closeAd;

    public int getCloseAd() {
        return closeAd;
    }
    public void setCloseAd(  int closeAd) {
        this.closeAd = closeAd;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }


}
