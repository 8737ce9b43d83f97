/*
 * Generic message object for an event bus. An int tag picks the kind of message, and the object
 * can carry an optional position and up to two untyped payloads that the receiver must cast. Only
 * position has a setter; the other fields are fixed by whichever constructor is used, and unset
 * fields stay 0 or null.
 */
package phone.each.detail.entity.event;

import lombok.Getter;
import lombok.Setter;

/**
 * des: EventBus传输Bean
 **/
public class EventBusBean {
    @Getter
    private int tag;
    @Getter
    @Setter
    private int position;
    @Getter
    private Object object1;
    @Getter
    private Object object2;

    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public EventBusBean(int tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public EventBusBean(int tag, int position, Object object1) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
    }

    public EventBusBean(int tag, Object object1) {
        this.tag = tag;
        this.object1 = object1;
    }

    public EventBusBean(int tag, int position, Object object1, Object object2) {
        this.tag = tag;
        this.position = position;
        this.object1 = object1;
        this.object2 = object2;
    }

    public EventBusBean(int tag, Object object1, Object object2) {
        this.tag = tag;
        this.object1 = object1;
        this.object2 = object2;
    }
}
