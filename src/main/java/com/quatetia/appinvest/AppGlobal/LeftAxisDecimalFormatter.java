/*
 * Formats the quote chart's left y-axis values through MoneyFormatter.formatRounded with two
 * decimals.
 */
package com.quatetia.appinvest.AppGlobal;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class LeftAxisDecimalFormatter extends ValueFormatter {

    public LeftAxisDecimalFormatter() {
        super();
    }

    @Override
    public String getFormattedValue(float value) {

        return MoneyFormatter.formatRounded(2, value);

    }

}
