/*
 * Shows a privacy-consent dialog until the user accepts. showPrivacy checks a flag in
 * SharedPreferences and shows the dialog only while that flag is unset. Accepting writes the flag,
 * so later calls skip the dialog; rejecting writes nothing, so the dialog appears again next time.
 * The message text has two tappable ranges that open PrivacyActivity, and both buttons pass the
 * choice to the caller's OnClickBottomListener before the dialog closes.
 */
package phone.each.detail.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import phone.each.detail.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import phone.each.detail.activity.PrivacyActivity;

public class PrivacyDialog extends Dialog {
    private TextView negtiveBn;

    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;

    private QMUIAlphaImageButton positiveBn;

    private TextView messageTv;

    /**
     * Button callbacks; each one runs just before the dialog dismisses itself.
     */
    public interface OnClickBottomListener {
        public void onPositiveClick();

        public void onNegtiveClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.Dialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Writes to the same preference file that showPrivacy reads, setting "first" to false so later
     * showPrivacy calls return false and show nothing. apply() writes in the background, and the
     * listener and dismiss run without waiting for it.
     */
    private void confirmPrivacy(View view) {
        SharedPreferences prf = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        prf.edit().putBoolean("first", false).putString("version", "2.7.0").apply();
        this.onClickBottomListener.onPositiveClick();
        dismiss();
    }

    /**
     * Records nothing, so the next showPrivacy call shows the dialog again.
     */
    private void rejectPrivacy(View view) {
        this.onClickBottomListener.onNegtiveClick();
        dismiss();
    }

    /**
     * initView must run first; until then the button fields are null.
     */
    private void initEvent() {
        this.positiveBn.setOnClickListener((v) -> confirmPrivacy(v));
        this.negtiveBn.setOnClickListener((v) -> rejectPrivacy(v));
    }

    /**
     * Works only after setContentView(R.layout.dialog_privacy), because findViewById searches that
     * layout.
     */
    private void initView() {
        this.negtiveBn = (TextView) findViewById(R.id.tv_negtive);
        this.positiveBn = (QMUIAlphaImageButton) findViewById(R.id.tv_positive);
        this.messageTv = (TextView) findViewById(R.id.message);
    }

    /**
     * Each call builds a new builder, so the repeated calls from onCreate and show don't stack
     * spans on one text.
     */
    private void refreshView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyTipString =
                "(1)《隐私政策》中我们如何收集和使用您的个人信息。\n(2)《隐私政策》中我们如何共享、转让、公开披露您的个人信息。\n用户协议和隐私政策说明：\n阅读完整的《用户协议》和《隐私政策》了解详情信息内容。";
        // The span offsets below are fixed character indexes into privacyTipString, so any edit to
        // that text must also move all four ranges.
        builder.append(privacyTipString);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The two links differ only in this integer: 1 here, 0 for the privacy link.
                PrivacyActivity.start(getContext(), 1);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(getContext(), 0);
            }
        };
        // 78..82 covers the last "用户协议", 85..89 the last "隐私政策"
        builder.setSpan(agreementSpan, 78, 82, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 85, 89, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        this.messageTv.setText(builder);
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#6295FF"));
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#6295FF"));
        builder.setSpan(agreementColor, 78, 82, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyColor, 85, 89, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView doesn't pass taps to the ClickableSpans, and the
        // links would not respond.
        this.messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageTv.setText(builder);
    }

    /**
     * Returns true when it showed the dialog. A missing "first" key reads as true, so a first
     * launch shows it.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences prf = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFrist = prf.getBoolean("first", true);
        if (isFrist) {
            (new PrivacyDialog(context, onClickBottomListener)).show();
        }
        return isFrist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // With setCancelable(false), neither back presses nor outside taps close the dialog; only
        // the two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which already calls refreshView, so the
        // text is rebuilt a second time here.
        super.show();
        refreshView();
    }
}
