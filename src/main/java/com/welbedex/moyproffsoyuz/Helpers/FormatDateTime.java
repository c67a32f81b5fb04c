package com.welbedex.moyproffsoyuz.Helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormatDateTime {
    /**
     * Takes Unix seconds and formats them in the device's default time zone as "HH:mm dd-MM-yy",
     * e.g. "14:05 22-06-14".
     */
    public static String formatDateTime(long timeToFormat){

        String finalDateTime = "";

        Date date = new Date(timeToFormat*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm dd-MM-yy"); // the format of your date
        sdf.setTimeZone(TimeZone.getDefault()); // give a timezone reference for formatting
        finalDateTime = sdf.format(date);

        return finalDateTime;
    }
}
