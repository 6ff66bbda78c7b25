/*
 * Holds a wish record in public fields, plus a list of TimeListDTO entries that each carry their
 * times, texts and mode as plain Strings.
 */
package com.mm.calendar.bean;

import java.util.List;

public class LightBean {
    public String lightStyleMode;
    public String id;
    public String wish;
    public String wisher;
    public List<TimeListDTO> timeList;

    public static class TimeListDTO {
        public String addTime;
        public String endTime;
        public String clickTime;
        public String text;
        public String type;
        public String btnText;
        public String startTime;

        public String mode;
    }
}
