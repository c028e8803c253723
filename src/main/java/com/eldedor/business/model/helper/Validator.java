/*
 * Checks mobile numbers and resident ID numbers against fixed patterns; the 18-character form is
 * also checked against a weighted check digit.
 */
package com.eldedor.business.model.helper;

import java.util.regex.Pattern;

public class Validator {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD_18 = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern ID_CARD_15 = Pattern.compile("\\d{15}");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    /**
     * 11 digits starting with 1.
     */
    public static boolean isMobilePhoneNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    /**
     * A resident ID number: 18 characters whose last is the check digit of the first 17, or the
     * old 15 digits.
     */
    public static boolean isIdCard(String text) {
        if (text == null) {
            return false;
        }
        if (ID_CARD_15.matcher(text).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(text).matches()) {
            return false;
        }
        // The ID_CARD_18 match guarantees that the first 17 characters are digits. Each digit is
        // multiplied by its weight and summed, and the sum modulo 11 indexes CHECK_DIGITS, so
        // remainder 0 expects '1' and 2 expects 'X' (lowercase x is accepted too).
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (text.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == Character.toUpperCase(text.charAt(17));
    }
}
