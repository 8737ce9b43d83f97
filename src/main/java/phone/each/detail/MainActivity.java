/*
 * Hosts the app's four-page main screen: a bottom tab segment, a pager of fragments and an
 * optional banner slot. init builds the four tabs first, then the pager and its adapter, and then
 * links the two with setupWithViewPager. Linking this way keeps the hand-built tabs, so tab index
 * i selects fragment i, and the tab list and the fragment list must stay in the same order.
 * Swiping is turned off, so pages change only through the tabs, and each page index is recorded
 * once in visitedTabs the first time it is selected. The banner is set up last and skipped
 * entirely when AdConfig.adsHidden is set.
 */
package phone.each.detail;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import phone.each.detail.ad.AdActivity;
import phone.each.detail.ad.AdConfig;
import phone.each.detail.ad.AdManager;
import phone.each.detail.base.BaseFragment;
import phone.each.detail.fragment.HomeFrament;
import phone.each.detail.fragment.SettingFragment;
import phone.each.detail.fragment.Tab2Frament;
import phone.each.detail.fragment.Tab3Frament;

public class MainActivity extends AdActivity {
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Filled in initPager; list index is the page index, which must match the tab order built in
     * initTabs.
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Keys are page indexes as decimal strings, "0" to "3" for the four pages; a key is added the
     * first time its page is selected and is never removed here.
     */
    private Map<String, Boolean> visitedTabs = new HashMap<>();
    /**
     * Serves the fixed fragment list by index; getCount is the list size, so the pager shows as
     * many pages as fragments were added.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> items;
        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> items) {
            super(fm);
            this.items = items;
        }
        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }
        @Override
        public int getCount() {
            return items.size();
        }
    }

    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        // The list is passed by reference, so the adapter reads the same ArrayList that fragments
        // points to.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, a page change can only come from selecting a tab.
        viewPager.setSwipeable(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
            @Override
            public void onPageSelected(int i) {
                // Only the first selection of an index writes; later selections of the same page
                // leave the map unchanged.
                if (!visitedTabs.containsKey(String.valueOf(i))) {
                    visitedTabs.put(String.valueOf(i),true);
                }
            }
        });
        // Passing false keeps the tabs already added in initTabs instead of rebuilding them from
        // adapter page titles, which is why init calls initTabs before initPager.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    private void initTabs() {
        // One builder is reused for all four tabs: the typeface, text size and icon scale set here
        // carry over to every build, and only the drawables and text are changed between builds.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f);
        // The same 13dp size for normal and selected text, so the label keeps its size when
        // selected; an icon scale of 1 likewise leaves the selected icon unscaled.
        tabBuilder.setTextSize(QMUIDisplayHelper.dp2px(this, 13), QMUIDisplayHelper.dp2px(this, 13));
        // Icons keep their own colors from the normal and selected drawables instead of being
        // tinted with the tab color.
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.home_sel));
        tabBuilder.setText("文件互传");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        // Each build makes a tab from the builder's current settings, so the setters that follow
        // only shape the later tabs.
        QMUITab tab1 = tabBuilder.build(this);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.sb_nol));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        tabBuilder.setText("设备信息");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.bw_nol));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        tabBuilder.setText("备忘录");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.mine_nol));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel));
        tabBuilder.setText("我的");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab4 = tabBuilder.build(this);

        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        // Refreshes the segment so the four added tabs are laid out and shown.
        tabSegment.notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Fade animation for the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Order matters: the tabs must exist before initPager links them to the pager, and the
        // banner comes last.
        initTabs();
        initPager();
        initBanner();

    }

    private void initBanner() {
        // With ads hidden, there is no AdManager setup, no banner and no ad registration, and
        // bannerView stays as the layout left it.
        if (AdConfig.adsHidden){
            return;
        }
        AdManager adManager = AdManager.getInstance();
        adManager.init(this);
        adManager.setEnabled(false);
        showBanner(bannerView);
        registerForAds();
    }
}
