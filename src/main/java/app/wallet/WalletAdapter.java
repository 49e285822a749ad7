/*
 * Binds wallet items to RecyclerView rows and filters them by code. onBindViewHolder reads the
 * chosen currency from preferences and looks up the same code in allItems, so it can flash the
 * total green or red when the quote price rose or fell. It then formats prices and variation and
 * builds the code label from an exchange flag or a display name. WalletFilter replaces
 * filteredItems, the list that getItemCount and binding read, while items stays the unfiltered
 * source.
 */
package app.wallet;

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

import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.MultiClickListener;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.List;

public final class WalletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public Context context;
    public List<WalletItem> items;
    public List<WalletItem> filteredItems;
    /**
     * An earlier copy of the items, searched by code during binding to tell whether a quote price
     * has changed.
     */
    public List<WalletItem> allItems;
    public WalletListener listener;
    public PreferenceStore preferences;

    /**
     * Only view type 0 exists, and onCreateViewHolder builds holders only for that type.
     */
    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    public WalletAdapter(WalletListener listener, List<WalletItem> items, List<WalletItem> allItems, Context context, androidx.fragment.app.FragmentActivity fragmentManager) {
        this.context = context;
        this.items = items;
        this.allItems = allItems;
        this.preferences = new PreferenceStore(context);
        this.filteredItems = items;
        this.listener = listener;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == 0) {
            vh = new WalletItemViewHolder(ViewInflater.inflate(viewGroup, R.layout.global_item_carteira, viewGroup, false));
        }
        return vh;
    }

    @Override
    public final int getItemCount() {
        List<WalletItem> list = this.filteredItems;
        // A null list counts as empty, so no row is bound before a list is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public final Filter getFilter() {
        return new WalletFilter(this);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The currency is looked up again for every row, so a changed moedaCarteira preference
        // takes effect on the next bind.
        Moeda currentCurrency = MoneyFormatter.findCurrency(this.context, this.preferences.getString("moedaCarteira"));
        WalletItem item = this.filteredItems.get(position);

        WalletItem itemAntigo = null;
        // The loop has no break, so when allItems holds the same code twice, the last entry is the
        // one compared.
        for (WalletItem item2 : this.allItems) {
            if (item2.code.equals(item.code)) {
                itemAntigo = item2;
            }
        }

        WalletItemViewHolder h = (WalletItemViewHolder) holder;
        // Concatenating with "" turns the quantity into text; passing the int itself would be read
        // as a string resource id.
        h.quantityText.setText(""+item.quantity);

        int variation = 0;

        // A flash needs both an earlier entry and a variation. For example, a price of 10.00 now
        // against 9.50 before gives 1 and a green flash, and equal prices give 0 and no flash.
        if (itemAntigo != null && item.variation != null) {
            if (item.currentQuotePrice.compareTo(itemAntigo.currentQuotePrice) > 0) {
                variation = 1;
            } else if (item.currentQuotePrice.compareTo(itemAntigo.currentQuotePrice) < 0) {
                variation = -1;
            }
        }

        // Flash the total value green or red when the quote changed since the previous list
        if (variation == 1) {
            h.totalValueText.setBackgroundColor(this.context.getResources().getColor(R.color.verdeLucro));
            // ArgbEvaluator fades from the profit colour to 0, a fully transparent colour, over
            // 2000 ms; each frame reaches totalValueText through mode 0 of the listener.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
                    Integer.valueOf(this.context.getResources().getColor(R.color.verdeLucro)),
                    Integer.valueOf(0));
            colorAnimation.setDuration(2000);
            colorAnimation.addUpdateListener(new FlashUpdateListener(h, 0));
            colorAnimation.start();
        } else if (variation == -1) {
            h.totalValueText.setBackgroundColor(this.context.getResources().getColor(R.color.vermelhoPrejuizo));
            ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(),
                    Integer.valueOf(this.context.getResources().getColor(R.color.vermelhoPrejuizo)),
                    Integer.valueOf(0));
            colorAnimation2.setDuration(2000);
            // Mode 0 of FlashUpdateListenerExtended casts to the same holder type and sets the
            // same background, so both branches animate alike.
            colorAnimation2.addUpdateListener(new FlashUpdateListenerExtended(h, 0));
            colorAnimation2.start();
        }

        // Without a variation the values are not converted yet, so their texts are left blank.
        h.currentValueText.setText(item.variation == null ? "" : MoneyFormatter.formatCurrency(currentCurrency, item.currentQuotePrice, item.precision));
        h.totalValueText.setText(item.variation == null ? "" : MoneyFormatter.formatCurrency(currentCurrency, item.totalValue, 2));

        // A zero or missing variation restores the text colour the view had when it was created.
        if (item.variation != null && item.variation.compareTo(new BigDecimal("0")) > 0) {
            h.variationText.setTextColor(this.context.getResources().getColor(R.color.verdeLucro));
        } else if (item.variation != null && item.variation.compareTo(new BigDecimal("0")) < 0) {
            h.variationText.setTextColor(this.context.getResources().getColor(R.color.vermelhoPrejuizo));
        } else {
            h.variationText.setTextColor(h.defaultVariationColors);
        }

        // The label joins totalVariation at two decimals with the signed variationPercent in
        // parentheses, while the colour above comes from variation.
        h.variationText.setText(item.variation == null ? "" : MoneyFormatter.formatCurrency(currentCurrency, item.totalVariation, 2) + " (" + MoneyFormatter.formatSignedPercent(item.variationPercent) + ")");

        String exchangeFlag = "";
        // When servidor equals apiInvestApp, the item's displayName takes the flag's place; any
        // other server gets a flag built from exchangeCode.
        if (this.preferences.getString("servidor").equals("apiInvestApp")) {
            exchangeFlag = item.displayName;
        } else {
            exchangeFlag = MoneyFormatter.exchangeFlag(item.exchangeCode);
        }

        // For EQUITY and ETF the code loses everything from its first dot, so "ABCD3.SA" with flag
        // "F" shows as "F ABCD3". The space is added only when a flag exists.
        if (item.type.equals("EQUITY")) {
            if (!exchangeFlag.equals("")) {
                exchangeFlag = exchangeFlag + " ";
            }

            h.codeText.setText(new StringBuilder(exchangeFlag).append(!item.code.contains(".") ? item.code : item.code.substring(0, item.code.indexOf("."))).toString());

            h.nameText.setVisibility(View.VISIBLE);
            // Runs of spaces collapse to one after trimming, so "  Alpha   Beta " becomes "Alpha
            // Beta".
            h.nameText.setText(item.name.trim().replaceAll(" +", " "));
            
        } else if (item.type.equals("ETF")) {
            if (!exchangeFlag.equals("")) {
                exchangeFlag = exchangeFlag + " ";
            }
        	
            h.codeText.setText(new StringBuilder(exchangeFlag).append(!item.code.contains(".") ? item.code : item.code.substring(0, item.code.indexOf("."))).toString());

            h.nameText.setVisibility(View.VISIBLE);
            h.nameText.setText(item.name.trim().replaceAll(" +", " "));
        } else {
            h.codeText.setText(item.name);
            h.nameText.setVisibility(View.GONE);
        }

        h.exchangeText.setText(item.exchangeCode);

        String type = MoneyFormatter.translateAssetType(this.context, item.type);

        h.typeText.setText(type + " - ");
        h.lastUpdateText.setText(item.lastUpdate);

        // New listeners are made on every bind, so a recycled row's clicks carry the item now
        // bound to it, not the item from an earlier position.
        MultiClickListener optionsListener = new MultiClickListener(this, item, 5);
        h.optionsButton.setOnClickListener(optionsListener);
        ActionClickListener detailsListener = new ActionClickListener(6, this, item);

        h.layout.setOnClickListener(detailsListener);

    }

    public static final class WalletItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView codeText;
        public TextView currentValueText;
        public TextView exchangeText;
        public TextView quantityText;
        public TextView typeText;
        public TextView nameText;
        public TextView variationText;
        public TextView lastUpdateText;
        public TextView totalValueText;
        public ImageView optionsButton;
        public final ColorStateList defaultVariationColors;

        public WalletItemViewHolder(View itemView) {
            super(itemView);

            this.codeText = itemView.findViewById(R.id.txtCodigo);
            this.nameText = itemView.findViewById(R.id.txtNome);
            this.totalValueText = itemView.findViewById(R.id.txtValorTotal);
            this.variationText = itemView.findViewById(R.id.txtVariacao);
            // Read right after the lookup and before any bind sets a colour, so it holds the
            // layout's own colour list.
            this.defaultVariationColors = this.variationText.getTextColors();
            this.quantityText = itemView.findViewById(R.id.txtQuantidade);
            this.currentValueText = itemView.findViewById(R.id.txtValorAtual);
            this.exchangeText = itemView.findViewById(R.id.txtBolsa);
            this.typeText = itemView.findViewById(R.id.txtTipo);
            this.lastUpdateText = itemView.findViewById(R.id.txtUltimaAtualizacao);
            this.layout = itemView.findViewById(R.id.layout);
            this.optionsButton = itemView.findViewById(R.id.btnMaisOpcoesItemCarteira);
        }
    }
}
