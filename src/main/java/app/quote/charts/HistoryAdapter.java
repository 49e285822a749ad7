/*
 * Binds a list of quotes to a RecyclerView, one row per Cotacao, showing date, open, close, high,
 * low, volume and the change against the next element in the list. Prices are formatted with
 * currency and placas decimals, except for the "INDEX" market, which gets plain rounded numbers.
 * The holder caches the row's views and the change text's original colours so that a recycled row
 * can be reset.
 */
package app.quote.charts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.money.MoneyFormatter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import app.util.ViewInflater;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.R;

import java.util.List;
import java.util.Locale;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position; the change of row i is measured against row i+1, so the list is expected
     * in that order.
     */
    public List<Cotacao> cotacoes;
    public Context context;
    public String mercado;
    /**
     * Number of decimal places passed to every formatting call.
     */
    public int placas;

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView closeText;
        public TextView changeText;
        public TextView dateText;
        public TextView maxText;
        public TextView minText;
        public TextView openText;
        public TextView volumeText;
        /**
         * Captured once from the layout before any colour is set, so that a zero change can
         * restore it.
         */
        public ColorStateList changeDefaultColors;

        public LinearLayout volumeLayout;

        public HistoryViewHolder(View view) {
            super(view);
            LinearLayout linearLayout = view.findViewById(R.id.layout);
            this.dateText = view.findViewById(R.id.txtData);
            this.changeText = view.findViewById(R.id.txtVariacao);
            this.changeDefaultColors = this.changeText.getTextColors();
            this.openText = view.findViewById(R.id.txtAbertura);
            this.closeText = view.findViewById(R.id.txtFechamento);
            this.maxText = view.findViewById(R.id.txtMax);
            this.minText = view.findViewById(R.id.txtMin);
            this.volumeText = view.findViewById(R.id.txtVolume);
            this.volumeLayout = view.findViewById(R.id.txtLayoutVolume);
        }
    }

    public HistoryAdapter(int placas, Context context, String mercado, List cotacoes) {
        this.placas = placas;
        this.mercado = mercado;
        this.context = context;
        this.cotacoes = cotacoes;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 exists, and getItemViewType returns it for every position.
        if (viewType != 0) {
            return null;
        }
        return new HistoryViewHolder(ViewInflater.inflate(parent, R.layout.global_item_historico, parent, false));
    }

    @Override
    public final int getItemCount() {
        List<Cotacao> list = this.cotacoes;
        // A null list counts as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Cotacao cotacao = this.cotacoes.get(i);
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        // getData is in seconds; multiplying by 1000 gives milliseconds, and UTC keeps the shown
        // day from shifting with the device's zone.
        DateTime dateTime = new DateTime(cotacao.getData() * 1000L, DateTimeZone.UTC);
        // Reorders day, month and year for the locale, e.g. MM/dd/yyyy for US English.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
        historyViewHolder.dateText.setText(dateTime.toString(bestDateTimePattern));

        // A null market takes the currency branch.
        if (mercado == null || !mercado.equals("INDEX")) {
            historyViewHolder.maxText.setText(MoneyFormatter.formatMoneyValue(cotacao.getMoeda(), cotacao.getMaxima(), placas));
            historyViewHolder.minText.setText(MoneyFormatter.formatMoneyValue(cotacao.getMoeda(), cotacao.getMinima(), placas));
            historyViewHolder.openText.setText(MoneyFormatter.formatMoneyValue(cotacao.getMoeda(), cotacao.getAbertura(), placas));
            historyViewHolder.closeText.setText(MoneyFormatter.formatMoneyValue(cotacao.getMoeda(), cotacao.getFechamento(), placas));

            historyViewHolder.volumeText.setText(MoneyFormatter.formatRounded(placas, cotacao.getVolume()));

            // A volume of exactly 0 hides the volume row.
            historyViewHolder.volumeLayout.setVisibility(cotacao.getVolume() == 0.0d ? View.GONE : View.VISIBLE);
        } else {
            historyViewHolder.maxText.setText(MoneyFormatter.formatRounded(placas, cotacao.getMaxima()));
            historyViewHolder.minText.setText(MoneyFormatter.formatRounded(placas, cotacao.getMinima()));
            historyViewHolder.openText.setText(MoneyFormatter.formatRounded(placas, cotacao.getAbertura()));
            historyViewHolder.closeText.setText(MoneyFormatter.formatRounded(placas, cotacao.getFechamento()));

            historyViewHolder.volumeText.setText(MoneyFormatter.formatRounded(placas, cotacao.getVolume()));
        }
        // The last element has no next row to compare with, so its change stays blank.
        if (i == this.cotacoes.size() - 1) {
            historyViewHolder.changeText.setText("");
            return;
        }
        Cotacao cotacao2 = this.cotacoes.get(i + 1);
        double fechamento = cotacao.getFechamento() - cotacao2.getFechamento();
        // Example: a close of 110 against 100 gives a change of 10 and (11000 / 100) - 100 = 10
        // percent.
        double fechamento2 = ((cotacao.getFechamento() * 100.0d) / cotacao2.getFechamento()) - 100.0d;
        // the percentage must carry the same sign as the absolute change
        if ((fechamento < 0.0d && fechamento2 > 0.0d) || (fechamento > 0.0d && fechamento2 < 0.0d)) {
            // E.g. closes of -90 against -100 give a change of 10 but (-9000 / -100) - 100 = -10,
            // so the percentage is flipped to 10.
            fechamento2 *= -1.0d;
        }
        historyViewHolder.changeText.setText(MoneyFormatter.formatSignedChange(fechamento) + " (" + MoneyFormatter.formatPercentRounded(2, fechamento2) + ")");
        TextView textView = historyViewHolder.changeText;
        // A zero change uses the layout's original text colour.
        if (fechamento2 > 0.0d) {
            textView.setTextColor(Color.parseColor("#0ca341"));
        } else if (fechamento2 < 0.0d) {
            textView.setTextColor(this.context.getResources().getColor(R.color.colorVermelhoSuave));
        } else {
            textView.setTextColor(historyViewHolder.changeDefaultColors);
        }
    }
}
