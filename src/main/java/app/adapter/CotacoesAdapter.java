/*
 * Adapts a list of DetalhesCotacao into rows showing name and value, and colors rows of category
 * "Oscilações" red or green by the value's sign. A row click either passes the name of an
 * "AtivoLista" row to DetalhesListener.onQuoteSelected or opens a "Dica" dialog with the row's
 * explanation. The inner CotacoesFilter searches allItems, a copy taken in the first constructor,
 * and publishResults writes the matches back into items before notifying, so filtering depends on
 * that constructor having filled allItems.
 */
package app.adapter;

import android.app.AlertDialog;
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

import app.tabs.DetalhesListener;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class CotacoesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
  /**
   * Unfiltered copy of the rows; the filter reads only this, so clearing items when publishing
   * loses nothing.
   */
  public ArrayList allItems;
  public Context context;
  public PreferenceStore dataHelper;
  public DetalhesListener listener;
  public CotacoesFilter filter;
  /**
   * Rows on screen; publishResults replaces its contents in place, so the list passed to the first
   * constructor changes too.
   */
  public List<DetalhesCotacao> items;
  /**
   * True only after the first constructor, which is also the only one creating dataHelper; binding
   * checks it before touching dataHelper.
   */
  public boolean filterable = false;

  public CotacoesAdapter(Context context, List<DetalhesCotacao> items, DetalhesListener listener) {
    this.listener = listener;
    this.context = context;
    this.items = items;
    this.allItems = new ArrayList();
    this.allItems.addAll(this.items);
    this.filter = new CotacoesFilter(this);
    filterable = true;
    dataHelper = new PreferenceStore(context);
  }

  /**
   * Leaves listener and dataHelper null and filterable false, so rows bound here skip the
   * dataHelper read.
   */
  public CotacoesAdapter(FragmentActivity context, ArrayList dataset) {
    if (allItems != null) {
      allItems.addAll(dataset);
    }
    this.context = context;
    this.items = dataset;
    this.filter = new CotacoesFilter(this);
    filterable = false;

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
    View view = ViewInflater.inflate(parent, R.layout.item_dados_genericos,
        parent, false);
    return new CotacaoViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    //Cast Holder In Question
    CotacaoViewHolder viewHolder = (CotacaoViewHolder) holder;
    // A position at or past the end of items leaves the holder as it was last bound.
    if ((items != null && items.size() > position)) {
      final DetalhesCotacao cotacao = items.get(position);

      viewHolder.logoView.setVisibility(View.GONE);
      if (filterable) {
        String code = (String) dataHelper.getList("var").get(33);
      }
      // Holders are recycled, so visibility, text color and arrow go back to the defaults captured
      // in CotacaoViewHolder before the category rules run; otherwise a holder last used for an
      // "Oscilações" row would keep its color and hidden arrow.
      viewHolder.categoryView.setVisibility(View.GONE);
      viewHolder.nameView.setText(cotacao.getNome());
      viewHolder.infoView.setText(cotacao.getValor().trim());
      viewHolder.infoView.setTextColor(viewHolder.defaultInfoColors);
      viewHolder.arrowIcon.setVisibility(viewHolder.defaultArrowVisibility);
      if (cotacao.getCategoria().equals("Oscilações")) {
        viewHolder.categoryView.setVisibility(View.GONE);
        viewHolder.arrowIcon.setVisibility(View.GONE);
        // Any minus sign counts as negative: "-0,5%" is red, "1,2%" is green.
        if (cotacao.getValor().contains("-")) {
          viewHolder.infoView.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        } else {
          viewHolder.infoView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        }
      }

      if (cotacao.getCategoria().equals("AtivoLista")) {
        viewHolder.arrowIcon.setVisibility(View.GONE);
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Skips the hint row the filter appends, so tapping it does nothing.
            if (!cotacao.getNome().contains("Caso não tenha encontrado")) {
              listener.onQuoteSelected(cotacao.getNome());
            }
          }
        });
      } else {
        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // Only a non-null, non-empty explanation opens the dialog; otherwise the click is
            // ignored.
            if (!(cotacao.getExplicacao() == null || cotacao.getExplicacao().isEmpty())) {
              AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("Dica")
                  .setMessage(cotacao.getExplicacao())
                  .setPositiveButton("Entendi", new DismissClickListener()).show();
            }
          }
        });
      }

      if (cotacao.getCategoria().contains("3 meses")) {
        viewHolder.nameView.setText(cotacao.getNome() + " (Últ. 3meses)");
      }

      // Checked after the 3-month case, so a category containing both texts ends with the 12-month
      // suffix.
      if (cotacao.getCategoria().contains("12 meses")) {
        viewHolder.nameView.setText(cotacao.getNome() + " Últ. (12meses)");
      }
    }
  }

  /**
   * Looks up the row views once and keeps the layout's info text colors and arrow visibility so
   * binding can restore them.
   */
  public static final class CotacaoViewHolder extends RecyclerView.ViewHolder {

    public TextView categoryView, nameView, infoView;
    public ImageView arrowIcon, logoView;
    public LinearLayout rowLayout;
    public ColorStateList defaultInfoColors;
    public int defaultArrowVisibility;

    public CotacaoViewHolder(View itemView) {
      super(itemView);
      categoryView = itemView
          .findViewById(R.id.txtCategoria);
      nameView = itemView
          .findViewById(R.id.nome);
      infoView = itemView
          .findViewById(R.id.info);
      defaultInfoColors = infoView.getTextColors();
      rowLayout = itemView.findViewById(R.id.layout);
      arrowIcon = itemView
          .findViewById(R.id.imageView);
      defaultArrowVisibility = arrowIcon.getVisibility();
      logoView = itemView
          .findViewById(R.id.logo);
    }
  }


  public Filter getFilter() {
    return filter;
  }

  public final class CotacoesFilter extends Filter {

    public CotacoesAdapter adapter;

    public CotacoesFilter(CotacoesAdapter myAdapter) {
      super();
      this.adapter = myAdapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence filterString) {
      // results.values is a new list. publishResults copies it into items on the UI thread and
      // then notifies.
      final List<DetalhesCotacao> filtered = new ArrayList<>();
      FilterResults results = new FilterResults();

      //If there's nothing to filter on, return the original data for your list
      boolean isEmpty = false;
      int index = 0;
      // An empty query copies every row and sets isEmpty, which later removes a leading hint row
      // instead of adding one.
      if (filterString.length() == 0) {
        filtered.addAll(allItems);
        isEmpty = true;
      } else {
        // Only the query is trimmed; names and values are lowercased and matched by prefix, so "
        // pet" matches "PETR4" but not "BRPET".
        final String filterPattern = filterString.toString().toLowerCase().trim();

        for (DetalhesCotacao c : (ArrayList<DetalhesCotacao>) allItems) {
          if (c.getNome().toLowerCase().startsWith(filterPattern) || c.getValor().toLowerCase().startsWith(filterPattern)) {
            // index advances with the loop, so allItems.get(index) is the same element as c.
            filtered.add((DetalhesCotacao) allItems.get(index));
          }
          index++;
        }
      }

      results.values = filtered;
      // count is taken before the hint row is appended, so a non-empty query with 2 matches
      // reports count 2 while values holds 3 entries.
      results.count = filtered.size();

      // Every non-empty query ends with a hint row, even when matches exist; its empty category
      // sends a tap to the explanation branch, where the empty explanation opens no dialog.
      if (!isEmpty) {
        DetalhesCotacao c = new DetalhesCotacao();
        c.setNome(
            "Caso não tenha encontrado o ativo buscado, basta clicar em BUSCAR mesmo assim, para fazermos uma busca mais profunda.");
        c.setCodigo("");
        c.setValor("");
        c.setCategoria("");
        c.setExplicacao("");
        filtered.add(c);
      } else {
        if (!filtered.isEmpty()) {
          if (filtered.get(0).getNome().contains("Caso não tenha encontrado")) {
            filtered.remove(0);
          }
        }
      }
      return results;
    }

    @Override
    public void publishResults(CharSequence contraint, FilterResults results) {
      items.clear();
      items.addAll((List<DetalhesCotacao>) results.values);
      adapter.notifyDataSetChanged();

    }
  }

}
