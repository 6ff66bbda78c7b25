/*
 * Displays a centred pager title whose text size (in sp) and colour swap between a normal pair and
 * a selected pair when the indicator calls onSelected or onDeselected. The setters only store
 * values, so they take effect at the next selection change.
 */
package com.mm.calendar.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title that grows and changes colour when its page is selected. */
public class MagicTabTextView extends AppCompatTextView implements IPagerTitleView {

    /**
     * Both sizes start at 16 sp, so unless setSelectedSize is called, only the colour changes.
     */
    private int normalSize = 16;
    private int selectedSize = 16;
    /**
     * Both colours start at 0, which is fully transparent, until they are set.
     */
    private int normalColor;
    private int selectedColor;

    public MagicTabTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalSize(int sp) {
        normalSize = sp;
    }

    public void setSelectedSize(int sp) {
        selectedSize = sp;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedSize);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize);
        setTextColor(normalColor);
    }
}
