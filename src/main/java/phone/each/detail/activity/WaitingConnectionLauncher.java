/*
 * Shared stateless Runnable whose run calls WaitingConnectionActivity.runStartTask; if that call
 * ever returned, throw null would raise a NullPointerException.
 */
package phone.each.detail.activity;

public final class WaitingConnectionLauncher implements Runnable {
    public static final WaitingConnectionLauncher INSTANCE = new WaitingConnectionLauncher();

    private WaitingConnectionLauncher() {
    }

    @Override
    public final void run() {
        WaitingConnectionActivity.runStartTask();
        // 上面的调用不会正常返回
        throw null;
    }
}
