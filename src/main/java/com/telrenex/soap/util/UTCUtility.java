/*
 * Converts between Date and UTC text with a literal Z suffix, building a fresh non-lenient UTC
 * formatter for each call.
 */
package com.telrenex.soap.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 	UTC 일시 문자열(yyyy-MM-dd'T'HH:mm:ss'Z')과 Date 사이의 변환.
 */
public class UTCUtility {

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over. The Z is literal, so offsets like +09:00 fail to parse.
        format.setLenient(false);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String date2UTC(Date date) {
        return utcFormat().format(date);
    }

    public static String getCurrentUTCDateTime() {
        return date2UTC(new Date());
    }

    public static Date UTC2Date(String utcDate) throws ParseException {
        return utcFormat().parse(utcDate);
    }
}
