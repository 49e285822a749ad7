/*
 * Binds VendaDescoberta records into rows of text fields taken from the record's getters. Only
 * records whose operation type is "Swing Trade" get a "Clique para mais detalhes" hint and a row
 * click that opens VendaDescobertaActivity with the record as the "vendaDescoberta" extra. The
 * delete button opens a SIM/NÃO dialog, and SIM hands this adapter, the record and its bound
 * position to DeleteVendaListener.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.VendaDescobertaActivity;

import java.util.List;

import app.listener.DismissDialogClickListener;
import app.util.PreferenceStore;
import app.util.ViewInflater;

public final class VendaDescobertaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  public PreferenceStore dataHelper;
  /**
   * The caller's list, held without copying; getItemCount returns 0 while it is null.
   */
  public List<VendaDescoberta> items;

  public VendaDescobertaAdapter(Context context, List<VendaDescoberta> data) {
    this.context = context;
    this.items = data;
    dataHelper = new PreferenceStore(context);
  }

  @Override
  public int getItemCount() {
    return (items == null) ? 0 : items.size();
  }


  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = ViewInflater.inflate(parent, R.layout.item_gerenciar_vendas_descobertas,
        parent, false);
    return new VendaDescobertaViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    //Cast Holder In Question
    VendaDescobertaViewHolder viewHolder = (VendaDescobertaViewHolder) holder;
    // Unlike getItemCount, binding assumes items is non-null and position is in range.
    final VendaDescoberta venda = items.get(position);
    viewHolder.logoView.setVisibility(View.GONE);
    String code = (String) dataHelper.getList("var").get(33);

    // Exact, case-sensitive match on "Swing Trade"; the else clears a hint left on a recycled
    // holder.
    if (venda.getTxtTipoOperacao().equals("Swing Trade")) {
      viewHolder.detalhesView.setText("Clique para mais detalhes");
    } else {
      viewHolder.detalhesView.setText("");
    }
    viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The same check runs again at click time, so taps on other rows do nothing.
        if (venda.getTxtTipoOperacao().equals("Swing Trade")) {

          // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, and
          // CLEAR_TOP removes activities above an existing VendaDescobertaActivity in its task.
          // The extra requires VendaDescoberta to be Serializable or Parcelable.
          context.startActivity(
              new Intent(context, VendaDescobertaActivity.class).putExtra("vendaDescoberta", venda)
                  .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

        }
      }

    });
    // Values are shown as the getters return them, with no formatting.
    viewHolder.dataView.setText(venda.getTxtData());
    viewHolder.nomeAtivoView.setText(venda.getTxtNomeAtivo());
    viewHolder.valorTotalView.setText(venda.getTxtValorTotalVenda());
    viewHolder.quantidadeView.setText(venda.getTxtQuantidadeVenda());
    viewHolder.precoMedioView.setText(venda.getTxtPrecoMedioVenda());
    viewHolder.tipoAtivoView.setText(venda.getTxtTipoAtivo());
    viewHolder.operacaoView.setText(venda.getTxtTipoOperacao());
    viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Built with create() rather than show() so both buttons can be attached with setButton
        // before the dialog appears.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        final AlertDialog alert = dialog.setTitle("Atenção").setMessage(
            "Tem certeza que deseja deletar essa venda a descoberta?").create();

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DismissDialogClickListener(9));

        final VendaDescoberta descoberta = venda;
        final int index = position;
        // Deletion runs only on "SIM". index is the position captured at bind time.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new DeleteVendaListener(VendaDescobertaAdapter.this, descoberta, index));
        alert.show();


      }
    });
  }

  /**
   * Holds the row views found once per holder; RecyclerView reuses it across records.
   */
  public static final class VendaDescobertaViewHolder extends RecyclerView.ViewHolder {
    public TextView nomeAtivoView, valorTotalView, quantidadeView, precoMedioView, tipoAtivoView,
        dataView, operacaoView, detalhesView;
    public ImageView deleteButton, logoView;
    public LinearLayout rowLayout;

    public VendaDescobertaViewHolder(View itemView) {
      super(itemView);
      nomeAtivoView = itemView
          .findViewById(R.id.txtNomeAtivo);
      valorTotalView = itemView
          .findViewById(R.id.txtValorTotalVendido);
      quantidadeView = itemView
          .findViewById(R.id.txtQuantidadeVendida);
      precoMedioView = itemView
          .findViewById(R.id.txtPrecoMedioVenda);
      tipoAtivoView = itemView
          .findViewById(R.id.txtTipoAtivo);
      dataView = itemView
          .findViewById(R.id.txtData);
      logoView = itemView
          .findViewById(R.id.logo);
      deleteButton = itemView.findViewById(R.id.btnExcluir);
      operacaoView = itemView.findViewById(R.id.txtOperacao);
      rowLayout = itemView.findViewById(R.id.layout);
      detalhesView = itemView.findViewById(R.id.txtMsgMaisDetalhes);
    }
  }
}
