/*
 * Feeds a RecyclerView with asset search results, one row layout per result held in a
 * ResultViewHolder. Binding picks what the code and name texts show from the result's type. For
 * INDEX and EQUITY rows, the "servidor" preference decides whether the flag comes from the result
 * or from MoneyFormatter. The compact flag hides each row's bottom layout. Row clicks are handed
 * to an ActionClickListener2 built for the bound result.
 */
package app.quotes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ActionClickListener2;
import app.money.MoneyFormatter;
import app.money.SearchResultCallback;
import app.util.PreferenceStore;
import app.util.TextBuilder;
import app.util.ViewInflater;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.R;

import java.util.List;

/*

    Adapter que exibe os resultados da busca de ativos em um RecyclerView.

 */

public final class BuscaPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never called
     * against it.
     */
    public List<ResultadoBusca> results;
    public SearchResultCallback callback;
    /**
     * Built from the context for each adapter; every INDEX or EQUITY bind reads its "servidor"
     * string.
     */
    public PreferenceStore prefs;
    /**
     * When true every bound row hides bottomLayout, otherwise it is shown.
     */
    public boolean compact;
    /**
     * The only view type; getItemViewType returns 0 for every position, matching the single case
     * below.
     */
    private static final int INSTANCE = 0;

    public BuscaPresenter(List<ResultadoBusca> results, Context context, SearchResultCallback onClickListener, boolean compact) {

        this.context = context;
        this.results = results;
        this.callback = onClickListener;
        this.prefs = new PreferenceStore(context);
        this.compact = compact;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder vh = null;

        // Only INSTANCE is handled, and getItemViewType always returns it, so this always builds a
        // ResultViewHolder.
        switch (viewType) {
            case (INSTANCE):

                // Inflated without attaching to parent, since RecyclerView attaches the row view
                // itself.
                v = ViewInflater.inflate(parent, R.layout.global_item_resultado_busca_ativo,parent ,false);

                vh = new ResultViewHolder(v);

                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        final ResultadoBusca result = results.get(position);

        final ResultViewHolder resultViewHolder = (ResultViewHolder) holder;

        // Both branches set visibility because a recycled holder keeps whatever an earlier bind
        // left.
        if (compact) {
            resultViewHolder.bottomLayout.setVisibility(View.GONE);

        } else {
            resultViewHolder.bottomLayout.setVisibility(View.VISIBLE);

        }

        // Reset before the type branches since INDEX and FUTURE rows hide nameText and the holder
        // may be reused.
        resultViewHolder.nameText.setVisibility(View.VISIBLE);

        if (result.getTipo().equals("INDEX")) {
            // The result's own flag is used only when the server is "apiInvestApp" and the flag is
            // non-null; otherwise it is looked up from the code.
            String indexFlag = prefs.getString("servidor").equals("apiInvestApp") && result.getBandeira() != null ? result.getBandeira() : MoneyFormatter.indexFlag(result.getCodigo());
            // A non-empty flag gets a trailing space so it reads "flag name"; an empty flag leaves
            // only the short name.
            String indexFlagSuffix = !indexFlag.equals("") ? TextBuilder.concat(indexFlag, " ") : indexFlag;
            resultViewHolder.codeText.setText(TextBuilder.of(indexFlagSuffix).append(result.getNomeCurto()).toString());
            resultViewHolder.nameText.setVisibility(View.GONE);

        } else if (result.getTipo().equals("CURRENCY")) {
            String first;
            TextView nameText;
            StringBuilder nameBuilder;
            String currencyName;
            // Codes over five characters are read as a pair: for "EURBRL=X" the text is "EUR/BRL"
            // and the name joins the two currency names with "/".
            if (result.getCodigo().length() > 5) {
                resultViewHolder.codeText.setText((result.getCodigo().substring(0,3) + "/" + result.getCodigo().substring(3,6)).replace("=X",""));
                first = MoneyFormatter.findCurrency(context, result.getCodigo().substring(0,3)).getNome();
                currencyName = MoneyFormatter.findCurrency(context, result.getCodigo().substring(3,6)).getNome();
                nameText = resultViewHolder.nameText;
                nameBuilder = new StringBuilder().append(first);
            } else {
                // Shorter codes are quoted against USD: "BRL=X" shows "BRL" and names "USD's
                // name/BRL's name"; the code needs at least three characters or substring throws.
                resultViewHolder.codeText.setText(result.getCodigo().replace("=X",""));
                first = MoneyFormatter.findCurrency(context,"USD").getNome();
                currencyName = MoneyFormatter.findCurrency(context, result.getCodigo().substring(0,3)).getNome();
                nameText = resultViewHolder.nameText;
                nameBuilder = new StringBuilder().append(first);
            }
            nameText.setText(nameBuilder.append("/").append(currencyName).toString());

        } else if (!result.getTipo().equals("FUTURE")) {
            if (result.getTipo().equals("EQUITY")) {
                // Same flag rule as for INDEX, but the fallback flag comes from the exchange.
                String bolsaFlag = prefs.getString("servidor").equals("apiInvestApp") && result.getBandeira() != null ? result.getBandeira() : MoneyFormatter.exchangeFlag(result.getBolsa());
                String bolsaFlagSuffix = !bolsaFlag.equals("") ? TextBuilder.concat(bolsaFlag, " ") : bolsaFlag;
                // The code is cut at its first dot, so "PETR4.SA" shows "PETR4"; codes without a
                // dot are shown whole.
                resultViewHolder.codeText.setText(TextBuilder.of(bolsaFlagSuffix)
                        .append((result.getCodigo().contains(".") ? result.getCodigo().substring(0, result.getCodigo().indexOf(".")) : result.getCodigo())
                        ).toString());

                TextView nameText;
                if (result.getNomeLongo() != null && result.getNomeLongo().length() > 0) {

                    nameText = resultViewHolder.nameText;

                } else {

                    nameText = resultViewHolder.nameText;

                }

                // Long name when it is non-null and non-empty, otherwise the short name.
                nameText.setText(result.getNomeLongo() != null && result.getNomeLongo().length() > 0 ? result.getNomeLongo() : result.getNomeCurto());

            } else if (result.getTipo().equals("ETF")) {

                // ETF codes keep any dot suffix, unlike EQUITY.
                resultViewHolder.codeText.setText(result.getCodigo());
                TextView nameText;
                if (result.getNomeLongo() != null && result.getNomeLongo().length() > 0) {

                    nameText = resultViewHolder.nameText;

                } else {

                    nameText = resultViewHolder.nameText;

                }

                nameText.setText(result.getNomeLongo() != null && result.getNomeLongo().length() > 0 ? result.getNomeLongo() : result.getNomeCurto());

            } else {

                // Any other type shows its code and short name as they are.
                resultViewHolder.codeText.setText(result.getCodigo());
                resultViewHolder.nameText.setText(result.getNomeCurto());
            }

        } else {

            // FUTURE shows its short name in the code slot and hides the name.
            resultViewHolder.codeText.setText(result.getNomeCurto());
            resultViewHolder.nameText.setVisibility(View.GONE);
        }

        // Exchange and translated type are set for every type, after the branches.
        resultViewHolder.exchangeText.setText(result.getBolsa());

        String assetType = MoneyFormatter.translateAssetType(context, result.getTipo());
        resultViewHolder.typeText.setText(assetType);

        // A new listener per bind, given 6, this adapter and the current result, so a recycled row
        // clicks through to the result it now shows.
        resultViewHolder.rowLayout.setOnClickListener(new ActionClickListener2(6, this, result));

    }

    @Override
    public int getItemCount() {

        return results == null ? 0 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView codeText;
        public TextView nameText;
        public TextView exchangeText;
        public TextView typeText;
        public LinearLayout rowLayout;
        public LinearLayout bottomLayout;

        /**
         * Looks up the six views once, so each bind only sets text and visibility.
         */
        public ResultViewHolder(View view) {
            super(view);
            this.codeText = view.findViewById(R.id.codigo);
            this.nameText = view.findViewById(R.id.nome);
            this.exchangeText = view.findViewById(R.id.bolsa);
            this.typeText = view.findViewById(R.id.tipo);
            this.rowLayout = view.findViewById(R.id.layout);
            this.bottomLayout = view.findViewById(R.id.layoutBaixo);
        }
    }

}
