/*
 * Draws the MPAndroidChart marker for a highlighted point. refreshContent fills in the price and
 * the date or time of the quote at the entry's x index. draw places the marker, moving it left
 * near the right edge and up when low on the chart. Quotes, market, period and decimals come from
 * the constructor.
 */
package app.quote.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicklisteners.ClickListener;
import app.money.MoneyFormatter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class QuoteMarkerView extends MarkerView {
    public Context context;
    public TextView highText;
    public TextView lowText;
    public LinearLayout layout;
    public MPPointF offset;
    public String period;
    /**
     * Indexed by the entry's x value, so x must be a valid position in this list.
     */
    public List<Cotacao> quotes;
    public String market;
    public int decimals;
    /**
     * Read once when the view is built and not updated afterwards.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;

    public QuoteMarkerView(String market, Context context, ArrayList quotes, String period, int decimals) {
        super(context, R.layout.global_mark_cotacoes);
        this.lowText = findViewById(R.id.txtBaixo);
        this.highText = findViewById(R.id.txtCima);
        this.layout = findViewById(R.id.layout);
        this.context = context;
        this.period = period;
        this.quotes = quotes;
        this.market = market;
        this.decimals = decimals;
    }

    @Override
    public final void draw(Canvas canvas, float x, float y) {
        int width = getWidth();
        int height = getHeight();
        // xdpi over 160 turns the 35-unit margin below into pixels from the screen's horizontal
        // density.
        float screenDensity = this.context.getResources().getDisplayMetrics().xdpi / 160.0f;
        // keep the marker inside the screen near the right edge and the bottom
        if (x > ((float) (this.screenWidth - width)) - Math.round(35.0f * screenDensity)) {
            x -= (float) width;
        }
        // The test amounts to y * 1.4 > height; e.g. height 100 and y 80 give 32 > 20, so y
        // becomes -20.
        if (y * 0.4 > ((float) height) - y) {
            y -= ((float) height);
        }

        canvas.translate(x, y);
        draw(canvas);
        canvas.translate(-x, -y);
    }

    @Override
    public MPPointF getOffset() {
        if (this.offset == null) {
            // Built on the first call and reused, so it keeps the width and height of that moment:
            // centred on the point and one marker height above it.
            this.offset = new MPPointF((float) (-(getWidth() / 2)), (float) (-getHeight()));
        }
        return this.offset;
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        DateTime dateTime;
        this.layout.setVisibility(View.VISIBLE);

        this.highText.setOnClickListener(new ClickListener(this, 8));

        try {
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = TimeZone.getDefault();
            // Adding the device's current zone offset and then formatting in UTC shows local clock
            // time; the offset used is today's, not the one on the quote's date.
            dateTime = new DateTime((this.quotes.get((int) entry.getX()).getData() * 1000L) + timeZone.getOffset(calendar.getTimeInMillis()), DateTimeZone.UTC);
        } catch (Exception unused) {
            // Same moment without the zone offset, shown as UTC.
            dateTime = new DateTime(this.quotes.get((int) entry.getX()).getData() * 1000L, DateTimeZone.UTC);
        }

        if (market != null && market.equals("INDEX")) {
            lowText.setText(MoneyFormatter.formatRounded(decimals, entry.getY()));
        } else {
            lowText.setText(MoneyFormatter.formatMoneyValue(this.quotes.get((int) entry.getX()).getMoeda(), entry.getY(), decimals));
        }

        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
        String bestTimePattern = DateFormat.is24HourFormat(this.context) ? "HH:mm" : "h:mm a";
        // For "1dia" only the time is shown, in 24-hour or 12-hour form as the device is set;
        // other periods show the locale's date.
        if (period.equals("1dia")) {
            highText.setText(dateTime.toString(bestTimePattern));
        } else {
            highText.setText(dateTime.toString(bestDateTimePattern));
        }
        // The superclass call measures and lays out the marker's views after their text has
        // changed.
        super.refreshContent(entry, highlight);
    }
}
