/*
 * Bottom-sheet dialog that shows transfer progress from TransferManager's static sentBytes and
 * totalBytes counters, plus a speed string from the caller. The cancel button only forwards to the
 * listener, so closing the dialog is up to the caller.
 */
package phone.each.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import phone.each.detail.R;
import phone.each.detail.util.FileUtils;
import phone.each.detail.util.TransferManager;

public class ProgressDialog extends BottomSheetDialog {

    private DialogClickListener listener;
    private SemicircleProgressView progressView;
    private TextView tvPercent;
    private TextView tvSize;
    private TextView tvSpeed;

    /**
     * The content view is set in the constructor, so the view fields are ready and setProgress can
     * be called before show().
     */
    public ProgressDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        progressView = findViewById(R.id.semicircleView);
        View cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this::onCancelClick);
        tvPercent = findViewById(R.id.tv_percent);
        tvSize = findViewById(R.id.tv_total_size);
        tvSpeed = findViewById(R.id.tv_speed);
    }

    /**
     * Doesn't dismiss; with no listener set, the tap does nothing.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            listener.toCancel();
        }
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fraction is sentBytes/totalBytes; for example 512 of 2048 gives 0.25, shown as "25%" and
     * drawn as a 45° arc. The int cast truncates, so 0.999 shows "99%". totalBytes must be
     * nonzero.
     */
    public void setProgress() {
        float progress = (float) TransferManager.sentBytes / TransferManager.totalBytes;
        tvPercent.setText(((int) (progress * 100)) + "%");
        progressView.setProgress(progress);
        tvSize.setText(FileUtils.formatSize(TransferManager.sentBytes));
    }

    /**
     * Takes a pre-formatted size, so "1.2 MB" is shown as "1.2 MB/s".
     */
    public void setSpeed(String speed) {
        tvSpeed.setText(speed + "/s");
    }

    public interface DialogClickListener {
        void toCancel();
    }
}
