/*
 * Shows a paged news screen with one DP SDK news widget per channel, hosted in a ViewPager and
 * mirrored by a TabLayout. onViewCreated finds both views and calls initTabs. initTabs builds
 * every widget fragment up front, wires a state pager adapter, links the tabs and gives each tab a
 * custom text view whose color follows selection. setNewsListener has to be called before the view
 * is created, because initTabs reads newsListener only once, while building each widget's params.
 */
package com.mm.calendar.xarch.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.google.android.material.tabs.TabLayout;
import com.mm.calendar.R;
import com.mm.calendar.utils.DPWidgetHelper;

public class NewsTabFragment extends Fragment {
    private View rootView;
    private TabLayout tabLayout; //  底部标签栏
    private ViewPager viewPager; //  ViewPager组件

    /**
     * titles and channels are parallel: titles[i] labels the page built for channels[i]. The page
     * count comes from channels while titles is read at the same positions, so both arrays must
     * keep the same length and order.
     */
    String[] titles = new String[]{"美食", "健康", "生活", "星座", "娱乐"};
    String[] channels = new String[]{"news_food", "news_health", "news_regimen", "news_astrology", "news_entertainment"};    //  分类
    /**
     * Handed to every widget through its params; changing it after initTabs has run does not reach
     * widgets already built.
     */
    private IDPNewsListener newsListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = rootView.findViewById(R.id.news_bottom_tab);
        viewPager = rootView.findViewById(R.id.news_view_pager);
        initTabs();
    }

    public void setNewsListener(IDPNewsListener newsListener) {
        this.newsListener = newsListener;
    }

    /**
     * 初始化有关Tabs,包括ViewPager以及更多信息
     */
    private void initTabs() {
        Fragment[] fragments = new Fragment[channels.length];

        // Builds all pages eagerly, one per channel; for example, i = 2 asks for the news_regimen
        // channel, whose page later shows the title at titles[2].
        for (int i = 0; i < channels.length; ++i){
            DPWidgetNewsParams params = DPWidgetNewsParams.obtain()
                    .listener(this.newsListener)
                    .showRefreshAnim(true)
                    .channelCategory(channels[i]);
            fragments[i] = DPWidgetHelper.getInstance().createNewsWidget(params).getFragment();
        }


        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance, so every request for a position yields the same
                // fragment object.
                return fragments[position]; //  各个分类的新闻Fragment
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                //  返回标题
                return titles[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };

        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive: with 5 pages, any page is at
        // most 4 away from the others, so no widget is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(titles.length);

        // Creates one tab per adapter page, titled by getPageTitle; the custom views set right
        // after depend on these tabs existing, so this call has to come first.
        tabLayout.setupWithViewPager(viewPager);

        //  设置自定义视图
        for(int i = 0; i < titles.length; ++i)
            tabLayout.getTabAt(i).setCustomView(createTabView(i, i == 0));

        //  设置标签选择监听器
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //  设置选中的标签格式
                TextView textView = tab.getCustomView().findViewById(R.id.textview);
                highlightTab(textView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //  重置未选中的标签格式
                TextView textView = tab.getCustomView().findViewById(R.id.textview);
                resetTab(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 设置被选中的标签格式
     * @param textView 标签上的文字
     */
    private void highlightTab(TextView textView){
        // Highlight and reset both use size 18, so selection changes only the text color.
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor("#E04E4B"));
    }

    /**
     * 重置未被选中的标签格式
     * @param textView 标签上的文字
     */
    private void resetTab(TextView textView){
        textView.setTextSize(18);
        textView.setTextColor(Color.parseColor("#323232"));
    }

    /***
     * 根据不同的Tab编号、状态重置Tab的样式
     * @param position Tab编号
     * @return Tab视图
     */
    private View createTabView(int position, boolean isSelected) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.text_news_tab, null);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(titles[position]);

        // Only position 0 starts highlighted, matching the ViewPager's first page, since the
        // selection listener is added afterwards and reacts only to later changes.
        if (isSelected) {
            highlightTab(textView);
        } else {
            resetTab(textView);
        }

        return view;
    }
}
