/*
 * Shows one card per ResultadoInvestimento with eight texts: title, net and gross final values and
 * yields, profitability, tax amount and tax rate. Amounts are formatted with Brazilian separators
 * and truncated, not rounded, to two decimals. Final values are each yield added to
 * investimentoTotal.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.ViewInflater;

public class ResultadoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which may be null; getItemCount then reports zero.
     */
    public List<ResultadoInvestimento> items = new ArrayList<>();

    public ResultadoAdapter(ArrayList<ResultadoInvestimento> midia) {
        this.items = midia;
    }

    public static final class ResultadoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, netFinalValueText, netYieldText, grossFinalValueText, grossYieldText, profitabilityText, taxText, taxRateText;

        public ResultadoViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.titulo);
            netFinalValueText = itemView.findViewById(R.id.valorFinalLiquido);
            netYieldText = itemView.findViewById(R.id.rendimentoLiquido);
            grossFinalValueText = itemView.findViewById(R.id.valorFinalBruto);
            grossYieldText = itemView.findViewById(R.id.rendimentoBruto);
            profitabilityText = itemView.findViewById(R.id.rentabilidade);
            taxText = itemView.findViewById(R.id.valorImposto);
            taxRateText = itemView.findViewById(R.id.aliquotaImposto);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.resultado_item, parent, false);

        return new ResultadoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new formatter on every bind; pt-BR symbols make '.' the grouping and ',' the decimal
        // separator, so 1234567.8 prints as "1.234.567,80".
        @SuppressLint("DefaultLocale") DecimalFormat decimalFormat = new DecimalFormat("##,###,###,##0.00", new DecimalFormatSymbols (new Locale ("pt", "BR")));

        // DOWN truncates toward zero: 1234.567 prints "1.234,56" and -1.239 prints "-1,23".
        decimalFormat.setRoundingMode(RoundingMode.DOWN);

        String ativo = items.get(position).titulo;
        // Example: investimentoTotal 1000 and rendimentoLiquido 85.5 give "1.085,50".
        String valorFinalLiquido = decimalFormat.format(items.get(position).rendimentoLiquido + items.get(position).investimentoTotal);
        String rendimentoLiquido = decimalFormat.format(items.get(position).rendimentoLiquido);
        String valorFinalBruto = decimalFormat.format(items.get(position).rendimentoBruto + items.get(position).investimentoTotal);
        String rendimentoBruto = decimalFormat.format(items.get(position).rendimentoBruto);
        // rentabilidade and taxaImposto are fractions, shown as percentages: 0.15 shows as "15,00%".
        String rentabilidade = decimalFormat.format(items.get(position).rentabilidade * 100) + "%";
        String valorImposto = decimalFormat.format(items.get(position).impostoTotal);
        String aliquotaImposto = decimalFormat.format(items.get(position).taxaImposto * 100) + "%";

        ((ResultadoViewHolder) holder).titleText.setText(ativo);
        ((ResultadoViewHolder) holder).netFinalValueText.setText(valorFinalLiquido);
        ((ResultadoViewHolder) holder).netYieldText.setText(rendimentoLiquido);
        ((ResultadoViewHolder) holder).grossFinalValueText.setText(valorFinalBruto);
        ((ResultadoViewHolder) holder).grossYieldText.setText(rendimentoBruto);
        ((ResultadoViewHolder) holder).profitabilityText.setText(rentabilidade);
        ((ResultadoViewHolder) holder).taxText.setText(valorImposto);
        ((ResultadoViewHolder) holder).taxRateText.setText(aliquotaImposto);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so onCreateViewHolder ignores viewType.
        return 0;
    }

}
