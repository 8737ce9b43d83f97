package phone.each.detail.support;

/**
 * 应用配置：客服信息等
 */
public class ErrorCodeMessages {
    public static boolean showCustomerService = false;
    public static String customerServiceQq = "";

    /**
     * 华为账号登录的状态码说明
     */
    public static String getMessage(int code) {
        switch (code) {
            case 2001:
                return "登录未完成";
            case 2012:
                return "用户取消登录";
            case 907135003:
                return "HMS Core 未安装或不可用";
            default:
                return "错误码：" + code;
        }
    }
}
