/*
 * Memo list screen backed by LitePal: the adapter shows Bwlmodel rows, onResume reloads them
 * highest id first, and an item click opens AddBwlActivity with that row's id and then calls
 * showPopupAd. The top bar's add button calls showAd, and afterViews posts a start of
 * AddBwlActivity with no id extra.
 */
package phone.each.detail.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import org.litepal.LitePal;

import phone.each.detail.R;
import phone.each.detail.activty.AddBwlActivity;
import phone.each.detail.ad.AdFragment;
import phone.each.detail.adapter.BwlAdapter;
import phone.each.detail.entity.Bwlmodel;

public class Tab3Frament extends AdFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    private ArrayList<Bwlmodel> bwlList = new ArrayList<>();

    /**
     * The adapter is built around the initial empty list; data reaches it later through setList in
     * onResume.
     */
    private BwlAdapter adapter = new BwlAdapter(bwlList);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    @Override
    protected void initData() {
        topbar.setTitle("备忘录");
        topbar.addRightTextButton("添加", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAd();
            }
        });

        adapter.setEmptyView(R.layout.empty_ui);

        // onResume later replaces both bwlList and the adapter contents with an ordered query.
        bwlList = (ArrayList<Bwlmodel>) LitePal.findAll(Bwlmodel.class);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddBwlActivity.class);
                // position indexes bwlList, which lines up with the adapter because onResume fills
                // both from the same query.
                intent.putExtra("id", bwlList.get(position).getId());
                startActivity(intent);
                showPopupAd();
            }
        });
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void afterViews() {
        topbar.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AddBwlActivity.class);
                // No id extra is added here, unlike the item-click path.
                startActivity(intent);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume so rows saved elsewhere appear on return; "id desc" puts the
        // highest id first.
        bwlList = (ArrayList) LitePal.order("id desc").find(Bwlmodel.class);
        adapter.setList(bwlList);
    }
}
