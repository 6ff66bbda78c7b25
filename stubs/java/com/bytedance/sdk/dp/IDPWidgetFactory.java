// Stand-in for the ByteDance content SDK (a content and ad service, not served here): makes content widgets; a news widget is a plain
// page that names its channel, as the service's feed can't be had.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IDPWidgetFactory {
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        Fragment page = new NewsPage();
        Bundle args = new Bundle();
        args.putString("channel", params.channelCategory);
        page.setArguments(args);
        return () -> page;
    }

    /** The news widget's page: a grey area naming the channel whose feed it stands for. */
    public static class NewsPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setBackgroundColor(Color.LTGRAY);
            text.setTextColor(Color.DKGRAY);
            text.setGravity(Gravity.CENTER_HORIZONTAL);
            text.setPadding(0, 48, 0, 0);
            text.setText("资讯 " + requireArguments().getString("channel"));
            return text;
        }
    }
}
