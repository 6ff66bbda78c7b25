package com.mm.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.calendar.R;

/**
 * One option of a SelectorGroup: its view comes from createView, its value is its tag (the
 * selectorTag attribute, or setSelectorTag), and a tap selects it within its group.
 */
public abstract class SelectorBase extends FrameLayout {

    private String selectorTag;
    private String groupName;
    private SelectorGroup group;
    private boolean selected;

    public SelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectorBase);
        selectorTag = ta.getString(R.styleable.SelectorBase_selectorTag);
        parseAttrs(ta);
        ta.recycle();
        addView(createView());
        onSelectChanged(false);
        setOnClickListener(v -> {
            if (group != null) group.setSelected(!selected || group.getMode() == SelectorGroup.MODE_SINGLE, this);
        });
    }

    /** Reads the subclass's attributes: 0 and 1 images, 2 the title, 3 the text colour, 4 the text size. */
    public abstract void parseAttrs(TypedArray ta);

    protected abstract View createView();

    protected abstract void onSelectChanged(boolean isSelect);

    public void setSelectorTag(String tag) {
        this.selectorTag = tag;
    }

    public String getSelectorTag() {
        return selectorTag;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelectorSelected() {
        return selected;
    }

    /** Joins the named group of the selector group. */
    public void bind(String groupName, SelectorGroup group) {
        this.groupName = groupName;
        this.group = group;
        group.add(this);
    }

    void applySelected(boolean selected) {
        this.selected = selected;
        onSelectChanged(selected);
    }
}
