/*
 * Holds one calendar day: a sign flag, a copy of its date, and an MM.dd label that setDate fills
 * in alongside the date.
 */
package cn.zenrerix.lixin.welfare.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarBean {

    public boolean isSigned;
    public Date date;
    public String text;

    public void setDate(Date date) {
        this.date = new Date(date.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
        text = dateFormat.format(date);
    }
}
