package com.mm.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/** A reminder (LitePal entity): its title, when it fires (epoch ms) and how it repeats (rrule). */
public class AlarmBean extends LitePalSupport implements Parcelable {

    private int id;
    private String title;
    private long time;
    private String rrule;

    public AlarmBean() {
    }

    protected AlarmBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        time = in.readLong();
        rrule = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeLong(time);
        dest.writeString(rrule);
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
