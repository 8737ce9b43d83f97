/*
 * Bottom-sheet yes/no dialog: the cancel and confirm buttons report false or true to an optional
 * listener, then dismiss. Closing it by back press or swipe calls neither, since no cancel
 * listener is set.
 */
package phone.each.detail.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import phone.each.detail.R;

public class TipsDialog extends BottomSheetDialog {

    /**
     * Optional; when null, both buttons still dismiss the dialog.
     */
    private DialogClickListener listener;

    public TipsDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        View cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this::onDeclineClick);
        View confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this::onAcceptClick);
    }

    private void onDeclineClick(View view) {
        if (listener != null) {
            listener.toHandle(false);
        }
        dismiss();
    }

    private void onAcceptClick(View view) {
        if (listener != null) {
            listener.toHandle(true);
        }
        dismiss();
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        /**
         * isAccept is true for the confirm button and false for cancel.
         */
        void toHandle(boolean isAccept);
    }
}
