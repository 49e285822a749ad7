/*
 * Renders each Carteira holding as a card with name, company, quantity, prices, dividends, daily
 * change and return. When at least two return records exist, the card also gets a line chart of
 * the holding's return. Missing text falls back to "N/A" or an empty string. The marker
 * "Indisponível..." in the average price or the return turns those fields into blue links that
 * share one click listener. Every bind first resets visibilities, colors and listeners, so a
 * reused holder shows nothing from its previous item. The static
 * CarteiraFragment.atualizandoCarteira flag chooses which placeholder shows before chart data are
 * found.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CarteiraActionListener;
import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ClickListener;
import app.listener.MultiClickListener;
import app.portfolio.ui.CarteiraFragment;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class PortfolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public Context context;
    /**
     * Held by reference; a null list shows no cards, and bind indexes it directly by adapter
     * position.
     */
    public List<Carteira> carteiras;
    /**
     * Created once per adapter from the context given to the constructor.
     */
    public PreferenceStore store;
    public CarteiraActionListener listener;

    /**
     * The fragment activity and the context are kept separately; every color in bind is resolved
     * through the context.
     */
    public PortfolioAdapter(FragmentActivity fragmentActivity, Context context, List<Carteira> carteiras, CarteiraActionListener listener) {
        this.listener = listener;
        this.context = context;
        this.carteiras = carteiras;
        this.activity = fragmentActivity;
        this.store = new PreferenceStore(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortfolioViewHolder(ViewInflater.inflate(parent, R.layout.item_carteira, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PortfolioViewHolder portfolioHolder = ((PortfolioViewHolder) holder);
        // Listeners are set again on every bind with the current carteira, so a reused card never
        // acts on the item it showed before.
        Carteira carteira = carteiras.get(position);
        // The same listener type serves the more-options button as well, with mode 1 instead of 0.
        portfolioHolder.btnNegociar.setOnClickListener(new app.adapter.CarteiraActionListener(this, carteira, 0));
        portfolioHolder.btnHistorico.setOnClickListener(new CarteiraInfoListener(this, carteira, 0));
        // The share listener receives the holder itself rather than the item.
        portfolioHolder.btnCompartilhar.setOnClickListener(new ActionClickListener(2, this, portfolioHolder));
        // A null variation shows "N/A" here and is later colored as non-negative.
        if (carteira.getVariacao() != null) {
            portfolioHolder.txtDia.setText(carteira.getVariacao());
        } else portfolioHolder.txtDia.setText("N/A");
        portfolioHolder.btnMaisOpcoesCarteira.setOnClickListener(new app.adapter.CarteiraActionListener(this, carteira, 1));
        if (carteira.getProvisionado() != null) {
            portfolioHolder.txtProventosProvisionados.setText(carteira.getProvisionado());
        } else portfolioHolder.txtProventosProvisionados.setText("N/A");
        if (carteira.getCreditado() != null) {
            portfolioHolder.txtProventosCreditados.setText(carteira.getCreditado());
        } else portfolioHolder.txtProventosCreditados.setText("N/A");
        // Unlike the dividend fields, a missing asset type shows empty text rather than "N/A".
        if (carteira.getTipodoativo() != null) {
            portfolioHolder.txtTipoAtivo.setText(carteira.getTipodoativo());
        } else portfolioHolder.txtTipoAtivo.setText("");
        // Any "-" in the text marks the change as negative: "-0,85%" is drawn in
        // colorVermelhoSuave, while "1,20%" and the "N/A" shown for null are drawn in
        // colorVerdeClaro.
        if (carteira.getVariacao() != null && carteira.getVariacao().contains("-"))
            portfolioHolder.txtDia.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        else portfolioHolder.txtDia.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        if (carteira.getTextValorTotalInvetido() != null)
            portfolioHolder.txtValorInvestido.setText(carteira.getTextValorTotalInvetido());
        else portfolioHolder.txtValorInvestido.setText("");
        if (carteira.getNome() != null)
            portfolioHolder.txtCodigoEmpresa.setText(carteira.getNome().toUpperCase());
        else portfolioHolder.txtCodigoEmpresa.setText("");
        // The company name is preferred; when it is null or empty the upper-cased name takes its
        // place, so both rows can show the same text.
        if (carteira.getEmpresa() != null && !carteira.getEmpresa().isEmpty())
            portfolioHolder.txtEmpresa.setText(carteira.getEmpresa().toUpperCase());
        else if (carteira.getNome() != null)
            portfolioHolder.txtEmpresa.setText(carteira.getNome().toUpperCase());
        else portfolioHolder.txtEmpresa.setText("");
        if (carteira.getQtdTotal() != null)
            portfolioHolder.txtQuantidade.setText(carteira.getQtdTotal());
        else portfolioHolder.txtQuantidade.setText("");
        if (carteira.getRentabilidade() != null)
            portfolioHolder.txtRentabilidade.setText(carteira.getRentabilidade());
        else portfolioHolder.txtRentabilidade.setText("");
        if (carteira.getValorAtual() != null)
            portfolioHolder.txtValorTotal.setText(carteira.getValorAtual());
        else portfolioHolder.txtValorTotal.setText("");
        if (carteira.getPrecoAtualUnitario() != null)
            portfolioHolder.txtPrecoAtual.setText(carteira.getPrecoAtualUnitario());
        else portfolioHolder.txtPrecoAtual.setText("");
        if (carteira.getPrecoMedio() != null)
            portfolioHolder.txtPrecoMedio.setText(carteira.getPrecoMedio());
        else portfolioHolder.txtPrecoMedio.setText("");
        // One listener instance is shared by the average price, return and invested value fields
        // when they show as links.
        app.listener.ActionClickListener actionListener = new app.listener.ActionClickListener(this, 1);
        portfolioHolder.btnDireitoSubscricao.setVisibility(View.GONE);
        portfolioHolder.layoutRentabilidade.setVisibility(View.VISIBLE);
        portfolioHolder.layoutValorInvestido.setVisibility(View.VISIBLE);
        portfolioHolder.layoutPrecoMedio.setVisibility(View.VISIBLE);
        boolean ativoComDireitoSubscricao = false;
        // Only holdings whose average price is the "Indisponível..." marker and that have a name
        // are checked. All digits of the name are joined and parsed: "ABCD12" gives 12, which is
        // in the list, while "ABCD3" gives 3, which is not. A name with no digits gives 0.
        if (carteira.getPrecoMedio() != null && carteira.getPrecoMedio().equals("Indisponível...") && carteira.getNome() != null) {
            String codigotmp = carteira.getNome().replaceAll("[^0-9]", "");
            int codigo = 0;
            // parseInt throws NumberFormatException when the joined digits exceed the int range,
            // as a run of eleven or more digits would.
            if (codigotmp.length() > 0) codigo = Integer.parseInt(codigotmp);
            if (codigo == 1 || codigo == 2 || codigo == 12 || codigo == 9 || codigo == 10 || codigo == 13 || codigo == 14 || codigo == 15 || codigo == 16)
                ativoComDireitoSubscricao = true;
        }
        // This swaps the three layouts layoutRentabilidade, layoutValorInvestido and
        // layoutPrecoMedio for btnDireitoSubscricao. The default visibilities set above
        // restore them on the next bind.
        if (ativoComDireitoSubscricao) {
            portfolioHolder.layoutRentabilidade.setVisibility(View.GONE);
            portfolioHolder.layoutValorInvestido.setVisibility(View.GONE);
            portfolioHolder.layoutPrecoMedio.setVisibility(View.GONE);
            portfolioHolder.btnDireitoSubscricao.setVisibility(View.VISIBLE);
            // This listener is only set in this branch; on a later bind that hides the button, the
            // old listener stays attached but cannot be reached.
            portfolioHolder.btnDireitoSubscricao.setOnClickListener(new ClickListener(this, 2));
        }
        // The else branch clears the listener and resets the color because the same holder may
        // earlier have shown a linked average price.
        if (carteira.getPrecoMedio() != null && carteira.getPrecoMedio().equals("Indisponível...")) {
            portfolioHolder.txtPrecoMedio.setOnClickListener(actionListener);
            portfolioHolder.txtPrecoMedio.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
        } else {
            portfolioHolder.txtPrecoMedio.setOnClickListener(null);
            portfolioHolder.txtPrecoMedio.setTextColor(Color.WHITE);
        }

        // Negative returns go red and others green first; the marker check below then overrides
        // that color with the link color.
        if (carteira.getRentabilidade() != null && carteira.getRentabilidade().contains("-"))
            portfolioHolder.txtRentabilidade.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        else portfolioHolder.txtRentabilidade.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        if (carteira.getRentabilidade() != null && carteira.getRentabilidade().equals("Indisponível...")) {
            portfolioHolder.txtRentabilidade.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            portfolioHolder.txtRentabilidade.setOnClickListener(actionListener);
            portfolioHolder.txtValorInvestido.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            portfolioHolder.txtValorInvestido.setOnClickListener(actionListener);
        } else {
            portfolioHolder.txtRentabilidade.setOnClickListener(null);
            portfolioHolder.txtValorInvestido.setOnClickListener(null);
            portfolioHolder.txtValorInvestido.setTextColor(Color.WHITE);
        }
        // Both explanation buttons get fresh listeners on every bind: the average price one with
        // mode 3 of MultiClickListener, and the return one with mode 1 of CarteiraInfoListener,
        // whose mode 0 serves the history button.
        portfolioHolder.btnExplicacaoPrecoMedio.setOnClickListener(new MultiClickListener(this, 3));

        portfolioHolder.btnExplicacaoRentabilidade.setOnClickListener(new CarteiraInfoListener(this, carteira, 1));

        // The logo is hidden for every item that has a name and stays as last set for items
        // without one.
        if (carteira.getNome() != null) {
            portfolioHolder.logo.setVisibility(View.GONE);
            // valor lido, mas sem uso aqui
            String valor = (String) store.getList("var").get(33);
        }
        // When the flag is false, the loading message is shown; when it is true, both the chart
        // and the message are hidden. Either way the chart starts hidden until usable data are
        // found below.
        if(!CarteiraFragment.atualizandoCarteira) {
            portfolioHolder.lineChartMes.setVisibility(View.GONE);
            portfolioHolder.msgCarregandoRentabilidade.setVisibility(View.VISIBLE);
            portfolioHolder.msgCarregandoRentabilidade.setText("Calculando gráfico da rentabilidade, pode demorar...");
        } else {
            portfolioHolder.lineChartMes.setVisibility(View.GONE);
            portfolioHolder.msgCarregandoRentabilidade.setVisibility(View.GONE);
        }
        // size() counts records, not usable values, so two records of which one has a blank return
        // still show a chart, with a single point.
        if (carteira.getLstRentabilidade() != null && carteira.getLstRentabilidade().size() > 1) {

            portfolioHolder.lineChartMes.setVisibility(View.VISIBLE);
            portfolioHolder.msgCarregandoRentabilidade.setVisibility(View.VISIBLE);
            portfolioHolder.msgCarregandoRentabilidade.setText("Rentabilidade do ativo em sua carteira %");
            // Empty data is set and the chart redrawn before the new series is built, so no series
            // left from the previous item on this holder stays visible meanwhile.
            portfolioHolder.lineChartMes.setData(new LineData());
            portfolioHolder.lineChartMes.invalidate();
            // Touch, pinch zoom and clicks are off, so the chart is display-only inside the
            // scrolling list.
            portfolioHolder.lineChartMes.setTouchEnabled(false);
            portfolioHolder.lineChartMes.setPinchZoom(false);
            portfolioHolder.lineChartMes.setClickable(false);

            // Null or blank values are skipped, and i advances on every item, so x is the index
            // into the full list. Values "1.2", "" and "3.4" give points at x 0 and 2. parseFloat
            // throws on text it cannot read, such as "1,2".
            ArrayList<Entry> entries = new ArrayList<>();
            if (carteira.getLstRentabilidade() != null) {
                int i = 0;
                for (RentabilidadeCarteira rentabilidadeCarteira : carteira.getLstRentabilidade()) {
                    if (rentabilidadeCarteira.getRentabilidadecalculada() != null && !rentabilidadeCarteira.getRentabilidadecalculada().trim().isEmpty()) {
                        entries.add(new Entry(i, Float.parseFloat(rentabilidadeCarteira.getRentabilidadecalculada())));
                    }
                    i++;
                }
            }
            // The formatter maps an x value back to the record at that index in the full list,
            // matching how x was assigned above. It reads getDataMiles as epoch milliseconds and
            // formats it as "MM/yy" in the device's default time zone.
            if (carteira.getLstRentabilidade() != null) {
                portfolioHolder.lineChartMes.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // The cast truncates, so a label requested at 1.7 uses the record at index
                        // 1.
                        RentabilidadeCarteira rentabilidadeCarteira = carteira.getLstRentabilidade().get((int) value);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
                        return sdf.format(new java.util.Date(Long.parseLong(rentabilidadeCarteira.getDataMiles())));
                    }
                });
            }
            // The "Sample Data" label is cleared right after, and the legend is disabled below, so
            // no text names the series.
            LineDataSet dataSet = new LineDataSet(entries, "Sample Data");
            dataSet.setLabel("");
            dataSet.setColor(context.getResources().getColor(R.color.Amarelo));
            // Only the line is drawn: circles, fill and value labels are off, so the fill color
            // and value text size and color set here do not show.
            dataSet.setDrawCircles(false);
            dataSet.setFillColor(context.getResources().getColor(R.color.colorPrimary));
            dataSet.setValueTextSize(9f);
            dataSet.setDrawFilled(false);
            dataSet.setDrawValues(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            lineData.setValueTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getAxisLeft().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getAxisRight().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getXAxis().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getXAxis().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.lineChartMes.getLegend().setEnabled(false);
            portfolioHolder.lineChartMes.getXAxis().setDrawLabels(true);
            portfolioHolder.lineChartMes.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            portfolioHolder.lineChartMes.getDescription().setEnabled(false);
            // Both axes animate over 1000 ms, so the line is redrawn from the start on every bind
            // of a card with a chart.
            portfolioHolder.lineChartMes.animateY(1000);
            portfolioHolder.lineChartMes.animateX(1000);
            portfolioHolder.lineChartMes.setDrawBorders(false);
            portfolioHolder.lineChartMes.getAxisRight().setDrawAxisLine(false);
            portfolioHolder.lineChartMes.getXAxis().setDrawAxisLine(false);
            portfolioHolder.lineChartMes.getAxisLeft().setDrawAxisLine(false);
            portfolioHolder.lineChartMes.getAxisRight().setDrawGridLines(false);
            portfolioHolder.lineChartMes.getAxisLeft().setDrawGridLines(false);
            portfolioHolder.lineChartMes.getXAxis().setDrawGridLines(false);
            // Axis lines and grid lines are all turned off; the one line kept is the left axis
            // zero line, which marks where the return changes sign.
            portfolioHolder.lineChartMes.getAxisLeft().setDrawZeroLine(true);
            // The extra bottom offset of 10 leaves room below the chart for the "MM/yy" labels
            // drawn at the bottom.
            portfolioHolder.lineChartMes.setExtraBottomOffset(10);
            // The finished data is set last, replacing the empty set placed on the chart earlier
            // in this bind.
            portfolioHolder.lineChartMes.setData(lineData);

        }
    }

    @Override
    public final int getItemViewType(int position) {
        // One layout serves every row, so the viewType passed to onCreateViewHolder is not
        // consulted.
        return 0;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return carteiras == null ? 0 : carteiras.size();
    }

    public static final class PortfolioViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCodigoEmpresa;
        public TextView txtValorTotal;
        public TextView txtPrecoAtual;
        public TextView txtQuantidade;
        public TextView txtRentabilidade;
        public TextView txtPrecoMedio;
        public TextView txtEmpresa;
        public LineChart lineChartMes;
        public TextView txtDia;
        public TextView txtValorInvestido;
        public LinearLayout layout;
        public LinearLayout btnExplicacaoPrecoMedio;
        public LinearLayout btnExplicacaoRentabilidade;
        public LinearLayout layoutRentabilidade;
        public LinearLayout layoutValorInvestido;
        public LinearLayout layoutPrecoMedio;
        public LinearLayout btnDireitoSubscricao;
        public ImageView logo;
        public TextView msgCarregandoRentabilidade;
        public ImageView btnMaisOpcoesCarteira;
        public TextView txtTipoAtivo;
        public TextView txtProventosProvisionados;
        public TextView txtProventosCreditados;
        public ImageView btnNegociar;
        public ImageView btnHistorico;
        public ImageView btnCompartilhar;

        /**
         * Every child view is looked up once when the layout is inflated, so each bind only
         * updates the views' state.
         */
        public PortfolioViewHolder(View view){
            super(view);
            this.txtValorInvestido = view.findViewById(R.id.txtValorInvestido);
            this.layout = view.findViewById(R.id.layout);
            this.txtCodigoEmpresa = view.findViewById(R.id.txtCodigoEmpresa);
            this.txtEmpresa = view.findViewById(R.id.txtEmpresa);
            this.txtValorTotal = view.findViewById(R.id.txtValorTotal);
            this.txtPrecoAtual = view.findViewById(R.id.txtPrecoAtual);
            this.txtQuantidade = view.findViewById(R.id.txtQuantidade);
            this.txtRentabilidade = view.findViewById(R.id.txtRentabilidade);
            this.btnExplicacaoPrecoMedio = view.findViewById(R.id.btnExplicacaoPrecoMedio);
            this.txtPrecoMedio = view.findViewById(R.id.txtPrecoMedio);
            this.lineChartMes = view.findViewById(R.id.lineChartDia);
            this.lineChartMes = view.findViewById(R.id.lineChartMes);
            this.txtDia = view.findViewById(R.id.txtDia);
            this.btnExplicacaoRentabilidade = view.findViewById(R.id.btnExplicacaoRentabilidade);
            this.logo = view.findViewById(R.id.logo);
            this.layoutRentabilidade = view.findViewById(R.id.layoutRentabilidade);
            this.layoutValorInvestido = view.findViewById(R.id.layoutValorInvestido);
            this.layoutPrecoMedio = view.findViewById(R.id.layoutPrecoMedio);
            this.btnDireitoSubscricao = view.findViewById(R.id.btnDireitoSubscricao);
            this.msgCarregandoRentabilidade = view.findViewById(R.id.msgCarregandoRentabilidade);
            this.btnMaisOpcoesCarteira = view.findViewById(R.id.btnMaisOpcoesCarteira);
            this.txtTipoAtivo = view.findViewById(R.id.txtTipoAtivo);
            this.txtProventosProvisionados = view.findViewById(R.id.txtProventosProvisionados);
            this.txtProventosCreditados = view.findViewById(R.id.txtProventosCreditados);
            this.btnNegociar = view.findViewById(R.id.btnNegociar);
            this.btnHistorico = view.findViewById(R.id.btnHistorico);
            this.btnCompartilhar = view.findViewById(R.id.btnCompartilhar);

        }
    }
}
