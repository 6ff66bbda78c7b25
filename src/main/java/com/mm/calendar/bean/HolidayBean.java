/*
 * Adapts a response with error, message and data fields to XHttp2's ApiResult in the same way,
 * treating error 0 as success and returning data as the payload. DataDTO describes one payload
 * shape: solar and lunar day strings, an int day count, myday, week_str and a list of SubDTO
 * entries, each with a type, festivals, jieqitime and an int holidaynum.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

public class HolidayBean <T> extends ApiResult<T> {



    private T data;

    private String message;
    private int error;

    /**
     * Reports the error field as the code; isSuccess reads the same field.
     */
    public  int getCode(){
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // Only 0 counts as success; any other value is failure.
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }



    public static class DataDTO {

        private String solarday;
        private String lunarday;
        /**
         * Primitive int, so an absent days value reads as 0.
         */
        private int days;
        /**
         * Null unless the response supplies the list, so callers check before iterating.
         */
        private List<SubDTO> sub;

        private String myday;
        private String week_str;

        public String getSolarday() {
            return solarday;
        }

        public void setSolarday(String solarday) {
            this.solarday = solarday;
        }

        public String getLunarday() {
            return lunarday;
        }

        public void setLunarday(String lunarday) {
            this.lunarday = lunarday;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public String getMyday() {
            return myday;
        }

        public void setMyday(String myday) {
            this.myday = myday;
        }

        public String getWeek_str() {
            return week_str;
        }

        public void setWeek_str(String week_str) {
            this.week_str = week_str;
        }

        public List<SubDTO> getSub() {
            return sub;
        }

        public void setSub(List<SubDTO> sub) {
            this.sub = sub;
        }

        public static class SubDTO {

            private String type;
            private String festivals;


            private String jieqitime;
            /**
             * Also a primitive int that defaults to 0 when absent.
             */
            private int holidaynum;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFestivals() {
                return festivals;
            }

            public void setFestivals(String festivals) {
                this.festivals = festivals;
            }



            public String getJieqitime() {
                return jieqitime;
            }

            public void setJieqitime(String jieqitime) {
                this.jieqitime = jieqitime;
            }

            public int getHolidaynum() {
                return holidaynum;
            }

            public void setHolidaynum(int holidaynum) {
                this.holidaynum = holidaynum;
            }
        }
    }
}
