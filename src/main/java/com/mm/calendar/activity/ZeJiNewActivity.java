/*
 * Shows a screen titled 择吉日 that lists the groups loaded by ZeJiListPresenter, drawing each one as
 * a banner header followed by one grid row. Tapping a grid entry opens ZeJiNew2Activity with the
 * year, month and day this screen was started with. Taps are metered per calendar day through two
 * PrefsHelper keys. Once the day's free taps are spent, a dialog offers a reward video, and its
 * callback lifts the limit and opens the entry that was held back. initView binds the presenter,
 * initData asks it for data, and onListLoaded builds the adapter when the groups arrive.
 */
package com.mm.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mm.calendar.App;
import com.mm.calendar.adapter2.BannerViewHolder;
import com.mm.calendar.adapter2.GridViewHolder;
import com.mm.calendar.adapter2.ZeJiAdapter;
import com.mm.calendar.bean.ZeJiListBean;
import com.mm.calendar.calendarevent.DateUtil;
import com.mm.calendar.contract.ZeJiListContract;
import com.mm.calendar.model.ZeJiModel;
import com.mm.calendar.news.CalendarDialog;
import com.mm.calendar.presenter.ZeJiListPresenter;
import com.mm.common.base.ActivityStack;
import com.mm.calendar.utils.AppInitializer;
import com.mm.calendar.utils.RewardVideoHelper;
import com.mm.calendar.wnl.R;
import com.mm.common.bean.NativeNewsTreeBean;
import com.mm.common.util.AppHelper;
import com.mm.common.util.CacheUtils;
import com.mm.common.util.PrefsHelper;
import com.mm.common.util.ToastUtils;

import java.util.List;

/**
 * Acts as the presenter's view: list data arrives in onListLoaded and messages in showToast, while
 * showError and showLoading have empty bodies.
 */
public class ZeJiNewActivity extends BaseActivity<ZeJiListPresenter, ZeJiModel> implements View.OnClickListener, ZeJiListContract.ZeJiListView {
    private int year;
    private int month;
    private int day;
    /**
     * Last banner header the adapter created, kept so finish() can stop its ad.
     */
    private BannerViewHolder headHolder;
    private NativeNewsTreeBean.DataDTO.SubTypesDTO zejiAd;
    /**
     * Assigned inside the runWhenReady callback rather than during initData itself, and used when
     * the unlock dialog's button is tapped.
     */
    private RewardVideoHelper rewardAd;
    private CalendarDialog unlockDialog;
    /**
     * Entry whose opening was blocked by the daily limit; it is opened once the reward callback
     * fires.
     */
    private ZeJiListBean.DataBean.SubBean pendingSub;
    /**
     * Pref key holding the yyyy-MM-dd date that the tap counter belongs to.
     */
    private final String timeKey = "zeji_more_time";
    /**
     * Pref key holding that day's tap counter; a value above 0 blocks further taps.
     */
    private final String countKey = "zeji_more_count";
    @Override
    public void initData() {
        // Missing extras fall back to 0; the three values go unchanged to each GridViewHolder and
        // to ZeJiNew2Activity.
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        day = getIntent().getIntExtra("day", 0);
        // The cast assumes whatever the cache holds under "zejiAd" is a SubTypesDTO; any other
        // type throws ClassCastException.
        zejiAd = (NativeNewsTreeBean.DataDTO.SubTypesDTO) CacheUtils.getInstance(App.getContext()).get("zejiAd");
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.right_bt)).setText("");
        TextView tv = findViewById(com.mm.calendar.R.id.title);
        tv.setCompoundDrawables(null, null, null, null);
        tv.setText("择吉日");

        // The loaded groups are delivered to onListLoaded, where the RecyclerView and its adapter
        // are set up.
        presenter.loadListData();
        AppHelper.trackEvent("HL_ZEJI_FLAGMAIN","黄历_择吉日_标签主界面");

        AppInitializer.getInstance(App.getContext()).runWhenReady(new Runnable() {
            @Override
            public void run() {
                rewardAd = new RewardVideoHelper(ZeJiNewActivity.this, "YOUR_REWARD_PLACEMENT_ID");
            }
        });
    }

    @Override
    public void initView() {
        presenter.bind(this, model);
    }

    @Override
    public int getLayoutId() {
        return com.mm.calendar.R.layout.activity_zeji_new;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onListLoaded(List<ZeJiListBean.DataBean> dataBeanList) {
        LayoutInflater inflater = LayoutInflater.from(ZeJiNewActivity.this);
        RecyclerView recyclerView = findViewById(com.mm.calendar.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(ZeJiNewActivity.this));
        // The adapter's generic hooks take Object and plain ViewHolder; each override below casts
        // and forwards to a typed overload of the same name.
        recyclerView.setAdapter(new ZeJiAdapter(dataBeanList) {

            @Override
            protected int getChildCount(Object item) {
                return getChildCount((ZeJiListBean.DataBean) item);
            }

            @Override
            protected void onBindHeaderHolder(RecyclerView.ViewHolder holder, int dataIndex) {
                onBindHeaderHolder((BannerViewHolder) holder, dataIndex);
            }

            @Override
            protected void onBindChildHolder(RecyclerView.ViewHolder holder, int dataIndex, int subIndex) {
                onBindChildHolder((GridViewHolder) holder, dataIndex, subIndex);
            }

            @Override
            protected RecyclerView.ViewHolder onCreateChildHolder(ViewGroup parent) {
                return createGridHolder(parent);
            }

            @Override
            protected RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
                return createBannerHolder(parent);
            }

            protected BannerViewHolder createBannerHolder(ViewGroup parent) {
                // Each new header holder replaces headHolder, so finish() stops the ad of only the
                // most recently created one.
                headHolder = new BannerViewHolder(ZeJiNewActivity.this,
                        inflater.inflate(com.mm.calendar.R.layout.item_team_title, parent, false), zejiAd);
                return headHolder;
            }


            protected GridViewHolder createGridHolder(ViewGroup parent) {
                return new GridViewHolder(ZeJiNewActivity.this,
                        inflater.inflate(com.mm.calendar.R.layout.item_team_member, parent, false),
                        year, month, day);
            }

            protected void onBindHeaderHolder(BannerViewHolder holder, int dataIndex) {
                ZeJiListBean.DataBean item = (ZeJiListBean.DataBean) getItem(dataIndex);
                holder.update(item,dataIndex);
            }

            protected void onBindChildHolder(GridViewHolder holder, int dataIndex, int subIndex) {
                ZeJiListBean.DataBean item = (ZeJiListBean.DataBean) getItem(dataIndex);
                // Hands the group's whole sub list to the grid and routes each tapped SubBean
                // through onSubItemClick.
                holder.update(item.getSub(), bean -> onSubItemClick(bean));

            }

            /**
             * 当天免费次数用完后弹出看视频解锁，否则计数并跳转
             */
            private void onSubItemClick(ZeJiListBean.DataBean.SubBean bean) {
                // Trace for a new day: the first tap stores today's date and count 0, then opens;
                // the second sees 0, stores 1 and opens; the third sees 1 and shows the dialog, so
                // two taps open per day.
                String todayStr = DateUtil.formatNow("yyyy-MM-dd");
                if (todayStr.equals(PrefsHelper.getString(timeKey))) {
                    int count = PrefsHelper.getInt(countKey, 0);
                    if (count > 0) {
                        // 免费次数已用完，拦截点击，先弹看视频解锁
                        unlockDialog = new CalendarDialog(
                                ZeJiNewActivity.this,
                                "解锁查看次数",
                                "免费次数已用完，观看视频可<strong><myfont color='#E04E4B' size='62px'>无限次</myfont></strong>查看",
                                "看视频解锁",
                                view -> onUnlockClick((View) view));
                        unlockDialog.show();
                        // Remembered so onRewardResult can open it; a later blocked tap overwrites
                        // it.
                        pendingSub = bean;
                        return;
                    }
                    // 未超限，计数 +1
                    count++;
                    PrefsHelper.putInt(countKey, count);
                } else {
                    // 新的一天，重置计数
                    PrefsHelper.putString(timeKey, todayStr);
                    // Starting at 0 lets the next same-day tap through, because only counts above
                    // 0 block.
                    PrefsHelper.putInt(countKey, 0);
                }

                ZeJiNew2Activity.start(ZeJiNewActivity.this, year, month, day, bean.getId(), bean.getWord(), bean.getInfo());
            }


            private void onUnlockClick(View it) {
                unlockDialog.dismiss();
                // The dialog is dismissed before the video starts, and the callback's boolean is
                // passed on to onRewardResult.
                rewardAd.showRewardVideo(rewarded -> onRewardResult(rewarded));
            }
            // From -1000 each tap adds 1 while the count stays at or below 0, so 1001 more taps
            // open that day before the count reaches 1 and blocks again; the next day's reset
            // starts over.
            private void onRewardResult(boolean rewarded) {
                // 计数设为 -1000，当天不再拦截
                PrefsHelper.putInt(countKey, -1000);

                if (pendingSub != null) {
                    ZeJiNew2Activity.start(ZeJiNewActivity.this, year, month, day,
                            pendingSub.getId(), pendingSub.getWord(), pendingSub.getInfo());
                }
            }

            // Every group reports exactly one child, which GridViewHolder fills with the group's
            // entire sub list.
            protected int getChildCount(ZeJiListBean.DataBean item) {
                return 1;
            }

        });


    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The extra keys here must match the ones initData reads.
     */
    public static void start(Context context, int year, int month, int day) {
        Intent intent = new Intent(context, ZeJiNewActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Paired with removeActivity in finish().
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityStack.getInstance().removeActivity(this);
        // Guarded because headHolder stays null if no header holder was ever created.
        if(headHolder!=null)headHolder.stopAd();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
