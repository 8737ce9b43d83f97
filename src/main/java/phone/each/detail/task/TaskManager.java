/*
 * Turns wall-clock time since the first startTask into a progress value from 0 to 100 that reaches
 * 100 after 60 seconds; a startTime of zero means not started.
 */
package phone.each.detail.task;

/**
 * 任务：开始后按在线时长累计进度，满 60 秒完成
 */
public class TaskManager {
    public interface ProgressCallback {
        void onProgress(int progress);
    }

    private static final TaskManager instance = new TaskManager();
    private static final long DURATION = 60_000L;
    private long startTime;

    public static TaskManager getInstance() {
        return instance;
    }

    public void startTask() {
        // Later calls keep the first start time, so repeated starts do not restart progress.
        if (startTime == 0L) startTime = System.currentTimeMillis();
    }

    /**
     * 进度 0~100；未开始时为 0
     */
    public void queryProgress(ProgressCallback callback) {
        long elapsed = startTime == 0L ? 0 : System.currentTimeMillis() - startTime;
        // At 30 seconds: 30000 * 100 / 60000 = 50. Math.min caps the value at 100 once a minute
        // has passed.
        callback.onProgress((int) Math.min(100, elapsed * 100 / DURATION));
    }
}
