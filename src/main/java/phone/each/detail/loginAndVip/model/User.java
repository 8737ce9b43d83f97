/*
 * Plain data holder for one account: identity and login fields, contact details with verification
 * flags, VIP status, order number, timestamps and remarks. Nearly all values are strings,
 * including dates and verification flags. The class does no parsing, validation or formatting, so
 * getters return exactly what the setters stored. The only fields of other types are isVip, an
 * int, and openVipFaild, a boolean.
 */
package phone.each.detail.loginAndVip.model;

public class User {
    
    // 用户ID
    private String id;
    // 用户登录账号
    private String username;
    // 用户登录密码
    private String password;
    /**
     * Order number with no inline comment; it is stored and returned like every other string here.
     */
    private String orderNo;
    // 用户昵称
    private String nickName;
    // 邮箱
    private String email;
    // 邮箱是否验证
    private String emailVerified;
    // 手机号
    private String mobilePhoneNumber;
    // 手机号是否验证
    private String mobilePhoneNumberVerified;
    // 是否VIP用户
    private int isVip;
    // 是否旧有用户
    private String isOldUser;
    // 账户状态
    private String state;
    // VIP结束期限
    private String vipDeadline;
    // VIP类型
    private String vipType;
    // 用户登录渠道
    private String fromType;
    // 应用ID
    private String appid;
    // 创建时间
    private String createDate;
    // 修改时间
    private String updateDate;
    // 描述
    private String remark;
    // 登陆方式
    private String loginType;
    // 开通VIP是否失败
    private boolean openVipFaild;
    /**
     * vipDay and vipTimes are strings, so the caller must parse any day count or time value.
     */
    private String vipDay;
    /**
     * This field is public as well as having a getter and setter, so it can be changed without
     * going through setVipTimes.
     */
    public String vipTimes;

    public String getAppid() {
        return appid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Verification flags are strings, so readers compare their values as text.
     */
    public String getEmailVerified() {
        return emailVerified;
    }

    public String getFromType() {
        return fromType;
    }

    public String getId() {
        return id;
    }

    /**
     * Stored as a string, not a boolean, so callers compare its text.
     */
    public String getIsOldUser() {
        return isOldUser;
    }

    /**
     * An int rather than a boolean. It defaults to 0 until set, and the class gives no meaning to
     * particular values.
     */
    public int getIsVip() {
        return isVip;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the password exactly as setPassword stored it; nothing here transforms it.
     */
    public String getPassword() {
        return password;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUsername() {
        return username;
    }

    public String getVipDay() {
        return vipDay;
    }

    /**
     * The deadline is kept as text, so comparing it with the current time is left to callers.
     */
    public String getVipDeadline() {
        return vipDeadline;
    }

    public String getVipTimes() {
        return vipTimes;
    }

    public String getVipType() {
        return vipType;
    }

    /**
     * Starts false and changes only through setOpenVipFaild.
     */
    public boolean isOpenVipFaild() {
        return openVipFaild;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOldUser(String isOldUser) {
        this.isOldUser = isOldUser;
    }

    /**
     * Accepts any int, with no range check.
     */
    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(String mobilePhoneNumberVerified) {
        this.mobilePhoneNumberVerified = mobilePhoneNumberVerified;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenVipFaild(boolean openVipFaild) {
        this.openVipFaild = openVipFaild;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public void setVipDeadline(String vipDeadline) {
        this.vipDeadline = vipDeadline;
    }

    public void setVipTimes(String vipTimes) {
        this.vipTimes = vipTimes;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
