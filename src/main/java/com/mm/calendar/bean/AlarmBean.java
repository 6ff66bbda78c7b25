package com.mm.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * A reminder (LitePal entity): its title, its time (epoch ms), how it repeats (rrule) and how long
 * before its time it alerts (alam, the label the edit screen shows, such as 提前10分钟).
 */
public class AlarmBean extends LitePalSupport implements Parcelable {

    private int id;
    private String title;
    private long time;
    private String rrule;
    private String alam;

    public AlarmBean() {
    }

    protected AlarmBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        time = in.readLong();
        rrule = in.readString();
        alam = in.readString();
        assignId(id);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRrule() {
        return rrule;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getAlam() {
        return alam;
    }

    public void setAlam(String alam) {
        this.alam = alam;
    }

    /** How long before its time the reminder alerts, read from alam: 提前N分钟, 提前N小时, 提前N天, else 0. */
    public long getLeadMillis() {
        if (alam == null) return 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("提前(\\d+)(分钟|小时|天)").matcher(alam);
        if (!m.find()) return 0;
        long n = Long.parseLong(m.group(1));
        return n * ("分钟".equals(m.group(2)) ? 60_000L : "小时".equals(m.group(2)) ? 3_600_000L : 86_400_000L);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeString(rrule);
        dest.writeString(alam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel in) {
            return new AlarmBean(in);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };
}
