/*
 * Shared single instance that formats dates as digit-only strings in the default time zone.
 */
package com.telrenex.soap.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 	일시를 숫자만으로 된 문자열로 만든다.
 */
public class DateTimeFormatter {

    private static DateTimeFormatter instance = new DateTimeFormatter();

    private DateTimeFormatter() {
    }

    public static DateTimeFormatter getInstance() {
        return instance;
    }

    /** yyyyMMddHHmmssSSS */
    public String formatTimestamp(Date date) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class across
        // callers. The three patterns give results 17, 8 and 14 digits long.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
    }

    /** yyyyMMdd */
    public String formatDate(Date date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /** yyyyMMddHHmmss */
    public String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
