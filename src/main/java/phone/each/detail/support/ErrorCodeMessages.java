/*
 * Holds process-wide configuration in static fields and maps login status codes to readable
 * messages. refresh fetches a key-value map for this package and derives the customer service
 * fields from it. shouldRefresh flips to false only on a usable 200 reply, so callers can tell
 * whether another attempt is still due.
 */
package phone.each.detail.support;

import android.text.TextUtils;

import java.util.Map;

import phone.each.detail.App;
import phone.each.detail.entity.AdConfigModel;
import phone.each.detail.entity.ApiConfig;
import rxhttp.wrapper.param.RxHttp;

/**
 * 应用配置：客服信息、统计 key 等
 */
public class ErrorCodeMessages {
    public static boolean showCustomerService = false;
    public static String customerServiceQq = "";
    public static boolean shouldRefresh = true;
    public static String UMENG_KEY = "YOUR_UMENG_KEY";

    /**
     * 从服务端配置刷新客服信息；成功后本次运行不再刷新
     */
    public static void refresh() {
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", App.getInstance().getPackageName())
                .asClass(AdConfigModel.class)
                .subscribe(model -> {
                    Map<String, String> obj = model.getObj();
                    if (model.getCode() != 200 || obj == null) return;
                    // A missing key yields null, which TextUtils.isEmpty treats as empty, so the
                    // customer service entry stays hidden.
                    customerServiceQq = obj.get("customerServiceQq");
                    showCustomerService = !TextUtils.isEmpty(customerServiceQq);
                    shouldRefresh = false;
                }, e -> {
                    // 下次启动再试
                });
    }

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
                // Unknown codes still produce text, with the raw number embedded.
                return "错误码：" + code;
        }
    }
}
