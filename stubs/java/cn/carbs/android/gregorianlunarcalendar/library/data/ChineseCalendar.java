// Stand-in for cn.carbs.android:GregorianLunarCalendar's ChineseCalendar, which no registry here
// serves: a date with its lunar year, month and day, named through cn.6tail lunar.
package cn.carbs.android.gregorianlunarcalendar.library.data;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.GregorianCalendar;

public class ChineseCalendar extends GregorianCalendar {

    public static final int CHINESE_YEAR = 801;
    public static final int CHINESE_MONTH = 802;
    public static final int CHINESE_DATE = 803;
    public static final int CHINESE_ZODIAC = 808;

    private int chineseYear;
    private int chineseMonth;
    private int chineseDate;

    /** The solar date year-month (1 to 12)-day and its lunar date. */
    public ChineseCalendar(int year, int month, int day) {
        super(year, month - 1, day);
        Lunar l = Solar.fromYmd(year, month, day).getLunar();
        chineseYear = l.getYear();
        chineseMonth = l.getMonth();
        chineseDate = l.getDay();
    }

    /** A date given in lunar terms when isChinese is true (lunar year, month, day), else in solar ones. */
    public ChineseCalendar(boolean isChinese, int year, int month, int day) {
        this(isChinese ? Lunar.fromYmd(year, month, day).getSolar().getYear() : year,
                isChinese ? Lunar.fromYmd(year, month, day).getSolar().getMonth() : month,
                isChinese ? Lunar.fromYmd(year, month, day).getSolar().getDay() : day);
    }

    /** Sets a lunar field (801 year, 802 month, 803 day); other fields as a Calendar does. */
    @Override
    public void set(int field, int value) {
        if (field == CHINESE_YEAR) chineseYear = value;
        else if (field == CHINESE_MONTH) chineseMonth = value;
        else if (field == CHINESE_DATE) chineseDate = value;
        else super.set(field, value);
    }

    /** A lunar field in words: 801 the year (甲子年), 802 the month (正月), 803 the day (初一), 808 the zodiac sign (鼠). */
    public String getChinese(int field) {
        Lunar l = Lunar.fromYmd(chineseYear, chineseMonth, chineseDate);
        switch (field) {
            case CHINESE_YEAR:
                return l.getYearInGanZhi() + "年";
            case CHINESE_MONTH:
                return l.getMonthInChinese() + "月";
            case CHINESE_DATE:
                return l.getDayInChinese();
            case CHINESE_ZODIAC:
                return l.getYearShengXiao();
            default:
                return "";
        }
    }
}
