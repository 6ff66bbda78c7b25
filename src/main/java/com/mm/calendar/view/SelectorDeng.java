/*
 * Selector tile built on SelectorBase. It inflates the deng_selector layout and switches
 * background and title colour when the selection changes. parseAttrs keeps styled attribute index
 * 2 as the title, and createView copies it into the TextView, so it shows only if parseAttrs ran
 * first. setTitle does nothing, and getTitle returns an empty string, until createView has set
 * titleView.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.calendar.R;
import com.mm.common.util.DimenUtils;

public class SelectorDeng extends SelectorBase {

    private View rootView;
    private String title;
    private TextView titleView;

    public SelectorDeng(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseAttrs(TypedArray ta) {
        title = ta.getString(2);
    }


    public void setTitle(String t) {
        if (titleView != null) {
            titleView.setText(t);
        }

    }

    public String getTitle() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        return "";
    }

    public void alignTitleStart() {
        if (titleView != null) {
            titleView.setGravity(Gravity.START);
            // Sets a 13 dp left padding and zeroes the other three sides, replacing any padding
            // from the layout.
            titleView.setPadding(DimenUtils.dpToPx(13.0F), 0, 0, 0);
        }
    }

    @Override
    protected View createView() {
        // Inflating with a null parent ignores the layout root's layout_* attributes.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.deng_selector, null);

        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(title);
        return rootView;
    }

    @Override
    protected void onSelectChanged(boolean isSelect) {
        // Unselected shows bg1 with brown text; selected shows bg2 with white text.
        if (!isSelect) {
            rootView.setBackgroundResource(R.drawable.deng_selector_bg1);
            titleView.setTextColor(Color.parseColor("#8B5732"));
        } else {
            rootView.setBackgroundResource(R.drawable.deng_selector_bg2);
            titleView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

}
