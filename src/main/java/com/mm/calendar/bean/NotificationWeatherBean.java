/*
 * Holds a weather summary as strings plus an int pm25, and makes it Parcelable so it can be passed
 * through an Android Parcel. The public constructor fills every field except pm25, which stays 0
 * until setPm25 is called. writeToParcel and the protected Parcel constructor must write and read
 * the same eight values in the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.mm.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationWeatherBean implements Parcelable{
    private String city;
    private String weather_type;
    private String weatherImgCode;
    private String airQuality;
    private String tempureture;
    private String high;
    private String low;

    public String getLow() {
        return low;
    }

    public String getHigh() {
        return high;
    }

    /**
     * Not a constructor parameter, so a freshly built instance parcels 0 for pm25 unless setPm25
     * was called first.
     */
    private int pm25;

    /**
     * low comes before high in the parameter list; because both are Strings, swapping the
     * arguments at a call site compiles and silently swaps the two values.
     */
    public NotificationWeatherBean(String city, String weather_type, String weatherImgCode, String airQuality, String tempureture, String low, String high) {
        this.city = city;
        this.weather_type = weather_type;
        this.weatherImgCode = weatherImgCode;
        this.airQuality=airQuality;
        this.tempureture=tempureture;
        this.low=low;
        this.high=high;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWeather_type() {
        return weather_type;
    }

    public void setWeather_type(String weather_type) {
        this.weather_type = weather_type;
    }

    public String getWeatherImgCode() {
        return weatherImgCode;
    }

    public void setWeatherImgCode(String weatherImgCode) {
        this.weatherImgCode = weatherImgCode;
    }

    public String getAirQuality() {
        return airQuality;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public String getTempureture() {
        return tempureture;
    }

    public void setTempureture(String tempureture) {
        this.tempureture = tempureture;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes city, weather_type, weatherImgCode, airQuality, tempureture, pm25, low, high in that
     * order; the Parcel constructor reads in exactly this order, and moving one write without the
     * matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(city);
        parcel.writeString(weather_type);
        parcel.writeString(weatherImgCode);
        parcel.writeString(airQuality);
        parcel.writeString(tempureture);
        parcel.writeInt(pm25);
        parcel.writeString(low);
        parcel.writeString(high);
    }
    protected NotificationWeatherBean(Parcel in) {
        city=in.readString();
        weather_type=in.readString();
        weatherImgCode=in.readString();
        airQuality=in.readString();
        tempureture=in.readString();
        pm25=in.readInt();
        low=in.readString();
        high=in.readString();
    }

    /**
     * Parcelable requires this field; createFromParcel delegates to the protected constructor, and
     * newArray returns an array of the requested size with every element null.
     */
    public static final Creator<NotificationWeatherBean> CREATOR=new Creator<NotificationWeatherBean>() {
        @Override
        public NotificationWeatherBean createFromParcel(Parcel parcel) {
            return new NotificationWeatherBean(parcel);
        }

        @Override
        public NotificationWeatherBean[] newArray(int i) {
            return new NotificationWeatherBean[i];
        }
    };
}
