/*
 * Shows quote rows in a RecyclerView and lets a Filter narrow them by asset code. The adapter
 * keeps three lists: items is the source the filter searches, filteredItems is what is bound and
 * counted, and allItems is only read to find a row's earlier quote. On bind, the row text is laid
 * out by asset type. The price cell flashes green or red when the digits of the new price beat or
 * trail the earlier one, and the variation text is colored by its sign. ItemMostrarFilter replaces
 * filteredItems and asks the adapter to redraw.
 */
package app.money;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.MultiClickListener;
import app.util.PreferenceStore;
import app.util.TextBuilder;
import app.util.ViewInflater;
import app.wallet.FlashUpdateListener;
import app.wallet.FlashUpdateListenerExtended;

import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.util.List;

/**
 * RecyclerView Adapter para exibir itens de cotação com opção de filtro por código
 *
 */
public final class ItemMostrarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Source list searched by ItemMostrarFilter; an empty query publishes this same list back.
     */
    public List<ItemMostrar> items;
    /**
     * Earlier snapshot of quotes, used only to look up a row's previous price by code.
     */
    public List<ItemMostrar> allItems;
    /**
     * Rows actually bound and counted; starts as the same list object as items and is swapped by
     * the filter.
     */
    public List<ItemMostrar> filteredItems;
    public Context context;
    public PreferenceStore prefs;

    /**
     * The global activity argument is not stored; prefs is built from context and read on each
     * bind for the server choice.
     */
    public ItemMostrarAdapter(List<ItemMostrar> items, List<ItemMostrar> allItems, FragmentActivity context, FragmentActivity global) {
        this.context = context;
        this.items = items;
        this.allItems = allItems;
        this.filteredItems = items;
        this.prefs = new PreferenceStore(context);
    }

    /**
     * A single row type; onCreateViewHolder inflates only type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View v1 = ViewInflater.inflate(parent, R.layout.global_item_lista, parent, false);
                return new ItemViewHolder(v1);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemMostrar item = filteredItems.get(position);
        ItemMostrar oldPrice = null;

        // Scans all of allItems without stopping, so if a code appears twice the last match wins;
        // no match leaves oldPrice null and skips the flash.
        for (ItemMostrar itemOld : allItems) {
            if (itemOld.getCodigo().equals(item.getCodigo())) {
                oldPrice = itemOld;
            }
        }

        ItemViewHolder holderItem = (ItemViewHolder) holder;
        // Translated type label, used for FUTURE-I, INDEX and other types; EQUITY and ETF show the
        // raw type instead.
        String tipo = MoneyFormatter.translateAssetType(context, item.getTipo());
        // Reset to visible because a recycled holder may have had it hidden by an earlier
        // FUTURE-I, INDEX or other-type row.
        holderItem.nomeSecondaryView.setVisibility(View.VISIBLE);

        // With a null type, no name, type or exchange text is set in this bind.
        if (item.getTipo() != null) {
            if (item.getTipo().equals("CURRENCY")) {
                // Currency pairs show codes and names joined by a slash, e.g. USD and BRL give
                // "USD/BRL"; both currencies must be present.
                if (item.getMoeda1() != null && item.getMoeda2() != null) {
                    holderItem.nomeView.setText(item.getMoeda1().getCodigo() + "/" + item.getMoeda2().getCodigo());
                    holderItem.nomeSecondaryView.setText(item.getMoeda1().getNome() + "/" + item.getMoeda2().getNome());
                    holderItem.bolsaView.setText("");
                    holderItem.tipoView.setText("");
                }

            } else if (item.getTipo().equals("EQUITY") || item.getTipo().equals("ETF")) {
                String bandeira = "";

                // The flag comes from the item only when the stored server preference is
                // "apiInvestApp" and the item has one; otherwise it is derived from the exchange,
                // with a null exchange passed as an empty string.
                if (prefs.getString("servidor").equals("apiInvestApp") && item.getBandeira() != null) {
                    bandeira = item.getBandeira();
                } else {
                    String exchange = item.getBolsa() != null ? item.getBolsa() : "";
                    bandeira = MoneyFormatter.exchangeFlag(exchange);

                }

                // A non-empty flag gets one trailing space to separate it from the code.
                if (!bandeira.equals("")) {
                    bandeira = TextBuilder.concat(bandeira, " ");
                }
                // The code is cut at its first dot, so "ABC3.SA" shows as "ABC3"; a code without a
                // dot is shown whole.
                holderItem.nomeView.setText(
                        TextBuilder.of(bandeira)
                                .append(item.getCodigo().contains(".")
                                        ? item.getCodigo().substring(0, item.getCodigo().indexOf(".")) : item.getCodigo()).toString());
                holderItem.nomeSecondaryView.setText(item.getNome().trim().replaceAll(" +", " ")); //remove multiplos espaços e quebras de linhas;
                holderItem.tipoView.setText(item.getTipo() + " - ");
                holderItem.bolsaView.setText(item.getBolsa());
            } else if (item.getTipo().equals("FUTURE-I")) {
                holderItem.nomeView.setText(item.getNome().trim().replaceAll(" +", " ")); //remove multiplos espaços e quebras de linhas;
                holderItem.nomeSecondaryView.setVisibility(View.GONE);
                holderItem.tipoView.setText(tipo);
                holderItem.bolsaView.setText("");
            } else if (item.getTipo().equals("INDEX")) {
                // Index rows prefix the item's flag plus a space when present, and use the name as
                // the main line.
                String moeda = item.getBandeira() != null ? item.getBandeira() + " " : "";
                holderItem.nomeView.setText(
                        TextBuilder.of(moeda)
                                .append(item.getNome().trim().replaceAll(" +", " "))
                                .toString()); //remove multiplos espaços e quebras de linhas;
                holderItem.nomeSecondaryView.setVisibility(View.GONE);
                holderItem.tipoView.setText(new StringBuilder().append(tipo).append(" - ").toString());
                holderItem.bolsaView.setText(item.getBolsa());
            } else {
                holderItem.nomeView.setText(item.getNome().trim().replaceAll(" +", " ")); //remove multiplos espaços e quebras de linhas;
                holderItem.nomeSecondaryView.setVisibility(View.GONE);
                holderItem.tipoView.setText(new StringBuilder().append(tipo).append(" - ").toString());
                holderItem.bolsaView.setText(item.getBolsa());
            }
        }

        // The flash needs digits in both prices. Prices are compared as whole numbers made of
        // their digits only, so "10,50" against "10,75" compares 1050 with 1075 and flashes green.
        if (oldPrice != null && oldPrice.getValor() != null && oldPrice.getValor().replaceAll("[^0-9]", "").length() > 0) {
            if (item.getValor().replaceAll("[^0-9]", "").length() > 0) {
                long oldVal = Long.parseLong(oldPrice.getValor().replaceAll("[^0-9]", ""));
                long newVal = Long.parseLong(item.getValor().replaceAll("[^0-9]", ""));

                if (newVal > oldVal) {
                    // The background is set to the profit color at once, then an ARGB animation
                    // runs from that color to 0 over 2000 ms, its values handed to the update
                    // listener.
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), context.getResources().getColor(R.color.verdeLucro), 0);
                    holderItem.valorView.setBackgroundColor(context.getResources().getColor(R.color.verdeLucro));
                    colorAnimation.setDuration(2000);
                    colorAnimation.addUpdateListener(new FlashUpdateListener(holderItem, 2));
                    colorAnimation.start();
                } else if (newVal < oldVal) {
                    ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), context.getResources().getColor(R.color.vermelhoPrejuizo), 0);
                    holderItem.valorView.setBackgroundColor(context.getResources().getColor(R.color.vermelhoPrejuizo));
                    colorAnimation2.setDuration(2000);
                    colorAnimation2.addUpdateListener(new FlashUpdateListenerExtended(holderItem, 3));
                    colorAnimation2.start();
                }

            }

        }

        holderItem.valorView.setText(item.getValor());
        holderItem.ultimaAtualizacaoView.setText(item.getUltimaAtualizacao());
        String variacao = item.getVariacao();

        // "+" is checked first. A value with neither sign gets the view's original text color.
        if (variacao.contains("+")) {
            holderItem.variacaoView.setTextColor(context.getResources().getColor(R.color.verdeLucro));
        } else if (variacao.contains("-")) {
            holderItem.variacaoView.setTextColor(context.getResources().getColor(R.color.vermelhoPrejuizo));
        } else {
            holderItem.variacaoView.setTextColor(holderItem.variacaoDefaultColors);
        }

        holderItem.variacaoView.setText(variacao);

        // FUTURE-I rows hide the external icon, and their click listener is cleared in this
        // bind.
        if (!"FUTURE-I".equals(item.getTipo())) {
            holderItem.iconeExternalView.setVisibility(View.VISIBLE);
            // The click listener gets this adapter, the bound item and action code 7.
            holderItem.layout.setOnClickListener(new MultiClickListener(this, item, 7));
        } else {
            holderItem.iconeExternalView.setVisibility(View.GONE);
            holderItem.layout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero rows.
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        // A new filter object is made on each call, each tied to this adapter.
        return new ItemMostrarFilter(this);
    }

    /**
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nomeView;
        public TextView nomeSecondaryView;

        public TextView valorView;
        public TextView variacaoView;
        public LinearLayout layout;
        public TextView tipoView;
        public TextView bolsaView;
        public TextView ultimaAtualizacaoView;
        public ImageView iconeExternalView;
        private final ColorStateList variacaoDefaultColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nomeView = itemView.findViewById(R.id.nome1);
            nomeSecondaryView = itemView.findViewById(R.id.nome2);
            valorView = itemView.findViewById(R.id.valor);
            variacaoView = itemView.findViewById(R.id.variacao);
            // Captured before any bind recolors the text, so rows whose variation has no sign can
            // restore the layout's own colors.
            variacaoDefaultColors = variacaoView.getTextColors();
            layout = itemView.findViewById(R.id.layout);
            tipoView = itemView.findViewById(R.id.tipo);
            bolsaView = itemView.findViewById(R.id.bolsa);
            ultimaAtualizacaoView = itemView.findViewById(R.id.ultimaAtualizacao);
            iconeExternalView = itemView.findViewById(R.id.iconeExternal);
        }
    }
}
