/*
 * Four transfer states that TransmissionStatusModel and SendFileEvent carry as their type.
 */
package phone.each.detail.entity.event;

public enum TransmissionType {
    SENDING, PROGRESS, SUCCESS, FAIL
}
