package phone.each.detail.support;

/**
 * 应用配置：客服信息等
 */
public class ErrorCodeMessages {
    public static boolean showCustomerService = false;
    public static String customerServiceQq = "";
}
