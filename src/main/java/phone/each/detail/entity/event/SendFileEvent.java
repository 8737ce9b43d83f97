/*
 * Event describing one file transfer step: a TransmissionType plus parent and child positions,
 * where -1 marks a position that was not given.
 */
package phone.each.detail.entity.event;

import lombok.Getter;

public class SendFileEvent {
    private int position = -1;
    private int parentPosition = -1;
    @Getter
    private final TransmissionType type;

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SendFileEvent(int parentPosition, int position, TransmissionType type) {
        this.type = type;
        this.position = position;
        this.parentPosition = parentPosition;
    }

    /**
     * Argument order is position then parentPosition, the reverse of the three-argument
     * constructor, and the type is always SENDING.
     */
    public SendFileEvent(int position, int parentPosition) {
        this.type = TransmissionType.SENDING;
        this.position = position;
        this.parentPosition = parentPosition;
    }

    /**
     * position keeps its -1 default.
     */
    public SendFileEvent(int parentPosition, TransmissionType type) {
        this.type = type;
        this.parentPosition = parentPosition;
    }
}
