/*
 * Binds Favoritos entries into rows with name, formatted value, a signed and colored variation,
 * optional max and min, and up to two line charts drawn from history lists. The delete button
 * starts FavoritoRemoveClickListener, whose confirmation goes to ConfirmRemoveListener; that
 * listener reads this adapter's favoritos, context and fragment, so these public fields are shared
 * state. Nearly all binding runs in one try block, and any exception switches the row to an
 * "indisponível" fallback that keeps only the delete action.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callbacks.FavoritosCallback;
import app.clicklisteners.ClickListener;
import app.listener.MultiClickListener;
import app.portfolio.ui.QuotesFragment;
import app.util.PreferenceStore;
import app.util.ViewInflater;

public final class FavoritosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  /**
   * ConfirmRemoveListener casts this to FavoritosFragment after a removal.
   */
  public Fragment fragment;
  public Context context;
  /**
   * The caller's list, not a copy; ConfirmRemoveListener removes entries from it directly.
   */
  public List<Favoritos> favoritos;
  public FavoritosCallback callback;
  public PreferenceStore dataHelper;

  /**
   * Constructor
   *
   * @param data - Java.Util.List data source
   */
  public FavoritosAdapter(FragmentActivity context, List data, QuotesFragment callback, Fragment fragment) {
    this.fragment = fragment;
    this.context = context;
    this.favoritos = data;
    this.callback = callback;
    dataHelper = new PreferenceStore(context);
  }

  @Override
  public int getItemCount() {
    return (favoritos == null) ? 0 : favoritos.size();
  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = ViewInflater.inflate(parent, R.layout.item_favoritos, parent, false);
    return new FavoritoViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    //Cast Holder In Question
    FavoritoViewHolder viewHolder = (FavoritoViewHolder) holder;

    // Fetched outside the try, so an invalid position throws out of onBindViewHolder instead of
    // reaching the fallback.
    final Favoritos favorito = favoritos.get(position);
    try {
      viewHolder.logoView.setVisibility(View.GONE);
      String code = (String) dataHelper.getList("var").get(33);
      viewHolder.nameView.setText(favorito.getNome());
      // Both chart areas start hidden on every bind because holders are recycled; each is shown
      // again only when its history has more than one entry.
      viewHolder.monthlyChartLayout.setVisibility(View.GONE);
      viewHolder.dailyChartLayout.setVisibility(View.GONE);
      // Case-insensitive match: "IBOV" with value "120000" shows "120000 pts"; any other name gets
      // "R$ " with every dot turned into a comma, so "12.34" becomes "R$ 12,34".
      if (favorito.getNome().equalsIgnoreCase("ibov")) {
        viewHolder.valueView.setText(favorito.getValor() + " pts");
      } else {
        viewHolder.valueView.setText("R$ " + favorito.getValor().replace(".", ","));
      }

      viewHolder.variationView.setText(favorito.getVariacao());
      viewHolder.deleteButton.setOnClickListener(new FavoritoRemoveClickListener(this, favorito, position));

      // A null variation leaves the text color untouched. A minus sign or "Tente Novamente" gives
      // red; anything else is green, and only real values get a plus, so "1,5%" shows "+1,5%"
      // while "Carregando..." stays as is.
      if (favorito.getVariacao() != null) {
        if (favorito.getVariacao().contains("-") || favorito.getVariacao().equals("Tente Novamente")) {
          viewHolder.variationView.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        } else {
          viewHolder.variationView.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
          if (!(favorito.getVariacao().equals("Carregando...") || favorito.getVariacao().equals("Tente Novamente"))) {
            viewHolder.variationView.setText("+" + favorito.getVariacao());
          }
        }
      }

      // This is app.clicklisteners.MultiClickListener, a different class from the imported
      // app.listener.MultiClickListener used on the second chart.
      viewHolder.rowLayout.setOnClickListener(new app.clicklisteners.MultiClickListener(this, favorito, 1));

      // Max and min show only together; if either is null the whole block is hidden.
      if (favorito.getMax() != null && favorito.getMin() != null) {
        viewHolder.maxMinLayout.setVisibility(View.VISIBLE);
        viewHolder.maxView.setText("R$ " + favorito.getMax());
        viewHolder.minView.setText("R$ " + favorito.getMin());
      } else {
        viewHolder.maxMinLayout.setVisibility(View.GONE);
      }

      // Drawn only when the history list has two or more entries.
      if (favorito.getLstHistoricoDia() != null && favorito.getLstHistoricoDia().size() > 1) {
        viewHolder.dailyChartLayout.setVisibility(View.VISIBLE);
        viewHolder.dailyChart.setTouchEnabled(true);
        viewHolder.dailyChart.setPinchZoom(false);
        viewHolder.dailyChart.setClickable(false);
        ArrayList<Entry> values = new ArrayList<>();
        // The history is copied before reversing so the entity's own list keeps its order; kept
        // entries are plotted at x = 0, 1, 2 in reversed order.
        List<Cotacoes> cotacoes = new ArrayList<>();
        cotacoes.addAll(favorito.getLstHistoricoDia());
        Collections.reverse(cotacoes);
        int i = 0;
        for (Cotacoes o : cotacoes) {
          // Blank values are skipped without leaving a gap: reversed values "10.5", "", "11" give
          // points (0, 10.5) and (1, 11). Float.parseFloat needs a dot decimal, so "10,5" throws
          // and the row falls to the catch.
          if (!(o.getValorAtual() == null || o.getValorAtual().trim().isEmpty())) {
            values.add(new Entry((float) i, Float.parseFloat(o.getValorAtual())));
            i++;
          }
        }
        LineDataSet dataSet = new LineDataSet(values, "Sample Data");

        // Hides circles, value labels, fill and highlight lines so only the plain line is drawn.
        dataSet.setLabel("");
        dataSet.setColor(context.getResources().getColor(R.color.Amarelo));
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(context.getResources().getColor(R.color.colorPrimary));
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData linedata = new LineData(dataSets);
        linedata.setValueTextColor(context.getResources().getColor(R.color.branco));

        viewHolder.dailyChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.dailyChart.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.branco));
        viewHolder.dailyChart.getAxisRight().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.dailyChart.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.branco));
        viewHolder.dailyChart.getXAxis().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.dailyChart.getXAxis().setAxisLineColor(context.getResources().getColor(R.color.branco));

        // Legend, labels, description, grid lines, borders and axis lines are all turned off and
        // the viewport offsets set to zero, so the line fills its layout.
        viewHolder.dailyChart.getLegend().setEnabled(false);
        viewHolder.dailyChart.getXAxis().setDrawLabels(false);
        viewHolder.dailyChart.getAxisRight().setDrawLabels(false);
        viewHolder.dailyChart.getAxisLeft().setDrawLabels(false);
        viewHolder.dailyChart.getDescription().setEnabled(false);
        viewHolder.dailyChart.getAxisRight().setDrawGridLines(false);
        viewHolder.dailyChart.getAxisLeft().setDrawGridLines(false);
        viewHolder.dailyChart.getXAxis().setDrawGridLines(false);
        viewHolder.dailyChart.setViewPortOffsets(0, 0, 0, 0);
        // Each bind restarts a 500 ms animation on both axes.
        viewHolder.dailyChart.animateY(500);
        viewHolder.dailyChart.animateX(500);
        viewHolder.dailyChart.setDrawBorders(false);
        viewHolder.dailyChart.getAxisRight().setDrawAxisLine(false);
        viewHolder.dailyChart.getXAxis().setDrawAxisLine(false);
        viewHolder.dailyChart.getAxisLeft().setDrawAxisLine(false);

        // set data
        viewHolder.dailyChart.setData(linedata);
        // Must follow setData, since getData() returns the data just set.
        viewHolder.dailyChart.getData().setHighlightEnabled(false);
        // The first chart gets app.clicklisteners.ClickListener with mode 3; the second gets
        // app.listener.MultiClickListener with mode 4.
        viewHolder.dailyChart.setOnClickListener(new ClickListener(viewHolder, 3));

      }

      // Same pipeline and styling as the first chart, applied to getLstHistorico and monthlyChart.
      if (favorito.getLstHistorico() != null && favorito.getLstHistorico().size() > 1) {
        viewHolder.monthlyChartLayout.setVisibility(View.VISIBLE);
        viewHolder.monthlyChart.setTouchEnabled(true);
        viewHolder.monthlyChart.setPinchZoom(false);
        viewHolder.monthlyChart.setClickable(false);
        ArrayList<Entry> values = new ArrayList<>();
        List<Cotacoes> cotacoes = new ArrayList<>();
        cotacoes.addAll(favorito.getLstHistorico());
        Collections.reverse(cotacoes);
        int i = 0;
        for (Cotacoes o : cotacoes) {
          if (!(o.getValorAtual() == null || o.getValorAtual().trim().isEmpty())) {
            values.add(new Entry((float) i, Float.parseFloat(o.getValorAtual())));
            i++;
          }
        }
        LineDataSet dataSet = new LineDataSet(values, "Sample Data");

        dataSet.setLabel("");
        dataSet.setColor(context.getResources().getColor(R.color.Amarelo));
        dataSet.setDrawCircles(false);
        dataSet.setFillColor(context.getResources().getColor(R.color.colorPrimary));
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawHighlightIndicators(false);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData linedata = new LineData(dataSets);
        linedata.setValueTextColor(context.getResources().getColor(R.color.branco));

        viewHolder.monthlyChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.monthlyChart.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.branco));
        viewHolder.monthlyChart.getAxisRight().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.monthlyChart.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.branco));
        viewHolder.monthlyChart.getXAxis().setTextColor(context.getResources().getColor(R.color.branco));
        viewHolder.monthlyChart.getXAxis().setAxisLineColor(context.getResources().getColor(R.color.branco));

        viewHolder.monthlyChart.getLegend().setEnabled(false);
        viewHolder.monthlyChart.getXAxis().setDrawLabels(false);
        viewHolder.monthlyChart.getAxisRight().setDrawLabels(false);
        viewHolder.monthlyChart.getAxisLeft().setDrawLabels(false);
        viewHolder.monthlyChart.getDescription().setEnabled(false);
        viewHolder.monthlyChart.getAxisRight().setDrawGridLines(false);
        viewHolder.monthlyChart.getAxisLeft().setDrawGridLines(false);
        viewHolder.monthlyChart.getXAxis().setDrawGridLines(false);
        viewHolder.monthlyChart.setViewPortOffsets(0, 0, 0, 0);
        viewHolder.monthlyChart.animateY(500);
        viewHolder.monthlyChart.animateX(500);
        viewHolder.monthlyChart.setDrawBorders(false);
        viewHolder.monthlyChart.getAxisRight().setDrawAxisLine(false);
        viewHolder.monthlyChart.getXAxis().setDrawAxisLine(false);
        viewHolder.monthlyChart.getAxisLeft().setDrawAxisLine(false);

        // set data
        viewHolder.monthlyChart.setData(linedata);
        viewHolder.monthlyChart.getData().setHighlightEnabled(false);
        viewHolder.monthlyChart.setOnClickListener(new MultiClickListener(viewHolder, 4));

      }
    } catch (Exception e) {
      // Fallback for any exception in the try: clears the value, shows "indisponível" in white,
      // rebinds delete so the row can still be removed, and drops the row click. Views changed
      // before the exception, such as chart visibility, stay as they were.
      viewHolder.valueView.setText("");
      viewHolder.variationView.setText("indisponível");
      viewHolder.variationView.setTextColor(context.getResources().getColor(R.color.branco));
      viewHolder.deleteButton.setOnClickListener(new FavoritoRemoveClickListener(this, favorito, position));
      viewHolder.rowLayout.setOnClickListener(null);
    }


  }

  /**
   * Holds every view lookup for a favorite row; layout1 and layout2 are the containers shown or
   * hidden around the two charts.
   */
  public static final class FavoritoViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView, valueView, variationView;
    public ImageView deleteButton, logoView;
    public LineChart dailyChart, monthlyChart;
    public LinearLayout dailyChartLayout, monthlyChartLayout, maxMinLayout;
    public LinearLayout rowLayout;
    public TextView maxView;
    public TextView minView;

    public FavoritoViewHolder(View itemView) {
      super(itemView);
      nameView = itemView
          .findViewById(R.id.nome);
      valueView = itemView
          .findViewById(R.id.info1);
      variationView = itemView
          .findViewById(R.id.info2);
      rowLayout = itemView.findViewById(R.id.layout);
      deleteButton = itemView.findViewById(R.id.btnExcluir);
      dailyChart = itemView.findViewById(R.id.lineChartDia);
      monthlyChart = itemView.findViewById(R.id.lineChartMes);
      dailyChartLayout = itemView.findViewById(R.id.layout1);
      monthlyChartLayout = itemView.findViewById(R.id.layout2);
      logoView = itemView.findViewById(R.id.logo);
      maxMinLayout = itemView.findViewById(R.id.layoutMaxMin);
      maxView = itemView.findViewById(R.id.txtMax);
      minView = itemView.findViewById(R.id.txtMin);
    }
  }
}
