/*
 * A WebView with JavaScript on that draws its own horizontal progress bar as a child view. It
 * reports finished pages to an optional listener. The chrome client moves the bar and hides it
 * once progress reaches 100. The page client hides the bar again when loading ends, then calls the
 * listener.
 */
package phone.each.detail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView，页面加载完成时回调
 */
public class ProgressWebView extends WebView {
    public interface OnPageFinishedListener {
        void onPageFinished(String url);
    }

    private final ProgressBar progressBar;
    private OnPageFinishedListener onPageFinishedListener;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height of 8 is in raw pixels, because LayoutParams takes pixels and not dp.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        // Both clients are set here. A caller that later sets its own WebViewClient or
        // WebChromeClient replaces them and loses the bar updates or the listener call.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(GONE);
                // The listener is read when each page finishes, so it can be set or replaced at
                // any time; null means no callback.
                if (onPageFinishedListener != null) onPageFinishedListener.onPageFinished(url);
            }
        });
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }
}
