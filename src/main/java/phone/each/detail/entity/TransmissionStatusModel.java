/*
 * Records one transfer update: a parent index, an optional child index, a TransmissionType and a
 * progress value. No setters exist, so every value is fixed at construction, and any field a
 * constructor skips stays 0.
 */
package phone.each.detail.entity;

import phone.each.detail.entity.event.TransmissionType;

public class TransmissionStatusModel {
    private int position;

    private final int parentPosition;

    private final TransmissionType type;

    private int progress;

    public TransmissionStatusModel(int parentPosition, TransmissionType type) {
        this.parentPosition = parentPosition;
        this.type = type;
    }

    public TransmissionStatusModel(int parentPosition, int position, TransmissionType type) {
        this.position = position;
        this.parentPosition = parentPosition;
        this.type = type;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getProgress() {
        return progress;
    }

    public TransmissionType getType() {
        return type;
    }

    /**
     * Parameter order differs from the three-argument constructor: here position comes before
     * parentPosition, so swapping the arguments would silently attach the update to the wrong
     * item.
     */
    public TransmissionStatusModel(int position, int parentPosition, TransmissionType type, int progress) {
        this.position = position;
        this.parentPosition = parentPosition;
        this.type = type;
        this.progress = progress;
    }
}
