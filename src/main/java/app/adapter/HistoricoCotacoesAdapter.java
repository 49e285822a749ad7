/*
 * Binds a list of Cotacoes into rows showing date, price variation and current, high and low
 * prices in reais. The tipo passed at construction decides whether dates show only the day or the
 * day with time. The list and context are kept as given and read on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class HistoricoCotacoesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Cotacoes> cotacoes;
    /**
     * "historico" shows dates as dd/MM/yy. Any other value adds HH:mm, and a null value throws on
     * bind.
     */
    public String tipo;

    /**
     * Holds the five text views of one quote row, looked up once when the row is inflated.
     */
    public static final class CotacaoViewHolder extends RecyclerView.ViewHolder {
        public TextView data;
        public TextView valor;
        public TextView valorMaximo;
        public TextView valorMinimo;
        public TextView variacao;

        public CotacaoViewHolder(View view) {
            super(view);
            data = view.findViewById(R.id.data);
            valorMaximo = view.findViewById(R.id.txtvalormax);
            valorMinimo = view.findViewById(R.id.txtvalormin);
            valor = view.findViewById(R.id.txtValor);
            variacao = view.findViewById(R.id.txtVariacao);
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CotacaoViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_historico_cotacao_ativo, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // A null list is shown as empty instead of failing.
        if (this.cotacoes == null) {
            return 0;
        }
        return this.cotacoes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CotacaoViewHolder cotacaoViewHolder = (CotacaoViewHolder) viewHolder;
        Cotacoes cotacao = this.cotacoes.get(i);
        DateFormat dateFormat;
        // The stored date is a string of epoch milliseconds. A non-numeric value makes
        // Long.parseLong throw.
        long millis = Long.parseLong(cotacao.getData());
        // A new SimpleDateFormat is made per bind, using the device's default locale and time
        // zone.
        if (this.tipo.equals("historico")) {
            dateFormat = new SimpleDateFormat("dd/MM/yy");
        } else {
            dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
        }
        Date date = new Date(millis);
        cotacaoViewHolder.data.setText(dateFormat.format(date));
        cotacaoViewHolder.variacao.setText(cotacao.getVariacao());
        TextView textView = cotacaoViewHolder.valorMaximo;
        StringBuilder sb = new StringBuilder();
        sb.append("R$ ");
        sb.append(cotacao.getHigh());
        textView.setText(sb.toString());
        TextView textView2 = cotacaoViewHolder.valorMinimo;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("R$ ");
        sb2.append(cotacao.getLow());
        textView2.setText(sb2.toString());
        TextView textView3 = cotacaoViewHolder.valor;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("R$ ");
        sb3.append(cotacao.getValorAtual());
        textView3.setText(sb3.toString());
        // A variation containing "-" is coloured red and left as given. A non-empty one without it
        // gets a "+" prefix and green, so "1,5" shows "+1,5". An empty variation is left with no
        // sign or colour change.
        if (cotacao.getVariacao().contains("-")) {
            cotacaoViewHolder.variacao.setTextColor(this.context.getResources().getColor(R.color.colorVermelhoSuave));
        } else if (!cotacao.getVariacao().isEmpty()) {
            TextView textView4 = cotacaoViewHolder.variacao;
            StringBuilder sb4 = new StringBuilder();
            sb4.append("+");
            sb4.append(cotacao.getVariacao());
            textView4.setText(sb4.toString());
            cotacaoViewHolder.variacao.setTextColor(this.context.getResources().getColor(R.color.colorVerdeClaro));
        }
    }

    public HistoricoCotacoesAdapter(FragmentActivity activity, List<Cotacoes> list, String tipo) {
        this.tipo = tipo;
        this.context = activity;
        this.cotacoes = list;
    }
}
