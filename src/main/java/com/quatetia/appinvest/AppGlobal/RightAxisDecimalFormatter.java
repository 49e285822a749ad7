/*
 * Formats right y-axis values with two decimals through MoneyFormatter.formatRounded, the same as
 * the left-axis decimal formatter.
 */
package com.quatetia.appinvest.AppGlobal;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class RightAxisDecimalFormatter extends ValueFormatter {

    public RightAxisDecimalFormatter() {
        super();
    }

    @Override
    public String getFormattedValue(float value) {

        return MoneyFormatter.formatRounded(2, value);

    }

}
