/*
 * Renders a list of taxable sales in a RecyclerView, one card per VendaImposto, with a collapsible
 * section listing the buys matched to that sale. Binding switches labels and colors between short
 * sales and regular sales, colors the profit from its formatted text, and rebuilds the buys
 * section on every bind so a recycled card never keeps rows from another sale. Click handling is
 * delegated to listener objects that receive this adapter, the sale and sometimes the holder. The
 * two constructors differ in whether a fragment and a SaleTaxHost callback are supplied; the
 * fragment's presence also changes the asset-type label.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.SaleTaxHost;
import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ActionClickListener2;
import app.listener.MultiClickListener;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SaleTaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public, and reachable by the click listeners created in bind, since those receive the whole
     * adapter.
     */
    public Context context;
    public List<VendaImposto> vendas;
    public PreferenceStore helper;
    public Fragment fragment;
    public Activity activity;
    /**
     * Stays null when the three-argument constructor is used.
     */
    public SaleTaxHost callback = null;

    /**
     * Leaves fragment and callback null; with no fragment, sales exempt from income tax get the "
     * - Isento IR" suffix on their asset type.
     */
    public SaleTaxAdapter(Context context, List<VendaImposto> vendas, Activity activity) {
        this.activity = activity;
        this.context = context;
        this.vendas = vendas;
        this.helper = new PreferenceStore(context);
    }

    /**
     * When a non-null fragment is passed here, bind never appends the exempt suffix.
     */
    public SaleTaxAdapter(FragmentActivity context, List<VendaImposto> vendas, FragmentActivity activity, SaleTaxHost callback, Fragment fragment) {
        this.fragment = fragment;
        this.callback = callback;
        this.activity = activity;
        this.context = context;
        this.vendas = vendas;
        this.helper = new PreferenceStore(context);
    }

    
    /**
     * Caches the views of one item_vendas_imposto card, plus the state needed to undo one sale's
     * changes when the card is rebound for another.
     */
    public static final class SaleTaxViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView totalSoldView;
        public TextView quantitySoldView;
        public TextView salePriceView;
        public TextView buyPriceView;
        public TextView profitView;
        public TextView profitLabelView;
        public TextView assetTypeView;
        public TextView operationView;
        public TextView dateView;
        public ImageView logoView;
        public TextView seeBuysButton;
        public LinearLayout buysLayout;
        public ImageView expandIcon;
        public TextView changeAssetTypeButton;
        public TextView changeAvgPriceButton;
        public LinearLayout shortSaleMessageLayout;
        public TextView buyPriceLabel;
        public TextView salePriceLabel;
        public TextView buysMessageLabel;
        public TextView totalSoldLabel;
        public TextView quantitySoldLabel;
        public ImageView moreButton;
        /**
         * Colors read from the inflated layout, used to restore the operation and profit texts
         * after an earlier bind tinted them.
         */
        private final ColorStateList operationDefaultColors;
        private final ColorStateList profitDefaultColors;
        /**
         * Number of children the buys layout has as inflated. Bind removes everything after this
         * index, so those first children survive every rebind.
         */
        private final int buysBaseChildCount;

        public SaleTaxViewHolder(View v) {
            super(v);
            this.nameView = v.findViewById(R.id.txtNomeAtivo);
            this.totalSoldView = v.findViewById(R.id.txtValorTotalVendido);
            this.quantitySoldView = v.findViewById(R.id.txtQuantidadeVendida);
            this.salePriceView = v.findViewById(R.id.txtPrecoMedioVenda);
            this.buyPriceView = v.findViewById(R.id.txtPrecoMedioCompra);
            this.profitView = v.findViewById(R.id.txtLucroPrejuizo);
            this.profitLabelView = v.findViewById(R.id.txtDescricaoLucroPrejuizo);
            this.assetTypeView = v.findViewById(R.id.txtTipoAtivo);
            this.operationView = v.findViewById(R.id.txtOperacao);
            this.dateView = v.findViewById(R.id.txtData);
            this.logoView = v.findViewById(R.id.logo);
            this.seeBuysButton = v.findViewById(R.id.btnVerCompras);
            this.buysLayout = v.findViewById(R.id.layoutCompras);
            this.expandIcon = v.findViewById(R.id.imgExpandirCompras);
            this.changeAssetTypeButton = v.findViewById(R.id.btnAlterarTipoAtivo);
            this.changeAvgPriceButton = v.findViewById(R.id.btnAlterarPrecoMedio);
            this.shortSaleMessageLayout = v.findViewById(R.id.layoutMsgVendaDescoberto);
            this.buyPriceLabel = v.findViewById(R.id.txtDescricaoPrecoMedioCompra);
            this.salePriceLabel = v.findViewById(R.id.txtDescricaoPrecoVenda);
            this.buysMessageLabel = v.findViewById(R.id.txtDescricaoMensagemListaCompras);
            this.totalSoldLabel = v.findViewById(R.id.txtDescricaoValorTotalVendido);
            this.quantitySoldLabel = v.findViewById(R.id.txtDescricaoQuantidadeVendida);
            this.moreButton = v.findViewById(R.id.btnMais);
            // Captured before any bind touches the views, so they hold the layout's original
            // colors.
            this.operationDefaultColors = this.operationView.getTextColors();
            this.profitDefaultColors = this.profitView.getTextColors();
            this.buysBaseChildCount = this.buysLayout.getChildCount();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, R.layout.item_vendas_imposto, parent, false);

        SaleTaxViewHolder holder=new SaleTaxViewHolder(v);

        return holder;
    }

    /**
     * Because holders are recycled, any visibility, text, color or listener that one branch
     * changes must also be set in the other branch. Otherwise a card reused from another sale
     * keeps stale state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        SaleTaxViewHolder holder = (SaleTaxViewHolder) viewHolder;
        VendaImposto venda = vendas.get(position);
        List var = this.helper.getList("var");
        String codigoAutenticacao = (String) var.get(33);

       holder.logoView.setVisibility(View.INVISIBLE);
       // The more button gets a listener built from the sale and the holder; the see-buys button
       // further down uses the same class with those arguments in the other order.
       holder.moreButton.setOnClickListener(new TaxSaleClickListener(this, venda, holder));
       holder.changeAvgPriceButton.setOnClickListener(new MultiClickListener(this, 5));
       holder.changeAssetTypeButton.setOnClickListener(new app.clicklisteners.MultiClickListener(this, venda, 2));


        // Short-sale detection is a substring test on the operation text, so any operation
        // containing that phrase switches the card to buy-side wording.
        boolean vendaADescoberto = venda.getTxtTipoOperacao().contains("Venda a Descoberto");

        if (vendaADescoberto) {
            holder.buyPriceLabel.setText("Preço compra");
            holder.salePriceLabel.setText("Preço médio venda");
            holder.buysMessageLabel.setText("Suas vendas para esse ativo até a data da compra.");
            holder.changeAvgPriceButton.setVisibility(View.GONE);
            holder.seeBuysButton.setText("Ver detalhes das vendas");

            holder.totalSoldLabel.setText("Valor total comprado");
            holder.quantitySoldLabel.setText("Quantidade comprada");

            // Short sales show the operation in yellow; the else branch restores the layout's
            // color.
            holder.operationView.setTextColor(context.getResources().getColor(R.color.Amarelo));

        } else {
            holder.seeBuysButton.setText("Ver detalhes das compras");
            holder.buyPriceLabel.setText("Preço médio compra");
            holder.salePriceLabel.setText("Preço venda");
            holder.buysMessageLabel.setText("Suas compras para esse ativo até a data da venda.");
            holder.changeAvgPriceButton.setVisibility(View.VISIBLE);

            holder.totalSoldLabel.setText("Valor total vendido");
            holder.quantitySoldLabel.setText("Quantidade vendida");
            holder.operationView.setTextColor(holder.operationDefaultColors);
        }

        holder.nameView.setText(venda.getTxtNomeAtivo());
        holder.dateView.setText(venda.getTxtData());
        holder.operationView.setText(venda.getTxtTipoOperacao());


        // The suffix appears only when no fragment was given and the sale is exempt; for example,
        // a type text T becomes "T - Isento IR".
        if(this.fragment == null && venda.isIsentoImpostoRenda())
            holder.assetTypeView.setText(venda.getTxtTipoAtivo()+" - Isento IR");
        else
            holder.assetTypeView.setText(venda.getTxtTipoAtivo());

        holder.profitView.setText(venda.getTxtLucroPrejuizo());


        holder.quantitySoldView.setText(venda.getTxtQuantidadeVenda());
        holder.totalSoldView.setText(venda.getTxtValorTotalVenda());
        holder.salePriceView.setText(venda.getTxtPrecoMedioVenda());
        holder.buyPriceView.setText(venda.getTxtPrecoMedioCompra());

        // The message layout is shown for day trades and hidden otherwise, each with its own
        // listener. The zero buy-price branch below can still make it visible for any operation.
        if (venda.getTxtTipoOperacao().equals("Day Trade")) {
            holder.shortSaleMessageLayout.setVisibility(View.VISIBLE);
            holder.shortSaleMessageLayout.setOnClickListener(new ActionClickListener(3,this, venda));
        } else {
            holder.shortSaleMessageLayout.setVisibility(View.GONE);
            holder.shortSaleMessageLayout.setOnClickListener(new ActionClickListener2(2, this, venda));
        }

        // The sign is read from the formatted text: any "-" means a loss, shown in red and labeled
        // "Prejuízo".
        if(venda.getTxtLucroPrejuizo().contains("-")){
            holder.profitView.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
            holder.profitLabelView.setText("Prejuízo");
        }
        else{
            if(!venda.getTxtLucroPrejuizo().replace("R$ \u00A0","").equals("0,00"))
                holder.profitView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
            else
                holder.profitView.setTextColor(holder.profitDefaultColors);

           holder.profitLabelView.setText("Lucro");
        }



        // Reset to visible on every bind because the zero-price branch below may hide them.
        holder.seeBuysButton.setVisibility(View.VISIBLE);
        holder.expandIcon.setVisibility(View.VISIBLE);

        holder.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.flechaexpandiricon));


        // Uses the same prefix stripping as the profit check; a zero average buy price means there
        // are no matched buys to expand. If the sale is flagged as missing buys, the see-buys
        // button turns into a red warning and the message layout is shown; otherwise both are
        // hidden.
        if(venda.getTxtPrecoMedioCompra().replace("R$ \u00A0","").equals("0,00")){

                if(venda.isCompraNaoEncontrada()){
                   holder.shortSaleMessageLayout.setVisibility(View.VISIBLE);
                   holder.seeBuysButton.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
                   holder.seeBuysButton.setText("Não foram encontradas todas as movimentações de compras para esse ativo. Por favor, atualize o histórico de compras com todas as movimentações para que o cálculo seja feito corretamente. " +
                           "Caso tenha importado do CEI, lembre-se que o período máximo que ele importa é de 1,5 anos. Após isso, é necessário adicionar manualmente.");
                }
                else {
                    holder.shortSaleMessageLayout.setVisibility(View.GONE);
                    holder.seeBuysButton.setVisibility(View.GONE);
                }


            // Nothing can expand in this case, so the icon is hidden and both click listeners are
            // cleared, so no listener from a previous sale stays attached.
            holder.expandIcon.setVisibility(View.GONE);
            holder.expandIcon.setOnClickListener(null);
            holder.seeBuysButton.setOnClickListener(null);

            }else{
            // The icon and the button each get a listener that is handed the holder, and the
            // button's text is recolored as a link.
            holder.expandIcon.setOnClickListener(new app.listener.ActionClickListener(holder, 3));
            holder.seeBuysButton.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            holder.seeBuysButton.setOnClickListener(new TaxSaleClickListener(this, holder, venda));
        }

        // The buys section always starts collapsed after a bind.
        holder.buysLayout.setVisibility(View.GONE);

            // Removes rows added by earlier binds while keeping the inflated children. The count
            // is current children minus the base count; for example, with 3 base children and 16
            // present, 13 views are removed starting at index 3.
            holder.buysLayout.removeViews(holder.buysBaseChildCount, holder.buysLayout.getChildCount() - holder.buysBaseChildCount);
            // An empty LinearLayout is appended ahead of the buy rows on each bind; the next bind
            // removes it along with the rest.
            holder.buysLayout.addView(new LinearLayout(context));

            // Copying before reversing leaves the sale's own list in its original order.
            ArrayList<CompraImposto> compras = new ArrayList<CompraImposto>();

            compras.addAll(venda.getLstComprados());

            Collections.reverse(compras);

            // Each buy adds four children: a bold yellow date with a 15-pixel top margin, then
            // quantity, price and total rows. In each row the weighted label takes the remaining
            // width beside the value. So n buys add 4n + 1 children after the base ones, counting
            // the spacer.
            for (CompraImposto compra : compras) {

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               lp.setMargins(0, 15, 0, 0);

                TextView txtData = new TextView(context);
                txtData.setText(compra.getDataCompra());
                txtData.setTextColor(context.getResources().getColor(R.color.Amarelo));
                txtData.setTypeface(txtData.getTypeface(), Typeface.BOLD);
                txtData.setLayoutParams(lp);

                holder.buysLayout.addView(txtData);

                LinearLayout layourQuantidade = new LinearLayout(context);

                layourQuantidade.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layourQuantidade.setOrientation(LinearLayout.HORIZONTAL);
                TextView txtDescricaoQuantidade = new TextView(context);
                txtDescricaoQuantidade.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView txtQuantidade = new TextView(context);
                txtDescricaoQuantidade.setText("Quantidade");
                txtQuantidade.setText(compra.getQuantidadeComprada());
                layourQuantidade.addView(txtDescricaoQuantidade);
                layourQuantidade.addView(txtQuantidade);

                holder.buysLayout.addView(layourQuantidade);

                LinearLayout layoutValorUnitario = new LinearLayout(context);

                layoutValorUnitario.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutValorUnitario.setOrientation(LinearLayout.HORIZONTAL);
                TextView txtDescricaoValorUnitario = new TextView(context);
                txtDescricaoValorUnitario.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView txtValorUnitario = new TextView(context);
                txtDescricaoValorUnitario.setText("Preço");
                txtValorUnitario.setText(compra.getValorUnitario());
                layoutValorUnitario.addView(txtDescricaoValorUnitario);
                layoutValorUnitario.addView(txtValorUnitario);

                holder.buysLayout.addView(layoutValorUnitario);

                LinearLayout layoutValorTotal = new LinearLayout(context);

                layoutValorTotal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layoutValorTotal.setOrientation(LinearLayout.HORIZONTAL);
                TextView txtDescricaoValorTotal = new TextView(context);
                txtDescricaoValorTotal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                TextView txtValorTotal = new TextView(context);
                txtDescricaoValorTotal.setText("Valor total");
                txtValorTotal.setText(compra.getValorTotalComprado());
                layoutValorTotal.addView(txtDescricaoValorTotal);
                layoutValorTotal.addView(txtValorTotal);

                holder.buysLayout.addView(layoutValorTotal);

            }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return vendas == null ? 0 : vendas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, matching the single holder class created in
        // onCreateViewHolder.
        return 0;
    }

}
