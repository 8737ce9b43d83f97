/*
 * Has no fields or methods, so an instance carries only its type.
 */
package phone.each.detail.entity.event;

public class RefshEvent {
}
