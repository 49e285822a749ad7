/*
 * Labels right y-axis values as whole-number percentages by rounding to zero decimals through
 * MoneyFormatter and appending a percent sign.
 */
package com.quatetia.appinvest.AppGlobal;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class RightAxisPercentFormatter extends ValueFormatter {

    public RightAxisPercentFormatter() {
        super();
    }

    @Override
    public String getFormattedValue(float value) {

        return MoneyFormatter.formatRounded(0, value) + "%";

    }

}
