/*
 * Chart marker that shows the highlighted point's value in a lower label and its date in an upper
 * label, with both formats chosen by the period string. The entry's X value is used as an index
 * into the quote list to find the date.
 */
package app.screens;

import android.content.Context;
import android.widget.TextView;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import app.util.TextBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CotacaoMarkerView extends MarkerView {
    /**
     * Indexed by each entry's X value, so entries must use list positions as X.
     */
    public List<Cotacoes> cotacoes;
    public MPPointF offset;
    public String periodo;
    public TextView lowerLabel;
    public TextView upperLabel;

    public CotacaoMarkerView(Context context, String periodo, ArrayList<Cotacoes> cotacoes) {
        super(context, R.layout.mark);
        this.lowerLabel = this.findViewById(R.id.txtBaixo);
        this.upperLabel = this.findViewById(R.id.txtCima);
        this.periodo = periodo;
        this.cotacoes = cotacoes;
    }

    public void refreshContent(Entry e,  Highlight highlight) {
        if (periodo.equals("Consolidado")) {
            TextView label = this.lowerLabel;
            StringBuilder builder = TextBuilder.of("");
            // Two decimals with a comma and a percent sign: a Y of 3.456 shows as "3,46%".
            builder.append(String.format("%.2f", e.getY()).replace(".", ","));
            builder.append("%");
            label.setText(builder.toString());
        } else {
            this.lowerLabel.setText(TextBuilder.of("").append(e.getY()).toString());
        }

        // "Dia" uses HH:mm, "1 Ano" MMM/yy, "Consolidado" dd/MM/yy, and any other period dd/MM.
        SimpleDateFormat formatter = periodo.equals("Dia") ? new SimpleDateFormat("HH:mm") : (periodo.equals("1 Ano") ? new SimpleDateFormat("MMM/yy") : (periodo.equals("Consolidado") ? new SimpleDateFormat("dd/MM/yy") : new SimpleDateFormat("dd/MM")));
        // getData must hold epoch milliseconds as a decimal string, or parseLong throws.
        Date date = new Date(Long.parseLong(this.cotacoes.get((int)e.getX()).getData()));
        String dateText = formatter.format(date);
        if (periodo.equals("Dia")) {
            // Hour and minute are joined by "h": 14:30 becomes "14h30".
            dateText = dateText.replace(":", "h");
        }

        this.upperLabel.setText("" + dateText);
        super.refreshContent(e, highlight);
    }

    public MPPointF getOffset() {
        if (this.offset == null) {
            // Centers the marker horizontally above the touched point; it is computed once, so the
            // size at the first call is kept for later calls.
            this.offset = new MPPointF((float)(-(this.getWidth() / 2)), (float)(-this.getHeight()));
        }

        return this.offset;
    }
}
