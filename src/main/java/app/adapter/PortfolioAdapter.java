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

/**
 * Binds each Carteira to an item_carteira row. Rows are recycled, so each bind resets any
 * listener, colour or visibility that an earlier item may have changed.
 */
public final class PortfolioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public Context context;
    public List<Carteira> carteiras;
    public PreferenceStore store;
    public CarteiraActionListener listener;

    /**
     * The list is kept by reference rather than copied, so changes to it only show after a notify
     * call. One PreferenceStore is built per adapter.
     */
    public PortfolioAdapter(FragmentActivity fragmentActivity, Context c, List<Carteira> obj, CarteiraActionListener listener) {
        this.listener = listener;
        context = c;
        carteiras = obj;
        this.activity = fragmentActivity;
        this.store = new PreferenceStore(c);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PortfolioViewHolder(ViewInflater.inflate(parent, R.layout.item_carteira, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PortfolioViewHolder portfolioHolder = ((PortfolioViewHolder) holder);
        Carteira carteira = carteiras.get(position);
        portfolioHolder.M.setOnClickListener(new app.adapter.CarteiraActionListener(this, carteira, 0));
        portfolioHolder.N.setOnClickListener(new CarteiraInfoListener(this, carteira, 0));
        portfolioHolder.O.setOnClickListener(new ActionClickListener(2, this, portfolioHolder));
        if (carteira.getVariacao() != null) {
            portfolioHolder.A.setText(carteira.getVariacao());
        } else portfolioHolder.A.setText("N/A");
        portfolioHolder.L.setOnClickListener(new app.adapter.CarteiraActionListener(this, carteira, 1));
        if (carteira.getProvisionado() != null) {
            portfolioHolder.R.setText(carteira.getProvisionado());
        } else portfolioHolder.R.setText("N/A");
        if (carteira.getCreditado() != null) {
            portfolioHolder.S.setText(carteira.getCreditado());
        } else portfolioHolder.S.setText("N/A");
        if (carteira.getTipodoativo() != null) {
            portfolioHolder.Q.setText(carteira.getTipodoativo());
        } else portfolioHolder.Q.setText("");
        // Any minus sign in the text turns it red, so "-1,5%" is red. Null, or text with no minus,
        // is green.
        if (carteira.getVariacao() != null && carteira.getVariacao().contains("-"))
            portfolioHolder.A.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        else portfolioHolder.A.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        if (carteira.getTextValorTotalInvetido() != null)
            portfolioHolder.B.setText(carteira.getTextValorTotalInvetido());
        else portfolioHolder.B.setText("");
        if (carteira.getNome() != null)
            portfolioHolder.t.setText(carteira.getNome().toUpperCase());
        else portfolioHolder.t.setText("");
        // The company label falls back to the upper-cased name when the company is null or empty.
        if (carteira.getEmpresa() != null && !carteira.getEmpresa().isEmpty())
            portfolioHolder.z.setText(carteira.getEmpresa().toUpperCase());
        else if (carteira.getNome() != null)
            portfolioHolder.z.setText(carteira.getNome().toUpperCase());
        else portfolioHolder.z.setText("");
        if (carteira.getQtdTotal() != null)
            portfolioHolder.w.setText(carteira.getQtdTotal());
        else portfolioHolder.w.setText("");
        if (carteira.getRentabilidade() != null)
            portfolioHolder.x.setText(carteira.getRentabilidade());
        else portfolioHolder.x.setText("");
        if (carteira.getValorAtual() != null)
            portfolioHolder.u.setText(carteira.getValorAtual());
        else portfolioHolder.u.setText("");
        if (carteira.getPrecoAtualUnitario() != null)
            portfolioHolder.v.setText(carteira.getPrecoAtualUnitario());
        else portfolioHolder.v.setText("");
        if (carteira.getPrecoMedio() != null)
            portfolioHolder.y.setText(carteira.getPrecoMedio());
        else portfolioHolder.y.setText("");
        // One listener is shared by every "Indisponível..." field in this row.
        app.listener.ActionClickListener actionListener = new app.listener.ActionClickListener(this, 1);
        portfolioHolder.I.setVisibility(View.GONE);
        portfolioHolder.F.setVisibility(View.VISIBLE);
        portfolioHolder.G.setVisibility(View.VISIBLE);
        portfolioHolder.H.setVisibility(View.VISIBLE);
        boolean ativoComDireitoSubscricao = false;
        // The digits of the name are inspected only when the average price is exactly
        // "Indisponível...". Digits "11" give 11, which is not in the list, and a name with no
        // digits gives 0, which never matches. A digit run beyond the int range makes parseInt
        // throw.
        if (carteira.getPrecoMedio() != null && carteira.getPrecoMedio().equals("Indisponível...") && carteira.getNome() != null) {
            String codigotmp = carteira.getNome().replaceAll("[^0-9]", "");
            int codigo = 0;
            if (codigotmp.length() > 0) codigo = Integer.parseInt(codigotmp);
            if (codigo == 1 || codigo == 2 || codigo == 12 || codigo == 9 || codigo == 10 || codigo == 13 || codigo == 14 || codigo == 15 || codigo == 16)
                ativoComDireitoSubscricao = true;
        }
        // This swaps the three layouts F, G and H for I. The default visibilities set above
        // restore them on the next bind.
        if (ativoComDireitoSubscricao) {
            portfolioHolder.F.setVisibility(View.GONE);
            portfolioHolder.G.setVisibility(View.GONE);
            portfolioHolder.H.setVisibility(View.GONE);
            portfolioHolder.I.setVisibility(View.VISIBLE);
            portfolioHolder.I.setOnClickListener(new ClickListener(this, 2));
        }
        // The else branch clears the listener and the blue colour left over from a recycled row.
        if (carteira.getPrecoMedio() != null && carteira.getPrecoMedio().equals("Indisponível...")) {
            portfolioHolder.y.setOnClickListener(actionListener);
            portfolioHolder.y.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
        } else {
            portfolioHolder.y.setOnClickListener(null);
            portfolioHolder.y.setTextColor(Color.WHITE);
        }

        // The colour is set by sign first, then overridden with blue when the text is
        // "Indisponível...".
        if (carteira.getRentabilidade() != null && carteira.getRentabilidade().contains("-"))
            portfolioHolder.x.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        else portfolioHolder.x.setTextColor(context.getResources().getColor(R.color.colorVerdeClaro));
        if (carteira.getRentabilidade() != null && carteira.getRentabilidade().equals("Indisponível...")) {
            portfolioHolder.x.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            portfolioHolder.x.setOnClickListener(actionListener);
            portfolioHolder.B.setTextColor(context.getResources().getColor(R.color.colorAzulLink));
            portfolioHolder.B.setOnClickListener(actionListener);
        } else {
            portfolioHolder.x.setOnClickListener(null);
            portfolioHolder.B.setOnClickListener(null);
            portfolioHolder.B.setTextColor(Color.WHITE);
        }
        portfolioHolder.D.setOnClickListener(new MultiClickListener(this, 3));

        portfolioHolder.E.setOnClickListener(new CarteiraInfoListener(this, carteira, 1));

        if (carteira.getNome() != null) {
            portfolioHolder.K.setVisibility(View.GONE);
            // valor lido, mas sem uso aqui
            String valor = (String) store.getList("var").get(33);
        }
        // When the static flag is false, a loading message shows and the chart is hidden. The
        // block below may override both.
        if(!CarteiraFragment.atualizandoCarteira) {
            portfolioHolder.J.setVisibility(View.GONE);
            portfolioHolder.P.setVisibility(View.VISIBLE);
            portfolioHolder.P.setText("Calculando gráfico da rentabilidade, pode demorar...");
        } else {
            portfolioHolder.J.setVisibility(View.GONE);
            portfolioHolder.P.setVisibility(View.GONE);
        }
        // A chart needs at least two items. With 0 or 1 items, or a null list, the visibilities
        // set above stay.
        if (carteira.getLstRentabilidade() != null && carteira.getLstRentabilidade().size() > 1) {

            portfolioHolder.J.setVisibility(View.VISIBLE);
            portfolioHolder.P.setVisibility(View.VISIBLE);
            portfolioHolder.P.setText("Rentabilidade do ativo em sua carteira %");
            // Setting empty data and invalidating clears the chart a recycled row drew before the
            // new data is built.
            portfolioHolder.J.setData(new LineData());
            portfolioHolder.J.invalidate();
            portfolioHolder.J.setTouchEnabled(false);
            portfolioHolder.J.setPinchZoom(false);
            portfolioHolder.J.setClickable(false);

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
            if (carteira.getLstRentabilidade() != null) {
                portfolioHolder.J.getXAxis().setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // The x value is truncated to an index into the full list. That item's
                        // getDataMiles is read as epoch milliseconds and shown as "MM/yy" in the
                        // default time zone.
                        RentabilidadeCarteira rentabilidadeCarteira = carteira.getLstRentabilidade().get((int) value);
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
                        String dateString = sdf.format(new java.util.Date(Long.parseLong(rentabilidadeCarteira.getDataMiles())));
                        return dateString;
                    }
                });
            }
            // The "Sample Data" label is cleared at once, and the legend is disabled below.
            LineDataSet dataSet = new LineDataSet(entries, "Sample Data");
            dataSet.setLabel("");
            dataSet.setColor(context.getResources().getColor(R.color.Amarelo));
            dataSet.setDrawCircles(false);
            dataSet.setFillColor(context.getResources().getColor(R.color.colorPrimary));
            dataSet.setValueTextSize(9f);
            dataSet.setDrawFilled(false);
            dataSet.setDrawValues(false);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSets);
            lineData.setValueTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getAxisLeft().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getAxisRight().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getAxisRight().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getXAxis().setTextColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getXAxis().setAxisLineColor(context.getResources().getColor(R.color.branco));
            portfolioHolder.J.getLegend().setEnabled(false);
            portfolioHolder.J.getXAxis().setDrawLabels(true);
            portfolioHolder.J.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            portfolioHolder.J.getDescription().setEnabled(false);
            // Both axes animate over 1000 ms.
            portfolioHolder.J.animateY(1000);
            portfolioHolder.J.animateX(1000);
            portfolioHolder.J.setDrawBorders(false);
            portfolioHolder.J.getAxisRight().setDrawAxisLine(false);
            portfolioHolder.J.getXAxis().setDrawAxisLine(false);
            portfolioHolder.J.getAxisLeft().setDrawAxisLine(false);
            portfolioHolder.J.getAxisRight().setDrawGridLines(false);
            portfolioHolder.J.getAxisLeft().setDrawGridLines(false);
            portfolioHolder.J.getXAxis().setDrawGridLines(false);
            portfolioHolder.J.getAxisLeft().setDrawZeroLine(true);
            portfolioHolder.J.setExtraBottomOffset(10);
            // The data is set last, after all the axis and chart styling.
            portfolioHolder.J.setData(lineData);

        }
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = 0;
        return viewType;
    }

    @Override
    public final int getItemCount() {
        // A null list shows as zero rows.
        return carteiras == null ? 0 : carteiras.size();
    }

    /**
     * Holds the item_carteira views, looked up once per holder and reused across binds.
     */
    public static final class PortfolioViewHolder extends RecyclerView.ViewHolder {
        public TextView t;
        public TextView u;
        public TextView v;
        public TextView w;
        public TextView x;
        public TextView y;
        public TextView z;
        public LineChart J;
        public TextView A;
        public TextView B;
        public LinearLayout C;
        public LinearLayout D;
        public LinearLayout E;
        public LinearLayout F;
        public LinearLayout G;
        public LinearLayout H;
        public LinearLayout I;
        public ImageView K;
        public TextView P;
        public ImageView L;
        public TextView Q;
        public TextView R;
        public TextView S;
        public ImageView M;
        public ImageView N;
        public ImageView O;

        // o campo R oculta a classe R, por isso o nome completo
        public PortfolioViewHolder(View view){
            super(view);
            this.B = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtValorInvestido);
            this.C = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.layout);
            this.t = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtCodigoEmpresa);
            this.z = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtEmpresa);
            this.u = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtValorTotal);
            this.v = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtPrecoAtual);
            this.w = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtQuantidade);
            this.x = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtRentabilidade);
            this.D = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.btnExplicacaoPrecoMedio);
            this.y = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtPrecoMedio);
            this.J = (LineChart) view.findViewById(com.quatetia.appinvest.R.id.lineChartDia);
            this.J = (LineChart) view.findViewById(com.quatetia.appinvest.R.id.lineChartMes);
            this.A = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtDia);
            this.E = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.btnExplicacaoRentabilidade);
            this.K = (ImageView) view.findViewById(com.quatetia.appinvest.R.id.logo);
            this.F = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.layoutRentabilidade);
            this.G = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.layoutValorInvestido);
            this.H = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.layoutPrecoMedio);
            this.I = (LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.btnDireitoSubscricao);
            this.P = (TextView) view.findViewById(com.quatetia.appinvest.R.id.msgCarregandoRentabilidade);
            this.L = (ImageView) view.findViewById(com.quatetia.appinvest.R.id.btnMaisOpcoesCarteira);
            this.Q = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtTipoAtivo);
            this.R = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtProventosProvisionados);
            this.S = (TextView) view.findViewById(com.quatetia.appinvest.R.id.txtProventosCreditados);
            this.M = (ImageView) view.findViewById(com.quatetia.appinvest.R.id.btnNegociar);
            this.N = (ImageView) view.findViewById(com.quatetia.appinvest.R.id.btnHistorico);
            this.O = (ImageView) view.findViewById(com.quatetia.appinvest.R.id.btnCompartilhar);

        }
    }
}
