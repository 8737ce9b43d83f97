/*
 * Shows one article fetched from the web inside a ProgressWebView. init reads an ArticleModel from
 * the "model" intent extra and passes its url to loadArticle. loadArticle downloads and rewrites
 * the page with Jsoup on a worker thread, then hands the resulting HTML back through topBar.post.
 * A loading indicator is shown before the fetch and hidden both on success and on IOException,
 * which also shows an error tip.
 */
package phone.each.detail.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.entity.ArticleModel;
import phone.each.detail.view.ProgressWebView;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.bannerView)
    ViewGroup bannerView;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArticleModel articleModel = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        loadArticle(articleModel.url);
        registerForAds();
        showBanner(bannerView);
    }

    private void loadArticle(final String url) {
        showLoading("加载中...");
        // Jsoup.connect does network I/O, which Android rejects on the main thread, so the fetch
        // runs on its own thread and views are touched only inside the posted runnables.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.connect(url).get();
                    // as is selected before the rewrites below, but it holds the live nodes, so
                    // the img and link changes made afterwards across the whole document still
                    // show up in as.html().
                    final Elements as = doc.getElementsByClass("single-content");
                    // 此处处理 remove a标签，img自适应
                    Elements imgs = doc.getElementsByTag("img");
                    for (Element img : imgs) {
                        img.removeAttr("style");
                        img.attr("width", "100%").attr("height", "auto");
                    }
                    Elements aElements = doc.getElementsByTag("a");
                    for (Element a : aElements) {
                        a.removeAttr("href");
                    }
                    Elements ads = doc.getElementsByClass("reply-read");
                    if (ads != null) {
                        ads.remove();
                    }
                    // Only the inner HTML of the single-content elements is kept; when the page
                    // has none, this is an empty string and the web view shows a blank page.
                    final String content = as.html();

                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // No base URL or history URL is given; the content is loaded as UTF-8
                            // HTML.
                            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {

                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
