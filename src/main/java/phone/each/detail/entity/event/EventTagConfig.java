package phone.each.detail.entity.event;

/**
 * des: EventBus数据传输配置
 **/
public interface EventTagConfig {
    /**
     * 测试成功
     */
    int TAG_TEST_SUCCESS = 10000;
    /**
     * 刷新用户信息
     */
    int TAG_REFRESH_USER_STATUS = 99999;
}
