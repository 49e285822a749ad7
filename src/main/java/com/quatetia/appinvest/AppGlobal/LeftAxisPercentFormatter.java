/*
 * Labels the comparison chart's left y-axis values as whole-number percentages: formatRounded with
 * zero decimals, then a percent sign.
 */
package com.quatetia.appinvest.AppGlobal;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class LeftAxisPercentFormatter extends ValueFormatter {

    public LeftAxisPercentFormatter() {
        super();
    }

    @Override
    public String getFormattedValue(float value) {

        return MoneyFormatter.formatRounded(0, value) + "%";

    }

}
