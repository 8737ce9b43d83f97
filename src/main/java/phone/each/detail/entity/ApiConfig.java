package phone.each.detail.entity;

/**
 * baseUrl is read from the system property once, when the class loads. Setting api.baseUrl after
 * that has no effect unless baseUrl is assigned directly.
 */
public class ApiConfig {
    //基地址（设置项：系统属性 api.baseUrl 可改指向）
    public static String baseUrl=System.getProperty("api.baseUrl", "http://203.0.113.10/m/");
    //登录
    public static final String login="api/dologin";
    //更新vip信息
    public static final String modifyVip="api/updateVip";
    //注册
    public static final String register="api/doRegister";
    //修改密码
    public static final String modifyPw="api/updatePsw";
    // 注销账号
    public static final String delAccount="api/delAccount";

    //查找对应的 充值列表 value  后台商品列表
    public static final String queryVipPriceByKey="api/queryVipPriceByKey";

    //查找key value
    public static final String queryConfigByKey="api/queryConfigByKey";
}
