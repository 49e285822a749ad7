/*
 * Lists Dividendos entries in a RecyclerView and lets the user delete them. Each row comes from
 * item_proventos and is held in DividendosViewHolder. onBindViewHolder resets and fills every
 * field on each bind because holders are recycled, and it picks a short form for manually added
 * entries and a full form for imported ones. The delete icon opens a confirmation whose positive
 * button is a DialogClickListener with action 0. That listener receives this adapter and the item,
 * flags the stored row deleted, removes the item from items and notifies the adapter.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.DismissDialogClickListener;
import app.listener.DialogConfirmListener;
import app.util.PreferenceStore;
import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class DividendosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public because DialogClickListener removes deleted entries from it directly before calling
     * notifyDataSetChanged.
     */
    public List<Dividendos> items;
    public Context context;
    public PreferenceStore helper;

    public DividendosAdapter(Context context, ArrayList<Dividendos> items) {
        this.context = context;
        this.items = items;
        helper = new PreferenceStore(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_proventos, parent, false);
        return new DividendosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int i) {
        final DividendosViewHolder holder = (DividendosViewHolder) viewHolder;
        Dividendos item = items.get(i);

        String mostrarLogos = (String) helper.getList("var").get(33);

        holder.logo.setVisibility(View.GONE);

        // Manual entries show their trading code as the name and hide the specification, base
        // quantity, broker, quote and gross value sections. Imported entries show the asset name
        // and make all five visible again, since a recycled holder may have them hidden.
        if (item.isManualmente()){
            holder.nomeAtivoView.setText(item.getCodigoNegociacao());
            holder.importadoView.setText("Adicionado manualmente");

            holder.especificacaoLayout.setVisibility(View.GONE);
            holder.qtdBaseLayout.setVisibility(View.GONE);
            holder.corretoraLayout.setVisibility(View.GONE);
            holder.cotacaoLayout.setVisibility(View.GONE);
            holder.valorBrutoLayout.setVisibility(View.GONE);
        }else{
            holder.nomeAtivoView.setText(item.getNomeAtivo());
            holder.importadoView.setText("Importado CEI");

            holder.especificacaoLayout.setVisibility(View.VISIBLE);
            holder.qtdBaseLayout.setVisibility(View.VISIBLE);
            holder.corretoraLayout.setVisibility(View.VISIBLE);
            holder.cotacaoLayout.setVisibility(View.VISIBLE);
            holder.valorBrutoLayout.setVisibility(View.VISIBLE);
        }


        // A new listener is attached on each bind so the confirmation always refers to the item
        // now shown in this row.
        holder.excluirButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){
                AlertDialog alert = new AlertDialog.Builder(context).setTitle("Atenção").setMessage("Tem certeza que deseja excluir esse provento?").create();
                alert.setButton(AlertDialog.BUTTON_POSITIVE,"SIM", new DialogClickListener(0, DividendosAdapter.this, item));
                alert.setButton(AlertDialog.BUTTON_NEGATIVE,"CANCELAR", new DialogConfirmListener(7));
                alert.show();
            }

        });


        //Tipo do ativo
        holder.tipoAtivoView.setText("");
        // The text was cleared just above, so a null type leaves the row blank instead of showing
        // the previous item's type.
        if (item.getTipodoativo() != null) {
            holder.tipoAtivoView.setText(item.getTipodoativo());
        }

        //Corretora
        if (item.getCorretora() != null && !item.getCorretora().equals("")) {
            // A broker name is present (non-null and non-empty). The default text color captured
            // in the holder is restored and the click listener is removed, because a recycled row
            // may still carry both from the unavailable case below.
            holder.corretoraView.setText(item.getCorretora());
            holder.corretoraView.setTextColor(holder.corretoraCorPadrao);
            holder.corretoraView.setOnClickListener(null);
        } else {
            // With no broker name, the text is tinted with the link color, and a tap opens a
            // dialog saying the broker is unavailable.
            holder.corretoraView.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            holder.corretoraView.setText("Indisponível...");

            holder.corretoraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alerta = new AlertDialog.Builder(context).setTitle("Atenção").setMessage("Corretora indisponível, tente atualizar a importação CEI para resolver o problema.").create();
                    alerta.setButton(AlertDialog.BUTTON_POSITIVE,"Entendi", new DismissDialogClickListener(10));
                    alerta.show();
                }
            });
        }
        holder.ativoView.setText(item.getCodigoNegociacao());
        holder.especificacaoView.setText(item.getEspecificacao());
        // getTipo must not be null here. Only the exact value "Creditado" labels the date as the
        // credit date; every other value labels it as the expected payment date.
        if (item.getTipo().equals("Creditado")) {
            holder.descricaoDataView.setText("Data do crédito");
        } else {
            holder.descricaoDataView.setText("Prev. pagamento");
        }

        holder.dataView.setText(item.getData());

        // The event type section is shown only when a type exists and hidden otherwise, so
        // recycled rows don't keep a stale event.
        if (item.getTipoEvento() != null) {
            holder.tipoEventoLayout.setVisibility(View.VISIBLE);
            holder.tipoEventoView.setText(item.getTipoEvento());
        } else {
            holder.tipoEventoLayout.setVisibility(View.GONE);
        }

        holder.quantidadeView.setText(item.getQuantidade());
        holder.fatorCorrecaoView.setText(item.getFatorCorrecao());
        // Amounts are shown as stored, each prefixed with "R$ ", and the net value fills two
        // separate views.
        holder.valorBrutoView.setText(TextBuilder.of("R$ ").append(item.getValorBruto()).toString());
        holder.valorLiquidoView.setText(TextBuilder.of("R$ ").append(item.getValorLiquido()).toString());
        holder.valorLiquido2View.setText(TextBuilder.of("R$ ").append(item.getValorLiquido()).toString());


    }

    /**
     * Looks up all row views once per inflated row, so binding does no view searches.
     */
    public static class DividendosViewHolder extends RecyclerView.ViewHolder {
        public TextView ativoView;
        public TextView especificacaoView;
        public TextView dataView;
        public TextView descricaoDataView;
        public TextView tipoEventoView;
        public TextView quantidadeView;
        public TextView fatorCorrecaoView;
        public TextView valorBrutoView;
        public TextView valorLiquidoView;
        public TextView valorLiquido2View;

        public ImageView logo;
        public ImageView excluirButton;
        public TextView nomeAtivoView;
        public TextView corretoraView;
        public TextView tipoAtivoView;
        public TextView importadoView;
        /**
         * Text colors read from the broker view in the constructor, before any bind changes them,
         * so the default can be restored when a row is reused.
         */
        private final ColorStateList corretoraCorPadrao;

        public LinearLayout especificacaoLayout;
        public LinearLayout tipoEventoLayout;
        public LinearLayout qtdBaseLayout;
        public LinearLayout corretoraLayout;
        public LinearLayout cotacaoLayout;
        public LinearLayout valorBrutoLayout;


        public DividendosViewHolder(View v) {
            super(v);

            ativoView = v.findViewById(R.id.txtAtivo);
            especificacaoView = v.findViewById(R.id.txtEspecificacao);
            dataView = v.findViewById(R.id.txtData);
            descricaoDataView = v.findViewById(R.id.txtDescricaoData);
            tipoEventoView = v.findViewById(R.id.txtTipoEvento);
            quantidadeView = v.findViewById(R.id.txtQuantidadeBase);
            fatorCorrecaoView = v.findViewById(R.id.txtFatorCotacao);
            valorBrutoView = v.findViewById(R.id.txtValorBruto);
            valorLiquidoView = v.findViewById(R.id.txtValorLiquido);
            valorLiquido2View = v.findViewById(R.id.txtValorLiquido2);

            logo = v.findViewById(R.id.logo);
            excluirButton = v.findViewById(R.id.btnExcluir);
            importadoView = v.findViewById(R.id.txtImportado);
            nomeAtivoView = v.findViewById(R.id.txtNomeAtivo);
            corretoraView = v.findViewById(R.id.txtCorretora);
            corretoraCorPadrao = corretoraView.getTextColors();
            tipoAtivoView = v.findViewById(R.id.txtTipoAtivo);

            especificacaoLayout = v.findViewById(R.id.layoutEspecificacao);
            tipoEventoLayout = v.findViewById(R.id.layoutTipoEvento);
            qtdBaseLayout = v.findViewById(R.id.layoutQtdBase);
            corretoraLayout = v.findViewById(R.id.layoutCorretora);
            cotacaoLayout = v.findViewById(R.id.layoutCotacao);
            valorBrutoLayout = v.findViewById(R.id.layoutValorBruto);



        }
    }

}
