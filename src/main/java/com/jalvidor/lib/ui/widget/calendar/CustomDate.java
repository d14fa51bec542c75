package com.jalvidor.lib.ui.widget.calendar;

/**
 * A calendar day: year, month (1 to 12) and day of the month; equal when all three are.
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CustomDate)) {
            return false;
        }
        CustomDate other = (CustomDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
