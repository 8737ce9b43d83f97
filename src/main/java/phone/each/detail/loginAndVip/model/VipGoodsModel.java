/*
 * Describes one VIP product offer: key, prices, name, day count, selection and status values, and
 * payment fields. All prices and counts are strings, so the class does no arithmetic. The
 * constructor fills only productKey, productPrice and productOriginalPrice; every other field
 * comes from setters or the two public fields. getAccName and getName return the same display name
 * by one fallback rule.
 */
package phone.each.detail.loginAndVip.model;

import android.text.TextUtils;

public class VipGoodsModel {
    /**
     * Three label constants for product kinds; nothing in this class compares against them.
     */
    public static final String FOREVER_VIP = "永久会员";
    public static final String YEAR_VIP = "年度会员";
    public static final String MONTH_VIP = "月度会员";
    private String productState;
    private String productKey;
    private String productPrice;
    private String productOriginalPrice;  //卡原价
    private String productName;
    private String accNum;
    private String appName;  //app名称
    private String key;
    /**
     * id and productPriceReal are public and can be written directly. productPriceReal also has a
     * getter and setter, while id has neither.
     */
    public String id;
    private String cardDayNum; //卡天数
    public String productPriceReal; //真实价格
    /**
     * An int, not a boolean. It starts at 0, and the class gives no meaning to other values.
     */
    private int isSelect;
    private String accName;
    private int status;
    private String zPaperWork;     //支付方式
    private String zPrice;    //支付价格
    private String paperWork;    //支付平台

    public VipGoodsModel(String productKey, String productPrice, String productOriginalPrice) {
        this.productKey = productKey;
        this.productPrice = productPrice;
        this.productOriginalPrice = productOriginalPrice;
    }


    /**
     * Falls back to productName when accName is null or empty. With accName "" and productName
     * "Year" it returns "Year"; with accName "Gold" it returns "Gold".
     */
    public String getAccName() {
        if (TextUtils.isEmpty(accName)) {
            return productName;
        }
        return accName;
    }


    public String getAccNum() {
        return accNum;
    }

    public String getAppName() {
        return appName;
    }

    public String getCardDayNum() {
        return cardDayNum;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getKey() {
        return key;
    }

    /**
     * Uses the same rule as getAccName, so the two methods always return the same value.
     */
    public String getName() {
        if (TextUtils.isEmpty(accName)) {
            return productName;
        }
        return accName;
    }

    public String getPaperWork() {
        return paperWork;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    /**
     * Returns the price as the stored text; formatting and comparison are left to callers.
     */
    public String getProductPrice() {
        return productPrice;
    }

    public String getProductPriceReal() {
        return productPriceReal;
    }

    public String getProductState() {
        return productState;
    }

    public int getStatus() {
        return status;
    }

    /**
     * zPaperWork, zPrice and paperWork are stored separately from productPrice, and nothing here
     * keeps them in step.
     */
    public String getZPaperWork() {
        return zPaperWork;
    }

    public String getZPrice() {
        return zPrice;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public void setAccNum(String accNum) {
        this.accNum = accNum;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCardDayNum(String cardDayNum) {
        this.cardDayNum = cardDayNum;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPaperWork(String paperWork) {
        this.paperWork = paperWork;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductPriceReal(String productPriceReal) {
        this.productPriceReal = productPriceReal;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setZPaperWork(String zPaperWork) {
        this.zPaperWork = zPaperWork;
    }

    public void setZPrice(String zPrice) {
        this.zPrice = zPrice;
    }
}
