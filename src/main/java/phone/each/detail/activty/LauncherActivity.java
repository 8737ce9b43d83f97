/*
 * Runs the splash flow. init posts a form request for remote configuration, making up to three
 * tries, and the reply sets the shared AdConfig flags. startAdFlow then waits one second. After
 * that, initAdSdk either opens MainActivity directly or initialises analytics and the ad SDK and
 * requests a splash ad. SDK init failure, load error, timeout, skip and countdown end each lead to
 * openMainActivity, which finishes this activity. AdConfig.adsHidden is the shared state that
 * picks the path. It can be set by the config reply, by an empty splash code id, or by an SDK init
 * failure.
 */
package phone.each.detail.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import phone.each.detail.MainActivity;
import phone.each.detail.R;
import phone.each.detail.ad.AdConfig;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.ad.AdSdkHelper;
import phone.each.detail.base.BaseActivity;
import phone.each.detail.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private TTAdNative adNative;
    private final Handler handler = new Handler();
    /**
     * Counts config requests. Starting at 1, it lets fetchConfig's onError refetch twice, so three
     * requests go out before the flow continues with the current adsHidden.
     */
    private int retryCount = 1;

    /**
     * Common exit of the splash paths; the overridden finish also drops the transition animation
     * here.
     */
    private void openMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * Called only from initAdSdk and only when adsHidden is false, so analytics starts only on the
     * ad path.
     */
    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        // adsHidden may already be true from config, from a missing splash code id, or from an
        // earlier init failure; then no SDK work is done.
        if (!AdConfig.adsHidden) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // An SDK that already reports a successful init requests the splash at once; otherwise
            // the request waits for AdSdkHelper's callback.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkHelper.initAd(new TTAdSdk.Callback() {
                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // Sets the shared flag so later adsHidden checks treat ads as off, then
                        // moves on without a splash.
                        AdConfig.adsHidden = true;
                        openMainActivity();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }
        } else {
            openMainActivity();
        }
    }

    private void loadSplashAd() {
        adNative = AdSdkHelper.getAdManager().createAdNative(this);
        // This path runs only when adsHidden is false, and startAdFlow forces adsHidden on for an
        // empty code id, so the id used here is non-empty. Images of 1080x1920 are requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInterstitialCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回来的开屏广告进行展示
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                openMainActivity();
            }

            // Fires when the 3000 ms passed as the last loadSplashAd argument elapse without a
            // load result.
            @Override
            public void onTimeout() {
                openMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The activity may be finishing (e.g. after a timeout already opened
                // MainActivity), so the view is only attached, and MainActivity only opened, while
                // it is still alive.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // With ads flagged hidden, the splash is still shown, but the container and
                    // the ad view both ignore touches.
                    if (AdConfig.adsHidden) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else if (!LauncherActivity.this.isFinishing()) {
                    // No usable splash view or container while still alive: go straight on.
                    openMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    // Skip and countdown end both leave the splash; clicks and shows are only
                    // logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        openMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        openMainActivity();
                    }
                });
                // Only download-type ads get a download listener.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean active = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!active) {
                                active = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);

    }

    /**
     * Posts the key phone.each.detail as a form to api/queryConfigByKey and parses the reply into
     * AdConfigModel. RxLife.toMain delivers it on the main thread, tied to this activity's
     * lifecycle. Both onNext and the final onError end in startAdFlow.
     */
    private void fetchConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");

        request.add("key", "phone.each.detail");

        ((ObservableLife<AdConfigModel>) request.asClass(AdConfigModel.class).to(RxLife.toMain(this))).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel configModel) {
                // Code 200 with a map applies the per-vendor settings. Any other code, or a null
                // map, uses only closeAd, where 1 hides ads and any other value shows them.
                if (configModel.getCode() == 200) {
                    Map<String, String> obj = configModel.getObj();

                    if (obj != null) {
                        AdConfig.setAppName(obj.get("appName"));
                        AdConfig.setHuaweiConfig(obj.get("huawei"));
                        AdConfig.setVivoConfig(obj.get("vivo"));
                        AdConfig.setXiaomiConfig(obj.get("xiaomi"));
                        AdConfig.setOppoConfig(obj.get("oppo"));
                        String channel = getString(R.string.channel);
                        // closeAd overrides only on huawei and vivo builds, and only when it is
                        // not -1. For example, channel vivo with closeAd 0 shows ads. Channel
                        // xiaomi ignores closeAd and hides ads only when obj's xiaomi entry is
                        // "1.1", ignoring case.
                        if (configModel.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AdConfig.adsHidden = configModel.getCloseAd() == 1;
                        } else {
                            AdConfig.adsHidden = "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)));
                        }
                        String meizu = obj.get("meizu");

                        // Empty or unparsable meizu and baidu values leave the earlier AdConfig
                        // values in place; a parse error is only printed.
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.meizuConfig = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String baidu = obj.get("baidu");

                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.baiduConfig = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AdConfig.adsHidden = configModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adsHidden = configModel.getCloseAd() == 1;
                }

                // Runs after every config reply, whatever its code.
                startAdFlow();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // On the first two failures, retryCount goes from 1 to 2 and then from 2 to 3, and
                // each failure refetches. The third failure sees 3 > 2 and continues with whatever
                // adsHidden already holds.
                if (retryCount > 2) {
                    startAdFlow();
                } else {
                    retryCount++;
                    fetchConfig();
                }
            }
        });
    }

    private void startAdFlow() {
        // 没有开屏广告位时关闭广告
        if (TextUtils.isEmpty(AdConfig.getInterstitialCodeId())) {
            // An empty splash code id forces ads off, so initAdSdk then opens MainActivity without
            // touching the SDK.
            AdConfig.adsHidden = true;
        }

        // Handler uses the main looper; initAdSdk runs 1 s later unless the activity is destroyed
        // first.
        handler.postDelayed(this::initAdSdk, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // A launch that only brought the existing task to the front finishes at once, so the
        // config fetch and splash do not run again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Resets the ad timestamps shared through AdActivity's static fields on each fresh launch.
        AdActivity.lastAdRequestTime = 0;
        AdActivity.lastAdShowTime = 0;

        fetchConfig();
    }

    @Override
    public void finish() {
        // Every finish, including the one in openMainActivity, drops the exit animation.
        super.finish();

        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so both window changes
        // come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Removes a pending initAdSdk post so it cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
}
