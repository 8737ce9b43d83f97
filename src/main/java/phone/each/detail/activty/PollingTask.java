package phone.each.detail.activty;

import phone.each.detail.util.TransferManager;

// Runs the receive loop for as long as the process lives
final class PollingTask implements Runnable {
    public static final PollingTask instance = new PollingTask();

    @Override
    public void run() {
        // startReceive is called again every time it returns, so this thread never exits.
        while (true) {
            TransferManager.getInstance().startReceive();
        }
    }
}
