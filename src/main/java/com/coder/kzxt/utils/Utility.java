/*
 * Formats amounts with two decimals, so 3.5 becomes "3.50".
 */
package com.coder.kzxt.utils;

import java.text.DecimalFormat;

public class Utility {
    /** 金额保留两位小数 */
    public static String formatFloat(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
