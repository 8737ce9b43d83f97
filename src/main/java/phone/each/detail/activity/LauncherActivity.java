/*
 * Runs the startup screen and decides between a splash ad and going straight to MainActivity. init
 * drops duplicate launches, loads the user and resets AdActivity's static ad timestamps. When ads
 * are enabled, it fetches per-package ad configuration, retrying on errors. That configuration
 * fills the static AdConfig fields and possibly ErrorCodeMessages.UMENG_KEY. After a 500 ms delay
 * the ad SDK is initialized, and success may load a splash ad. Every failure, close or skip path
 * ends in goToMain. That method starts Umeng with whatever key is set by then, opens MainActivity
 * and finishes.
 */
package phone.each.detail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import phone.each.detail.App;
import phone.each.detail.support.ErrorCodeMessages;
import phone.each.detail.support.UserManager;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.ad.AdConfig;
import phone.each.detail.ad.AdSdkHelper;
import phone.each.detail.ad.ScreenUtils;
import phone.each.detail.base.BaseActivity;
import phone.each.detail.loginAndVip.model.AdConfigModel;

import phone.each.detail.R;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;
    /**
     * Counts config fetch attempts. The first error moves it from 1 to 2 and the second from 2 to
     * 3, each followed by a refetch; the third error sees 3 > 2 and proceeds, so at most three
     * requests are made.
     */
    private int retryCount = 1;

    @Override
    protected void init() {
        // 启动入口去重
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        UserManager.getInstance().loadUser(false);

        AdActivity.lastAdRequestTime = 0;
        AdActivity.lastAdShowTime = 0;

        if (ErrorCodeMessages.shouldRefresh) {
            ErrorCodeMessages.refresh();
        }

        // With ads disabled, no network call is made; the SDK is still initialized, but with
        // false, so success leads straight to MainActivity.
        if (AdConfig.adsEnabled) {
            fetchAdConfig();
        } else {
            delayInitAds(false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * 跳转到 MainActivity
     */
    private void goToMain() {
        // Umeng is started here, after the config fetch, so a key replaced by the server response
        // is the one used.
        initUmeng();
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 初始化友盟统计
     */
    private void initUmeng() {
        UMConfigure.init(this, ErrorCodeMessages.UMENG_KEY, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化广告 SDK，失败则直接 goToMain，成功则尝试进入 SplashAd
     *
     * @param startSplashAd true = 初始化成功后尝试显示启动广告；false = 初始化成功后直接 goToMain
     */
    private void initAds(final boolean startSplashAd) {
        Log.i("广告TAG", "开始初始化");
        // Both SDK results are posted to the UI thread before navigating or loading an ad.
        AdSdkHelper.initAd(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG", "初始化失败");
                // A failed SDK init marks ads hidden for the rest of the app.
                AdConfig.adsHidden = true;
                runOnUiThread(() -> onInitFailed());
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                runOnUiThread(() -> onInitSuccess(startSplashAd));
            }

            private void onInitFailed() {
                goToMain();
            }

            private void onInitSuccess(boolean startSplashAd) {
                // A splash is shown only when all three conditions hold. Example: the ads-disabled
                // path passes false, so it always goes to MainActivity.
                if (AdConfig.adsAutoShow && startSplashAd && !AdConfig.adsHidden) {
                    loadSplashAd();
                } else {
                    goToMain();
                }
            }
        });
    }

    /**
     * 加载启动广告（Splash Ad）
     */
    private void loadSplashAd() {
        if (!AdSdkHelper.isSdkInitialized()) {
            return;
        }

        // 1. 获取屏幕信息
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int mHeight = ScreenUtils.getScreenHeight(this);
        int mWidth = ScreenUtils.getScreenWidth(this);
        // The express size is given in dp (width in dp, height converted from pixels), while the
        // image size uses raw pixels.
        float mExpressViewWidth = ScreenUtils.getScreenWidthDp(this);
        float mExpressViewHeight = ScreenUtils.px2dp(this, mHeight);

// 2. 创建广告请求
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())

                .setExpressViewAcceptedSize(mExpressViewWidth, mExpressViewHeight)
                .setImageAcceptedSize(mWidth, mHeight)
                .build();

        AdSdkHelper.getAdManager().createAdNative(this)
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    // Nothing happens on load; the ad is shown only once rendering succeeds.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                    }

                    // A load failure goes straight to MainActivity, so startup does not wait on
                    // the ad.
                    @Override
                    public void onSplashLoadFail(CSJAdError csjAdError) {
                        goToMain();

                    }

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                        // A null ad returns without showing anything or navigating.
                        if (csjSplashAd == null) return;
                        mSplashContainer.setVisibility(View.VISIBLE);
                        csjSplashAd.showSplashView(mSplashContainer);
                        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd ad) {
                                //开屏广告展示后的回调
                                Log.d("广告TAG", "onAdShow");

                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd ad) {
                                //开屏广告点击后的回调
                                Log.d("广告TAG", "onAdClicked");

                            }

                            // Closing the ad, by skip or timeout, is the only way from a shown
                            // splash to MainActivity.
                            @Override
                            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                                // 开屏广告展示结束的回调

                                goToMain();

                            }
                        });
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                        goToMain();
                    }
                }, 3000);

    }

    /**
     * 拉取广告配置
     */
    private void fetchAdConfig() {
        RxHttpFormParam post = RxHttp.postForm("api/queryAdIdByPackage");
        // The package name is built from the channel resource; for example, channel "vivo" gives
        // "phone.each.detail.vivo".
        post.add("packageName", "phone.each.detail." + App.getInstance().getString(R.string.channel));
        ((ObservableLife<AdConfigModel>) post.asClass(AdConfigModel.class).to(RxLife.toMain(this))).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel m) {
                System.out.println(m);
                // The ad IDs and flags are applied only when both the code is 200 and the status
                // is 1.
                if (m.getCode() == 200 && 1 == m.getStatus()) {
                    AdConfig.setAppId(m.getAdAppId());
                    AdConfig.setInterstitialCodeId(m.getSplashCodeId());
                    AdConfig.setRewardCodeId(m.getVideoCodeId());
                    AdConfig.setNativeCodeId(m.getDialogCodeId());
                    AdConfig.setBannerCodeId(m.getBannerCodeId());

                    // 当前版本与该渠道配置的版本一致时隐藏广告
                    switch (App.getInstance().getString(R.string.channel)) {
                        case "three":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getThree());
                            break;
                        case "vivo":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getVivo());
                            break;
                        case "huawei":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getHuawei());
                            break;
                        case "honor":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getHonor());
                            break;
                        case "oppo":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getOppo());
                            break;
                        case "xiaomi":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getXiaomi());
                            break;
                        case "baidu":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getBaidu());
                            break;
                        case "tecent":
                            AdConfig.adsHidden = "2.7.0".equalsIgnoreCase(m.getTencent());
                            break;
                    }
                    // closeAd 为 1 时强制关闭广告
                    if (m.getCloseAd() == 1) {
                        AdConfig.adsHidden = true;
                    }
                    AdConfig.adStyle = m.getVacationNormal();
                    AdConfig.adStyle = m.getAdGeneralMode();
                    // 打开app是否展示启动广告，1为关闭
                    AdConfig.adsAutoShow = m.getIsShowSplashAd() != 1;
                    // 友盟ID
                    if (m.getUmengId() != null && m.getUmengId().length() > 5) {
                        ErrorCodeMessages.UMENG_KEY = m.getUmengId();
                    }
                } else {
                    // 配置无效时仅按 closeAd 决定是否关闭广告
                    AdConfig.adsHidden = 1 == m.getCloseAd();
                }
                // Startup continues whether the config was valid or not.
                proceed();
            }

            @Override
            public void onError(Throwable e) {
                // Once retries are used up, startup continues with whatever AdConfig already
                // holds.
                if (retryCount > 2) proceed();
                else {
                    retryCount++;
                    fetchAdConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * onNext 和 onError 共用的广告初始化入口
     */
    private void proceed() {
        // Both the config result and the final error pass true, so a splash may be attempted.
        delayInitAds(true);
    }

    /**
     * 延迟初始化广告 SDK
     */
    private void delayInitAds(boolean startSplashAd) {
        // An empty splash code ID forces ads hidden, so onInitSuccess goes to MainActivity instead
        // of loading an ad.
        if (TextUtils.isEmpty(AdConfig.getInterstitialCodeId())) {
            AdConfig.adsHidden = true;
        }
        // SDK init is deferred 500 ms on the main looper.
        new Handler(getMainLooper()).postDelayed(() -> {
            initAds(startSplashAd);
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // 禁用退场动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Removes the splash ad views from the container before the activity is torn down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}
