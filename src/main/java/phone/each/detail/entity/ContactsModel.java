package phone.each.detail.entity;

import lombok.Getter;

/**
 * 联系人的一个号码，由发送端以 JSON 传来
 */
@Getter
public class ContactsModel {
    /**
     * Lombok generates a getter only, so the value comes from deserialization.
     */
    private String content;
}
