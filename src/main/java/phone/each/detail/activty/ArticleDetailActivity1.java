/*
 * Shows an ArticleModel1 passed in the "model" intent extra. Its name becomes the top bar title,
 * its url field is set as the body text, and its img is loaded into the image view with Glide. The
 * right top-bar button finishes the activity, and a banner is shown in bannerView.
 */
package phone.each.detail.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.entity.ArticleModel1;

public class ArticleDetailActivity1 extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab2_ui;
    }

    @Override
    protected void init() {
        ArticleModel1 articleModel1= (ArticleModel1) getIntent().getSerializableExtra("model");
        topbar.setTitle(articleModel1.name);
        content.setText(articleModel1.url);
        Glide.with(this).load(articleModel1.img).into(img);
        topbar.addRightImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> onBackClick(v));
        registerForAds();
        showBanner(bannerView);
    }
    private void onBackClick(View v) {
        finish();
    }
}
