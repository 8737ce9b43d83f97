/*
 * Keeps two server switches in static fields: ifNeedVip and payReferer. loadSwitchValues asks the
 * switch endpoint for this package's values and overwrites the fields when the answer arrives.
 */
package phone.each.detail.util;

import phone.each.detail.App;
import phone.each.detail.entity.SwitchSetModel;
import rxhttp.wrapper.param.RxHttp;

/**
 * 服务端开关：是否需要会员、支付来源
 */
public class SwitchVipUtils {
    public static boolean ifNeedVip = false;
    public static String payReferer = "";

    public static void loadSwitchValues() {
        RxHttp.postForm("api/querySwitchSet")
                .add("packageName", App.getInstance().getPackageName())
                .asClass(SwitchSetModel.class)
                .subscribe(model -> {
                    // Only code 200 replaces the fields. Any other code, or a request error, keeps
                    // the previous values, and readers see the defaults until an answer arrives.
                    if (model.getCode() != 200) return;
                    ifNeedVip = model.getData().getIf_need_vip();
                    payReferer = model.getData().getPayReferer();
                }, e -> {
                    // 沿用默认值
                });
    }
}
