/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package phone.each.detail.entity.event;

public class UserEvent {
}
