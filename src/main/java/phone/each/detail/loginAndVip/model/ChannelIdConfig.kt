/*
 * Maps the channel name read from the free_cleaner string resource to its numeric channel id.
 */
package phone.each.detail.loginAndVip.model

import phone.each.detail.App
import phone.each.detail.R

/**
 * 不同渠道的channelId
 */
object ChannelIdConfig {

    private val values = hashMapOf<String, Int>(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17,
        "honor" to 21
    )

    /**
     * Returns null when the resource string matches none of the ten keys.
     */
    @JvmStatic
    fun getValue(): Int? = values[App.instance.getString(R.string.free_cleaner)]


}
