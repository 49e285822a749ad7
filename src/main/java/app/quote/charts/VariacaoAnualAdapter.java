/*
 * Shows one row per VariacaoAnual, holding the year, the first and last closing prices and the
 * percentage change between them. Prices are formatted in the item's currency with casasDecimais
 * decimals. The list is kept by reference, not copied. Each bind computes the change with
 * BigDecimal, formats it with a sign, and colours it green, red or the row's original colour.
 */
package app.quote.charts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.money.MoneyFormatter;
import app.util.ViewInflater;

import com.quatetia.appinvest.AppGlobal.Entidades.VariacaoAnual;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class VariacaoAnualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<VariacaoAnual> variacoes;
    public Context context;
    /**
     * Decimal places given to MoneyFormatter for both prices.
     */
    public int casasDecimais;

    public VariacaoAnualAdapter(ArrayList variacoesAnuais, Context context, int casasDecimais) {
        this.context = context;
        this.variacoes = variacoesAnuais;
        this.casasDecimais = casasDecimais;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row uses type 0, the only type onCreateViewHolder builds.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 0) {
            return new VariacaoViewHolder(ViewInflater.inflate(viewGroup, R.layout.global_item_variacao_anual, viewGroup, false));
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        List<VariacaoAnual> list = this.variacoes;
        // A null list counts as zero rows.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VariacaoAnual variacaoAnual = this.variacoes.get(i);
        VariacaoViewHolder processedObject = (VariacaoViewHolder) viewHolder;
        processedObject.ano.setText(variacaoAnual.getAno() + "");
        processedObject.cotacaoInicial.setText(MoneyFormatter.formatMoneyValue(variacaoAnual.getMoeda(), variacaoAnual.getCotacaoInicial().getFechamento(), this.casasDecimais));
        processedObject.cotacaoFinal.setText(MoneyFormatter.formatMoneyValue(variacaoAnual.getMoeda(), variacaoAnual.getCotacaoFinal().getFechamento(), this.casasDecimais));
        // BigDecimal.valueOf goes through the double's shortest string form, so a close of 10.1
        // stays 10.1 rather than its binary expansion.
        BigDecimal cotacaoInicial = BigDecimal.valueOf(variacaoAnual.getCotacaoInicial().getFechamento());
        BigDecimal cotacaoFinal = BigDecimal.valueOf(variacaoAnual.getCotacaoFinal().getFechamento());
        BigDecimal variacaoCS = new BigDecimal(0);
        try {
            // The change is final × 100 / initial − 100, kept to 10 decimals with HALF_UP
            // rounding. From 50 to 60: 6000 / 50 = 120, minus 100 gives 20. An initial close of 0
            // makes divide throw, and the change then stays 0.
            variacaoCS = cotacaoFinal.multiply(new BigDecimal("100")).divide(cotacaoInicial, 10, RoundingMode.HALF_UP).subtract(new BigDecimal("100"));
        } catch (Exception e) {
        }
        // MoneyFormatter formats the change with its sign, and the colour choice below reads that
        // sign from the text.
        String variacaoPorc = MoneyFormatter.formatSignedPercent(variacaoCS);
        // The colour follows the sign in the formatted text. Text with neither sign gets the
        // view's default colour.
        if (variacaoPorc.contains("+")) {
            processedObject.variacao.setTextColor(this.context.getResources().getColor(R.color.verdeLucro));
        } else if (variacaoPorc.contains("-")) {
            processedObject.variacao.setTextColor(this.context.getResources().getColor(R.color.vermelhoPrejuizo));
        } else {
            processedObject.variacao.setTextColor(processedObject.corPadrao);
        }

        processedObject.variacao.setText(variacaoPorc);
    }

    public static final class VariacaoViewHolder extends RecyclerView.ViewHolder {
        public TextView ano, cotacaoInicial, cotacaoFinal, variacao;
        /**
         * Read once at construction, so a recycled row can go back to its original colour after an
         * earlier bind made it green or red.
         */
        private final ColorStateList corPadrao;

        /**
         * The four text views are looked up once per row view and reused on every bind.
         */
        public VariacaoViewHolder(View view) {
            super(view);
            this.ano = view.findViewById(R.id.ano);
            this.cotacaoInicial = view.findViewById(R.id.cotacaoInicial);
            this.cotacaoFinal = view.findViewById(R.id.cotacaoFinal);
            this.variacao = view.findViewById(R.id.variacao);
            this.corPadrao = this.variacao.getTextColors();

            LinearLayout layout = view.findViewById(R.id.layout);
        }
    }
}
