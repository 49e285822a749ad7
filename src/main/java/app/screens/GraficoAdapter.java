package app.screens;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.ItemGrafico;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each period item becomes either a native line chart, when it has a quote list, or a card whose
 * button opens a web page.
 */
public final class GraficoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<ItemGrafico> items;
    public Context context;

    public GraficoAdapter(FragmentActivity context, ArrayList<ItemGrafico> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Type 1 requires a non-null quote list, which the chart binding reads without a check.
     * onCreateViewHolder must use the same numbers.
     */
    @Override
    public int getItemViewType(int position)
    {
        // specifying different view types for each position in items array
        return (items.get(position).getLstCotacoes() != null) ? 1 : 0;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == 1) {
            View itemView = ViewInflater.inflate(parent, R.layout.item_grafico_nativo, parent, false);
            return new ChartViewHolder(itemView);
        } else {
            View itemView = ViewInflater.inflate(parent, R.layout.item_grafico_cotacao, parent, false);
            return new LinkViewHolder(itemView);
        }
    }


    @Override
    public int getItemCount()
    {
        // A null list is shown as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        // Dispatches on the holder class, which follows the view type chosen for this position.
        if (holder instanceof ChartViewHolder) {
            // the view holder is chart view
            ChartViewHolder chartHolder = (ChartViewHolder) holder;
            ItemGrafico item = items.get(position);

            // set item view values
            chartHolder.titleText.setText(item.getTxtPeriodo());

            chartHolder.chart.setTouchEnabled(true);
            chartHolder.chart.setPinchZoom(true);

            // chart entries
            ArrayList<Entry> values = new ArrayList<>();

            // formatting chart values
            ArrayList<Cotacoes> dates = new ArrayList<>(); // used for formatting chart values

            // copy the quotes and reverse their order
            dates.addAll(item.getLstCotacoes());
            // The copy is reversed, so the chart runs in the opposite order of getLstCotacoes. The
            // axis formatter and the marker receive this same reversed list, so x index i always
            // refers to dates.get(i).
            Collections.reverse(dates);

            // convert values to Entry object as required by MP chart library
            int index = 0;
            // X values are positions, not times: three quotes get x = 0, 1, 2. getValorAtual must
            // use a dot decimal, because Float.parseFloat throws on a comma.
            for (Cotacoes d : dates) {
                values.add(new Entry(index++, Float.parseFloat(d.getValorAtual())));
            }

            // custom value formatter
            chartHolder.chart.getXAxis().setValueFormatter(new DateAxisFormatter(item, dates));

            LineDataSet set1 = new LineDataSet(values, "Sample Data");
            // The dataset label is blanked and the legend is disabled further down, so "Sample
            // Data" never shows.
            set1.setLabel("");
            set1.setColor(context.getResources().getColor(R.color.Amarelo));
            set1.setDrawCircles(false);
            set1.setFillColor(context.getResources().getColor(R.color.colorPrimary));
            set1.setValueTextSize(9f);

            set1.setDrawFilled(false);
            set1.setDrawValues(false); // no text on the chart

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData graphData = new LineData(dataSets);

            // value text color
            graphData.setValueTextColor(context.getResources().getColor(R.color.branco));

            //change the color for the axes
            chartHolder.chart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.branco));

            chartHolder.chart.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.branco));
            chartHolder.chart.getAxisRight().setTextColor(context.getResources().getColor(R.color.branco));

            chartHolder.chart.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.branco));
            chartHolder.chart.getXAxis().setTextColor(context.getResources().getColor(R.color.branco));

            chartHolder.chart.getXAxis().setAxisLineColor(context.getResources().getColor(R.color.branco));

            //Disables the legend (the label of the entries (Sample Data))
            chartHolder.chart.getLegend().setEnabled(false);

            //Shows the xAxis labels at the bottom
            XAxis xAxis = chartHolder.chart.getXAxis();
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            //Disables Chart Description label
            Description desc = chartHolder.chart.getDescription();
            desc.setEnabled(false);

            //Gets a Custom Marker View
            CotacaoMarkerView markerView2 = new CotacaoMarkerView(context,
                    item.getTxtPeriodo(), dates);
            // Built per bind with the reversed list so marker lookups line up with the entry x
            // indices.
            chartHolder.chart.setMarker(markerView2);

            //Animations
            chartHolder.chart.animateY(1000);
            // Both axes animate for one second on every bind, including when recycled rows are
            // rebound.
            chartHolder.chart.animateX(1000);

            //No rectangle border
            chartHolder.chart.setDrawBorders(false);

            //No axis lines for Y
            chartHolder.chart.getAxisRight().setDrawAxisLine(false);
            //No axis lines for X
            chartHolder.chart.getXAxis().setDrawAxisLine(false);
            //No axis lines for Y left
            chartHolder.chart.getAxisLeft().setDrawAxisLine(false);

            //No gridlines for Y
            chartHolder.chart.getAxisRight().setDrawGridLines(false);
            //No gridlines for Y Left
            chartHolder.chart.getAxisLeft().setDrawGridLines(false);
            //No gridlines for X
            chartHolder.chart.getXAxis().setDrawGridLines(false);

            // with the dataset set the data to the graph
            chartHolder.chart.setData(graphData);
        } else {
            // the view holder is link view
            final LinkViewHolder linkViewHolder = (LinkViewHolder) holder;
            ItemGrafico item = items.get(position);

            linkViewHolder.titleText.setText(item.getTxtPeriodo());

            // A new listener is set on every bind, so a recycled holder never keeps an earlier
            // item's action.
            linkViewHolder.advfnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent urlIntent = new Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://br.advfn.com/")
                    );
                    // context is the FragmentActivity given to the constructor, so startActivity
                    // works without a new-task flag.
                    context.startActivity(urlIntent);
                }
            });
        }
    }

    public static final class ChartViewHolder extends RecyclerView.ViewHolder
    {
        public LineChart chart;
        public TextView titleText;

        public ChartViewHolder(@NonNull View itemView)
        {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtperiodo);
            chart = itemView.findViewById(R.id.lineChart1);
        }
    }

    public static final class LinkViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleText;
        public TextView advfnButton;

        public LinkViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtperiodo);

            ImageView graficoImg = itemView.findViewById(R.id.grafico);

            advfnButton = itemView.findViewById(R.id.btnAdvfn);
        }
    }
}
