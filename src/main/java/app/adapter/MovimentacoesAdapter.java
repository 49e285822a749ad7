/*
 * Shows a wallet's buy and sell movements, one row per MovimentacoesCarteira, with date, quantity,
 * unit and total value, asset name, operation type and a label for the source. Each bind attaches
 * a DeleteClickListener holding the adapter, holder, movement and position. Deletion through that
 * listener's dialog then edits this adapter's movimentacoes list and redraws it. The label
 * explains whether a manual movement changes the position or is history only, and CEI imports are
 * marked as history only.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ItemSelectionListener;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.R;

import java.util.List;

public final class MovimentacoesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for colours and dialogs, and read by the delete listeners to build their dialogs and
     * toast.
     */
    public Context context;
    /**
     * When set, rows hide the asset name column.
     */
    public ItemSelectionListener listener;
    /**
     * The delete confirmation removes entries from this list directly by position.
     */
    public List<MovimentacoesCarteira> movimentacoes;
    public PreferenceStore helper;

    /**
     * Shared across rows and overwritten on each bind, so it holds only the type of the last bound
     * row.
     */
    public String tipoOperacao = null;

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MovimentacaoViewHolder(ViewInflater.inflate(viewGroup, R.layout.item_historico_aportes, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        // A null list shows no rows.
        if (this.movimentacoes == null) {
            return 0;
        }
        return this.movimentacoes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MovimentacaoViewHolder movimentacaoViewHolder = (MovimentacaoViewHolder) viewHolder;
        MovimentacoesCarteira movimentacoesCarteira = this.movimentacoes.get(i);
        // The logo is always hidden in this list.
        movimentacaoViewHolder.logoImage.setVisibility(View.GONE);
        // The type text is cleared first so a recycled row never keeps an earlier movement's asset
        // type.
        movimentacaoViewHolder.assetTypeText.setText("");
        if(movimentacoesCarteira.getTipodoativo() != null) {
            movimentacaoViewHolder.assetTypeText.setText(movimentacoesCarteira.getTipodoativo());
        }
        // The "var" list must hold at least 34 entries, or get(33) throws.
        String str = (String) this.helper.getList("var").get(33);
        movimentacaoViewHolder.data.setText(movimentacoesCarteira.getData());
        movimentacaoViewHolder.quantidade.setText(movimentacoesCarteira.getQuantidade());
        TextView textView = movimentacaoViewHolder.valorUnidade;
        StringBuilder sb = new StringBuilder();
        sb.append("R$ ");
        sb.append(movimentacoesCarteira.getValor());
        textView.setText(sb.toString());
        TextView textView2 = movimentacaoViewHolder.valorTotal;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("R$ ");
        sb2.append(movimentacoesCarteira.getValortotal());
        textView2.setText(sb2.toString());
        // A null asset name makes toUpperCase throw.
        movimentacaoViewHolder.nameText.setText(movimentacoesCarteira.getNomeAcao().toUpperCase());
        // With a selection listener the name column is hidden. Without one it is shown.
        if (this.listener != null) {
            movimentacaoViewHolder.nameLayout.setVisibility(View.GONE);
        } else {
            movimentacaoViewHolder.nameLayout.setVisibility(View.VISIBLE);
        }
        // Only "C", in any case, counts as a purchase. Every other type is shown as a sale.
        if (movimentacoesCarteira.getTipo().equalsIgnoreCase("C")) {
            this.tipoOperacao = "compra";
            movimentacaoViewHolder.operationIcon.setImageResource(R.drawable.arrowcompra);
            movimentacaoViewHolder.operationIcon.setColorFilter(this.context.getResources().getColor(R.color.colorCompra));
        } else {
            this.tipoOperacao = "venda";
            movimentacaoViewHolder.operationIcon.setImageResource(R.drawable.arrowvenda);
            movimentacaoViewHolder.operationIcon.setColorFilter(this.context.getResources().getColor(R.color.colorVenda));
        }
        movimentacaoViewHolder.operationText.setText(this.tipoOperacao.toUpperCase());
        // Movements that are not from CEI get a visible delete button and a label saying whether
        // they only feed the average price or also change the position.
        if (movimentacoesCarteira.getFonte() == null || !movimentacoesCarteira.getFonte().equals("CEI")) {
            movimentacaoViewHolder.deleteButton.setVisibility(View.VISIBLE);
            movimentacaoViewHolder.importadoLabel.setVisibility(View.VISIBLE);
            if (movimentacoesCarteira.isSomenteHistorico()) {
                movimentacaoViewHolder.importadoLabel.setTextColor(this.context.getResources().getColor(R.color.branco));
                movimentacaoViewHolder.importadoLabel.setText("Adicionado manualmente - Somente histórico para cálculo de preço médio");
                // Only history-only manual rows get a tappable label, which opens a one-button
                // dialog explaining why they don't count toward quantity.
                movimentacaoViewHolder.importadoLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(MovimentacoesAdapter.this.context).setTitle("Explicação").setMessage("Esse item foi adicionado de maneira manual apenas para histórico e não é contabilizado na soma da quantidade de ativos da sua carteira, ele só é utilizado pra cálculo do preço médio.").setPositiveButton("Entendi", new ExplanationDismissListener()).show();
                    }
                });
            } else {
                movimentacaoViewHolder.importadoLabel.setText("Adicionado manualmente - Altera posição do ativo e preço médio");
                movimentacaoViewHolder.importadoLabel.setTextColor(this.context.getResources().getColor(R.color.colorAzulLink));
                // Clearing the listener stops a recycled row from keeping the explanation handler
                // of a history-only movement.
                movimentacaoViewHolder.importadoLabel.setOnClickListener(null);
            }
        } else {
            movimentacaoViewHolder.importadoLabel.setVisibility(View.VISIBLE);
            movimentacaoViewHolder.importadoLabel.setText("Importado CEI - Somente histórico para cálculo de preço médio");
            movimentacaoViewHolder.importadoLabel.setTextColor(this.context.getResources().getColor(R.color.branco));
            movimentacaoViewHolder.importadoLabel.setOnClickListener(null);
        }
        // The bind position is captured here, so the delete dialog removes whatever sits at that
        // index when confirmed.
        movimentacaoViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, movimentacaoViewHolder, movimentacoesCarteira, i));
    }

    /**
     * The PreferenceStore is built from the same context and read on every bind.
     */
    public MovimentacoesAdapter(Context context, List<MovimentacoesCarteira> list, ItemSelectionListener mainActivity) {
        this.listener = mainActivity;
        this.context = context;
        this.movimentacoes = list;
        this.helper = new PreferenceStore(context);
    }

    /**
     * Holds every view of one movement row, looked up once at inflation. The delete listener reads
     * operationText back to word its prompt.
     */
    public static final class MovimentacaoViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView assetTypeText;
        public LinearLayout nameLayout;
        public TextView nameText;
        public ImageView deleteButton;
        public TextView importadoLabel;
        public TextView operationText;
        public ImageView operationIcon;


        public TextView data;

        public TextView valorTotal;
        public TextView valorUnidade;

        public TextView quantidade;

        public MovimentacaoViewHolder(View view) {
            super(view);
            data = view.findViewById(R.id.txtData);
            valorTotal = view.findViewById(R.id.txtValorTotal);
            valorUnidade  = view.findViewById(R.id.txtValorUnidade);
            quantidade = view.findViewById(R.id.txtQuantidade);
            importadoLabel = view.findViewById(R.id.txtImportado);
            operationIcon = view.findViewById(R.id.imgTipoOperacao);
            deleteButton = view.findViewById(R.id.btnExcluir);
            operationText = view.findViewById(R.id.txtOperacao);
            nameLayout = view.findViewById(R.id.layoutNome);
            nameText = view.findViewById(R.id.txtNome);
            logoImage = view.findViewById(R.id.logo);
            assetTypeText = view.findViewById(R.id.txtTipoAtivo);
        }
    }
}
