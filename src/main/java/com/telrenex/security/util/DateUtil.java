/*
 * Declares a public class that holds no fields, methods or state.
 */
package com.telrenex.security.util;

public class DateUtil {

}
