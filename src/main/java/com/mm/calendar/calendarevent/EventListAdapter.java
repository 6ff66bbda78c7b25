/*
 * Shows stored alarms as rows of a single-section recycler list, where each row can expand, open
 * the editor, or delete its alarm. setAlarms feeds the base adapter's sections and sizes an array
 * of expanded flags, one per position. bindViewHolder draws a row from an AlarmBean and stores the
 * row's index as a tag on its toggle area. The click handlers read that tag back to flip or shift
 * the flags, so the array must stay aligned with item positions. A delete removes the database
 * row, cancels the scheduled alarm and posts an EventChanged message on the default EventBus.
 */
package com.mm.calendar.calendarevent;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarUtil;
import com.mm.calendar.R;
import com.mm.calendar.base.BaseRecyclerAdapter;
import com.mm.calendar.alarm.AlarmScheduler;
import com.mm.calendar.bean.AlarmBean;
import com.mm.common.dialog.LoadingDialog;
import com.mm.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class EventListAdapter extends BaseRecyclerAdapter<String, AlarmBean> {

    private Context context;
    /**
     * One entry per alarm, indexed by the position passed to bindViewHolder; true keeps that row's
     * detail layout visible across rebinds.
     */
    private boolean[] expandedFlags;

    public EventListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setAlarms(List<AlarmBean> alarms) {
        // All alarms go into a single group with an empty key
        LinkedHashMap<String, List<AlarmBean>> items = new LinkedHashMap();
        List<String> groups = new ArrayList();
        items.put("", alarms);
        groups.add("");
        setSections(items, groups);
        // Recreated on every call, so all rows start collapsed and the array length matches the
        // new list.
        expandedFlags = new boolean[alarms.size()];
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(inflater.inflate(R.layout.item_event, parent, false));
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, AlarmBean alarmBean, int index) {
        EventViewHolder eventHolder = (EventViewHolder) holder;

        // An alarm whose time is exactly -100 is drawn with only the placeholder layout; the text,
        // colours, tag and click listeners below are skipped for it.
        if (alarmBean.getTime() == -100) {
            eventHolder.placeholderLayout.setVisibility(View.VISIBLE);
            eventHolder.dataLayout.setVisibility(View.GONE);
        } else {
            eventHolder.placeholderLayout.setVisibility(View.GONE);
            eventHolder.dataLayout.setVisibility(View.VISIBLE);

            // Past one-off events are greyed out
            if(alarmBean.getTime() < System.currentTimeMillis() && "不重复".equals(alarmBean.getRrule())){
                eventHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                eventHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                eventHolder.dayView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                eventHolder.weekView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                eventHolder.repeatView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
                eventHolder.alarmView.setTextColor(context.getResources().getColor(R.color.color_dcdcdc));
            }else{
                // Both branches set every text colour because a recycled holder keeps the colours
                // of whatever row it last showed.
                eventHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_282828));
                eventHolder.timeView.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
                eventHolder.dayView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                eventHolder.weekView.setTextColor(context.getResources().getColor(R.color.color_282828));
                eventHolder.repeatView.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
                eventHolder.alarmView.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
            }

            eventHolder.titleView.setText(alarmBean.getTitle());

            // Formats the time as yyyy-MM-dd HH:mm, then splits on the space and on the dashes:
            // year and month plus the clock time go to the time view, the day number goes to the
            // day view, and the three date parts parsed as ints give the weekday text.
            String alarmTime = DateUtil.formatTime(alarmBean.getTime(), "yyyy-MM-dd HH:mm");
            String[] dateTime = alarmTime.split(" ");
            String date = dateTime[0];
            String time = dateTime[1];
            String[] dates = date.split("-");

            eventHolder.timeView.setText(dates[0] + "-" + dates[1] + " " + time);
            eventHolder.dayView.setText(dates[2]);
            eventHolder.weekView.setText(CalendarUtil.getWeekFormYMD(
                    Integer.parseInt(dates[0]), Integer.parseInt(dates[1]), Integer.parseInt(dates[2])));
            eventHolder.repeatView.setText("重复: " + alarmBean.getRrule());
            // Records this row's index for the toggle and delete handlers; the tag is refreshed on
            // every bind.
            eventHolder.toggleLayout.setTag(index);

            // Visibility comes from the flag and not from the view, since a recycled holder may
            // still show another row's expanded state.
            if (expandedFlags[index]) {
                eventHolder.expandedLayout.setVisibility(View.VISIBLE);
            } else {
                eventHolder.expandedLayout.setVisibility(View.GONE);
            }

            bindClickListeners(eventHolder, alarmBean, index);
        }

    }

    private void bindClickListeners(EventViewHolder eventHolder, AlarmBean alarmBean, int index) {
        // The listeners are set again on each bind so they capture the current AlarmBean and
        // holder and not those of a recycled row.
        eventHolder.toggleLayout.setOnClickListener(v -> toggleExpanded(eventHolder, v));
        eventHolder.deleteButton.setOnClickListener(v -> showDeleteDialog(alarmBean, eventHolder, v));
        eventHolder.editButton.setOnClickListener(v -> openEditor(alarmBean, v));
    }

    private void toggleExpanded(EventViewHolder eventHolder, View v) {
        // Reads the index stored at bind time; the flag flip and the visibility change then act on
        // the same holder that was clicked.
        int index = (int) v.getTag();
        if (expandedFlags[index]) {
            expandedFlags[index] = false;
        } else {
            expandedFlags[index] = true;
        }

        if (expandedFlags[index]) {
            eventHolder.expandedLayout.setVisibility(View.VISIBLE);
        } else {
            eventHolder.expandedLayout.setVisibility(View.GONE);
        }
    }

    private void showDeleteDialog(AlarmBean alarmBean, EventViewHolder eventHolder, View v) {
        // Casts the adapter's context to Activity, so the adapter must be built with an Activity
        // context or a delete click throws.
        LoadingDialog alert = new LoadingDialog((Activity) context, 0);
        alert.setTitle("温馨提示")
                .setMessage("你确定删除这个日程吗？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnPositiveClickListener(dialog -> deleteAlarm(alarmBean, eventHolder, dialog))
                .show();
    }

    private void deleteAlarm(AlarmBean alarmBean, EventViewHolder eventHolder, LoadingDialog dialog) {
        // LitePal's delete returns the number of rows removed; zero means nothing was deleted, and
        // then only a failure toast is shown.
        int count = alarmBean.delete();
        if (count != 0) {
            AlarmScheduler.cancel(context, alarmBean.getId());
            int index = (int) eventHolder.toggleLayout.getTag();
            removeItem(alarmBean);
            // Shifts the flags after the removed index down one place and clears the last slot.
            // For length 4 and index 1, entries 2 and 3 move to 1 and 2, and entry 3 becomes
            // false. The array keeps its length.
            System.arraycopy(expandedFlags, index + 1, expandedFlags, index, expandedFlags.length - index - 1);
            expandedFlags[expandedFlags.length - 1] = false;
            // Posts the plain string EventChanged, so subscribers to String events on the default
            // bus can reload.
            org.greenrobot.eventbus.EventBus.getDefault().post("EventChanged");
        } else {
            ToastUtils.showShort("删除失败");
        }
        // Runs on both success and failure, so the dialog always closes after the positive button.
        dialog.dismiss();
    }

    private void openEditor(AlarmBean alarmBean, View v) {
        EventsEditActivity.Companion.start(context, alarmBean);
    }

    /**
     * Caches the row's views; the week, alarm and repeat ids come from the com.mm.calendar.wnl R
     * class, the others from this module's R.
     */
    private static class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView deleteButton;
        private TextView timeView;
        private TextView dayView;
        private TextView weekView;
        private TextView alarmView;
        private TextView repeatView;
        private ViewGroup toggleLayout;
        private ViewGroup expandedLayout;
        private ViewGroup placeholderLayout;
        private ViewGroup dataLayout;
        private ImageView editButton;

        private EventViewHolder(View itemView) {
            super(itemView);
            weekView = itemView.findViewById(com.mm.calendar.wnl.R.id.week);
            timeView = itemView.findViewById(R.id.time);
            dayView = itemView.findViewById(R.id.day);
            alarmView = itemView.findViewById(com.mm.calendar.wnl.R.id.alam);
            repeatView = itemView.findViewById(com.mm.calendar.wnl.R.id.rrule);
            titleView = itemView.findViewById(R.id.title);
            deleteButton = itemView.findViewById(R.id.bt_del);
            editButton = itemView.findViewById( R.id.bt_edit);
            toggleLayout = itemView.findViewById(R.id.layout1);
            expandedLayout = itemView.findViewById(R.id.layout2);
            placeholderLayout = itemView.findViewById(R.id.decoration);
            dataLayout = itemView.findViewById(R.id.data_view);
        }
    }

}
