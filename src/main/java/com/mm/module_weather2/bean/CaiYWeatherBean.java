/*
 * Adapts the weather service's response envelope to XHttp2's ApiResult. The error, message and
 * data fields back getCode, getMsg, isSuccess and getData, so the library reads success from error
 * instead of its own code field. The nested Data class holds the weather payload sections as
 * private fields behind plain getters and setters that do no conversion.
 */
package com.mm.module_weather2.bean;

import com.mm.module_weather2.bean.Weather.Airstations;
import com.mm.module_weather2.bean.Weather.Airtop;
import com.mm.module_weather2.bean.Weather.D40;
import com.mm.module_weather2.bean.Weather.Moon;
import com.mm.module_weather2.bean.Weather.Weather;
import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;
import java.util.List;

public class CaiYWeatherBean<T> extends ApiResult<T> implements Serializable{

    public T data;
    /**
     * 0: 成功
     */
    public int error;

    public String message;

    @Override
    public int getCode() {
        // The numeric status comes straight from error, so callers comparing codes see the
        // service's own values.
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // Success means exactly error == 0; any other value, negatives included, is a failure, and
        // getMsg then gives the service's message.
        return error == 0;
    }

    @Override
    public T getData() {
        // Returns the payload as stored; nothing here checks it against error, so a failed
        // response can still carry non-null data.
        return data;
    }


    
    /**
     * Container for the payload sections. Each field is independent and stays null until its
     * setter runs, so callers must check a section before use.
     */
    public static class Data implements Serializable{
        private Airtop airtop;
        private Airstations cyairstations;
        private String coordinate;
        private List<String> location;
        private LifeIndex lifeindex;
        private D40 d40;
        private Weather weather;
        private Moon moon;

        public Airstations getCyairstations() {
            return cyairstations;
        }

        public void setCyairstations(Airstations cyairstations) {
            this.cyairstations = cyairstations;
        }

        public Airtop getAirtop() {
            return airtop;
        }

        public void setAirtop(Airtop airtop) {
            this.airtop = airtop;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public List<String> getLocation() {
            return location;
        }

        public void setLocation(List<String> location) {
            this.location = location;
        }

        public LifeIndex getLifeindex() {
            return lifeindex;
        }

        public void setLifeindex(LifeIndex lifeindex) {
            this.lifeindex = lifeindex;
        }

        public D40 getD40() {
            return d40;
        }

        public void setD40(D40 d40) {
            this.d40 = d40;
        }

        public void setWeather(Weather weather) {
            this.weather = weather;
        }

        public Weather getWeather() {
            return weather;
        }

        public Moon getMoon() {
            return moon;
        }

        public void setMoon(Moon moon) {
            this.moon = moon;
        }        
    }
}
