/*
 * Holds a reply that carries a code, a message, a list of VipGoodsModel items in obj, and two int
 * switches for app payment methods.
 */
package phone.each.detail.loginAndVip.model;

import java.util.List;

public class VipConfigModel {

    private int code;
    private String msg;
    private List<VipGoodsModel> obj;
    /**
     * Both payment switches start at 0 explicitly, the same value Java would give them. obj stays
     * null until setObj is called.
     */
    private int isWechatAppPay = 0;
    private int isAliAppPay = 0;

    public int getCode() {
        return code;
    }

    public int getIsAliAppPay() {
        return isAliAppPay;
    }

    public int getIsWechatAppPay() {
        return isWechatAppPay;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsAliAppPay(int isAliAppPay) {
        this.isAliAppPay = isAliAppPay;
    }

    public void setIsWechatAppPay(int isWechatAppPay) {
        this.isWechatAppPay = isWechatAppPay;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(List<VipGoodsModel> obj) {
        this.obj = obj;
    }
}
