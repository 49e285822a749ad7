/*
 * Shows one portfolio chosen from the local database: its summary, asset-type filter buttons and
 * several charts. The static fields carteiraSelecionada, ativosCarteira, tipoAtivoFiltro and
 * rentabilidadesMensais hold the shared state. The static helpers montarGraficos and
 * calcularRentabilidadeMensal read that state and receive the fragment explicitly. onAttach must
 * set contexto before onCreateView, which binds every view, creates the lists and calls
 * carregarCarteira. carregarCarteira cleans the tables, reloads ativosCarteira for the current
 * filter and, when online, calls buscarCotacoes. That passes the assets to CarregadorCarteira, and
 * the quotes come back through onFavoritesLoaded. calcularPrecosMedios separately rebuilds the
 * average price and quantity of each asset from its movements and split/bonus events.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import app.tasks.UiFollowUpTask;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.PosicaoCarteiraPosDesdobramento;
import com.quatetia.appinvest.Entidades.PrecoMedio;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraConsolidada;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraLista;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.callbacks.CarteiraActionListener;
import app.callbacks.FavoritosCallback;
import app.callbacks.ImportCallback;
import app.callbacks.ControladorAbas;
import app.session.SessionManager;
import app.util.PortfolioTaxCalculator;
import app.util.TextBuilder;
import app.util.MonthGroup;
import app.util.PreferenceStore;
import app.util.NetworkUtils;
import app.util.EixoXRenderer;
import app.screens.CarregadorCarteira;
import app.screens.TarefaRentabilidade;
import app.cei.CeiImporter;
import app.input.DispatchListener;
import app.invest.ui.UiUpdateTask;
import app.listener.DialogClickListener;
import app.adapter.ConfirmClickListener;
import app.wallet.QuantityComparator;
import app.wallet.WalletComparator;
import app.comparators.PerformanceComparator;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import org.joda.time.DateTime;
import okhttp3.Request;

public class CarteiraFragment extends Fragment implements ControladorAbas, ImportCallback, FavoritosCallback, CarteiraActionListener {

    /**
     * Static flag; carregarCarteira resets it to false at the start of every reload.
     */
    public static boolean atualizandoCarteira;
    /**
     * Either "Tudo" (no filter) or an asset-type value used directly as the tipodoativo query
     * parameter. onCreateView and a new spinner selection reset it to "Tudo". filtrarPorTipo also
     * resets it when the chosen type has no rows.
     */
    public static String tipoAtivoFiltro;
    /**
     * Filled by calcularRentabilidadeMensal with accumulated ("A") and monthly ("M")
     * RentabilidadeCarteiraLista rows. It is cleared and rebuilt on each call, and onCreateView
     * replaces it with a new empty list.
     */
    public static ArrayList rentabilidadesMensais;
    /**
     * Assets of the selected portfolio after the type filter. carregarCarteira and filtrarPorTipo
     * clear it in place and refill it, so other code holding the reference sees the new rows. It
     * must be non-null before either method runs, which is why onCreateView creates it before
     * calling carregarCarteira.
     */
    public static ArrayList<Carteira> ativosCarteira;
    /**
     * Its codigo is the value bound to the carteira column in every query here. When no portfolio
     * exists or the saved index is out of range, onCreateView uses an instance with codigo "0".
     */
    public static ListaCarteiras carteiraSelecionada;
    public TextView txtMaiorRendimentoReais;
    public TextView txtMenorRendimentoReais;
    public TextView txtPctMaiorRendimentoReais;
    public TextView txtPctMenorRendimentoReais;
    public TextView txtValorProventosProvisionado;
    public TextView txtValorProventosCreditado;
    /**
     * Created in onCreateView with this fragment as its callback. sincronizarCei starts it, and
     * its outcome arrives in onImportFinished.
     */
    public CeiImporter sincronizadorCei;
    public ImageView btnAtualizar;
    public TextView txtNomeUsuario;
    public TextView btnInserirManualmente;
    public String mensagemErro;
    public String mensagemStatus;
    public SwipeRefreshLayout swipeLayout;
    public PieChart graficoPizzaAtivos;
    public PieChart graficoPizzaGeral;
    public BarChart graficoBarrasAtivos;
    public BarChart graficoBarrasReais;
    public LinearLayout layoutGraficoRentabilidade;
    public LineChart graficoRentabilidade;
    public LinearLayout layoutCarteiraSelecionada;
    public Spinner spnCarteira;
    public ArrayAdapter<String> adapterCarteiras;
    public ArrayList nomesCarteiras;
    public View rootView;
    public List<ListaCarteiras> listaCarteiras;
    /**
     * Set true in onCreateView so the spinner's first onItemSelected, caused by its initial setup,
     * does not reload the portfolio. The listener clears it after every call.
     */
    public boolean ignorarProximaSelecao;
    public LinearLayout layoutAvisoCei;
    public TextView txtPosicaoAtual;
    /**
     * Set by atualizarResumo from the first ControleAtualizacaoCEI row of the portfolio. Reload
     * methods read it to hide btnAtualizarCeiResumo while loading.
     */
    public boolean ceiAtivo;
    public TextView txtVariacao;
    public PortfolioTaxCalculator calculadora;
    public TextView txtRentabilidade;
    /**
     * Set true by montarGraficos when it clears the return line chart and shows its placeholder
     * text.
     */
    public boolean carregandoGrafico;
    public ArrayList<Favoritos> favoritos;
    public LinearLayout layoutFiltroTipoAtivo;
    public CarregadorCarteira carteiraLoader;
    public TextView btnFiltroTudo;
    public int posicaoCarteira;
    public TextView btnFiltroAcao;
    public LinearLayout btnImportarAutomatico;
    public TextView btnFiltroBDR;
    public LinearLayout layoutResumo;
    public TextView btnFiltroFII;
    public LinearLayout btnPositivos;
    public TextView btnFiltroOpcao;
    public LinearLayout btnNegativos;
    public TextView btnFiltroETF;
    public LinearLayout layoutDemaisItens;
    public LinearLayout layoutValorInvestido;
    public LinearLayout layoutTentarNovamente;
    public LinearLayout btnDividendos;
    public LinearLayout layoutPosicao;
    public LinearLayout layoutGraficos;
    public LinearLayout layoutDivisaoPorTipo;
    public TextView txtAtualizacao;
    public LinearLayout layoutDivisaoPorAtivo;
    public TextView btnAtualizarCeiResumo;
    public LinearLayout layoutRentabilidadePorcentagem;
    public TextView txtMensagemCei;
    public LinearLayout layoutRendimentoReais;
    public TextView txtAtivosPositivos;
    public LinearLayout layoutProventos;
    public TextView txtAtivosNegativos;
    public LinearLayout layoutBotoesRentabilidade;
    public TextView txtValorInvestidoInicial;
    public PreferenceStore preferencias;
    public TextView txtMaiorRendimento;
    /**
     * Assigned in onAttach. onCreateView reads it right away for preferences, the adapter and
     * CeiImporter, so the fragment must be attached first.
     */
    public Context contexto;
    public TextView txtMenorRendimento;
    public LinearLayout layoutCarregando;
    public TextView txtPctMaiorRendimento;
    public TextView txtPctMenorRendimento;
    /**
     * Denominator of the 2.5% label threshold in both pie charts built by montarGraficos. It
     * starts at 0.0.
     */
    public double posicaoTotal = 0.0;
    public List<RentabilidadeCarteiraConsolidada> consolidadas = null;

    /**
     * Fills every chart of the fragment from the database and from the static ativosCarteira, and
     * toggles the sections that depend on the filter. It changes view properties, so Android
     * requires it to run on the main thread. In the "Tudo" case it may also start a background
     * TarefaRentabilidade.
     */
    public static void montarGraficos(CarteiraFragment fragment) {
        BarChart graficoProventos = fragment.rootView.findViewById(com.quatetia.appinvest.R.id.graficoProventos);
        View detalhesProventos = (TextView) fragment.rootView.findViewById(com.quatetia.appinvest.R.id.detalhesProventos);
        View txtSemProventos = (TextView) fragment.rootView.findViewById(com.quatetia.appinvest.R.id.txtSemProventos);
        // Month keys in MM/yyyy form. Each key is wrapped in % and matched with LIKE against the
        // stored data column, so a dd/MM/yyyy value falls under the month whose key it contains.
        DateFormat formatoMes = new SimpleDateFormat("MM/yyyy");
        ArrayList meses = new ArrayList<>();
        // Six months in chart order: four before the current one, the current month, then the
        // following month. Bar x positions 0..5 follow this list.
        DateTime agora = new DateTime();
        meses.add(agora.minusMonths(4).toDate());
        meses.add(agora.minusMonths(3).toDate());
        meses.add(agora.minusMonths(2).toDate());
        meses.add(agora.minusMonths(1).toDate());
        meses.add(agora.toDate());
        // Mes seguinte ao atual
        meses.add(agora.plusMonths(1).toDate());
        ArrayList proventosPorMes = new ArrayList<>();
        Iterator iterator = meses.iterator();
        while (iterator.hasNext()) {
            String mes = formatoMes.format((Date) iterator.next());
            // One query per month, limited to the selected portfolio. The BigDecimal sum below
            // avoids float rounding while adding many net values.
            List dividendosMes = app.orm.DatabaseHelper.find(Dividendos.class, "carteira = ? AND data LIKE ?",
                    carteiraSelecionada.getCodigo(), "%" + mes + "%");
            System.out.println("> PROVENTOS DO MES: " + mes);
            BigDecimal total = new BigDecimal(0);
            for (Dividendos dividendos : (List<Dividendos>) dividendosMes) {
                total = total.add(SessionManager.parseValor(dividendos.getValorLiquido()));
            }
            // MonthGroup pairs the MM/yyyy label with its total. MesesAxisFormatter later reads
            // this list to label the x axis.
            proventosPorMes.add(new MonthGroup(mes, total));
        }
        ArrayList<BarEntry> entradas = new ArrayList<>();
        BigDecimal totalProventos = new BigDecimal(0);
        for (int indice = 0; indice < proventosPorMes.size(); indice++) {
            // The x value is the month's index in the six-element list, so index 4 is the current
            // month and index 5 is the next one.
            entradas.add(new BarEntry(indice, ((MonthGroup) proventosPorMes.get(indice)).valor.floatValue()));
            totalProventos = totalProventos.add(((MonthGroup) proventosPorMes.get(indice)).valor);
        }
        // If the six months sum to zero or less, the chart and its details link are hidden and the
        // no-dividends text is shown instead.
        if (totalProventos.compareTo(BigDecimal.ZERO) > 0) {
            txtSemProventos.setVisibility(View.GONE);
            graficoProventos.setVisibility(View.VISIBLE);
            detalhesProventos.setVisibility(View.VISIBLE);
            XAxis xAxis = graficoProventos.getXAxis();
            xAxis.setValueFormatter(new MesesAxisFormatter(proventosPorMes));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setLabelRotationAngle(45.0F);
            BarDataSet dataSet = new BarDataSet(entradas, "Proventos");
            // Six colors, one per bar in order. The four past months share one color, and the
            // current and next months each get their own.
            dataSet.setColors(ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#f1c40f"),
                    ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#3498db"));
            ChartData<IBarDataSet> data = new BarData(dataSet);
            data.setValueFormatter(new CurrencyValueFormatter());
            graficoProventos.setData((BarData) data);
            // Both axes start at zero, so a month with no dividends draws no bar instead of
            // shifting the baseline.
            graficoProventos.getAxisLeft().setAxisMinimum(0.0F);
            graficoProventos.getAxisRight().setAxisMinimum(0.0F);
            graficoProventos.getAxisRight().setEnabled(false);
            graficoProventos.setFitBars(true);
            graficoProventos.getDescription().setEnabled(false);
            graficoProventos.getXAxis().setSpaceMin(0.0F);
            graficoProventos.getXAxis().setSpaceMax(0.0F);
            graficoProventos.setDrawBorders(false);
            graficoProventos.getAxisRight().setDrawAxisLine(false);
            graficoProventos.getAxisLeft().setEnabled(false);
            graficoProventos.getXAxis().setDrawAxisLine(false);
            graficoProventos.getXAxis().setDrawLabels(true);
            graficoProventos.getXAxis().setTextColor(Color.WHITE);
            graficoProventos.getAxisLeft().setDrawAxisLine(false);
            graficoProventos.getAxisRight().setDrawGridLines(false);
            graficoProventos.getAxisLeft().setDrawGridLines(false);
            graficoProventos.getXAxis().setDrawGridLines(false);
            graficoProventos.getLegend().setEnabled(false);
            graficoProventos.getDescription().setEnabled(false);
            graficoProventos.setClickable(false);
            graficoProventos.setPinchZoom(false);
            graficoProventos.setDoubleTapToZoomEnabled(false);
            graficoProventos.getDescription().setTextColor(Color.WHITE);
            graficoProventos.animateXY(3000, 3000);
            graficoProventos.getData().setValueTextColor(Color.WHITE);
            graficoProventos.getData().setValueTextSize(11.0F);
            graficoProventos.invalidate();
            detalhesProventos.setOnClickListener(new OverviewClickListener(fragment, 8));
        } else {
            txtSemProventos.setVisibility(View.VISIBLE);
            graficoProventos.setVisibility(View.GONE);
            detalhesProventos.setVisibility(View.GONE);
        }
        // Only prints debug output for one ticker. Nothing here affects the charts.
        for (RentabilidadeCarteira rentabilidade : app.orm.DatabaseHelper.listAll(RentabilidadeCarteira.class)) {
            if (rentabilidade.getNomeAtivo().equalsIgnoreCase("LCAM3")) {
                System.out.println(TextBuilder.of("rentabilidade ativo debug: ").append(rentabilidade.toString()).toString());
            }
        }
        // The chart container stays hidden unless the portfolio has at least two assets. The
        // branch near the end makes it visible again.
        fragment.layoutGraficos.setVisibility(View.GONE);
        if (ativosCarteira != null) {
            // The return computation and the type/dividend sections run only with no filter. Any
            // other filter hides those sections and shows the return view in its non-computed
            // state.
            if (tipoAtivoFiltro.equals("Tudo")) {
                HashSet<String> ativos = new HashSet<>();
                // Builds one key per asset and type as "NAME:TYPE", or "NAME:" when the type is
                // null. The HashSet merges duplicates, so three purchases of the same asset with
                // the same type give a single key.
                for (MovimentacoesCarteira movimentacao : app.orm.DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,
                        "Select * from Movimentacoes_Carteira where carteira = ?", carteiraSelecionada.getCodigo())) {
                    StringBuilder builder;
                    if (movimentacao.getTipodoativo() != null) {
                        builder = new StringBuilder();
                        builder.append(movimentacao.getNomeAcao());
                        builder.append(":");
                        builder.append(movimentacao.getTipodoativo());
                    } else {
                        builder = new StringBuilder();
                        builder.append(movimentacao.getNomeAcao());
                        builder.append(":");
                    }
                    ativos.add(builder.toString());
                }
                // The loader gets this fragment as its callback and the key set before
                // TarefaRentabilidade reads them from it.
                CarregadorCarteira carregador = fragment.carteiraLoader;
                carregador.callback = fragment;
                carregador.names = ativos;
                PortfolioTaxCalculator calculo = new PortfolioTaxCalculator();
                String hoje = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                        .format(Calendar.getInstance().getTime());
                // Reaproveita a rentabilidade ja calculada hoje para a mesma carteira
                if (NetworkUtils.getString(carregador.context, "resetarRentabilidade") != null
                        && NetworkUtils.getString(carregador.context, "atualizacaoHistoricoRendimentoAtivo") != null
                        && NetworkUtils.getString(carregador.context, "carteiraBaixada") != null
                        && NetworkUtils.getString(carregador.context, "atualizacaoHistoricoRendimentoAtivo").equals(hoje)
                        && NetworkUtils.getString(carregador.context, "carteiraBaixada").equals(carteiraSelecionada.getCodigo())) {
                    ((CarteiraFragment) carregador.callback).exibirRentabilidade(true);
                } else {
                    // Records which portfolio is being computed, so a later call on the same day
                    // can take the reuse branch above.
                    String codigo = carteiraSelecionada.getCodigo();
                    NetworkUtils.savePreference(carregador.context, "carteiraBaixada", codigo);
                    // Without the resetarRentabilidade preference, both stored return tables are
                    // wiped before recomputing.
                    if (NetworkUtils.getString(carregador.context, "resetarRentabilidade") == null) {
                        app.orm.DatabaseHelper.deleteAll(RentabilidadeCarteira.class);
                        app.orm.DatabaseHelper.deleteAll(RentabilidadeCarteiraConsolidada.class);
                    }
                    // The computation runs on a plain background thread. It gets a new
                    // OkHttpClient, a one-slot array to hold its current request and an empty list
                    // for results.
                    OkHttpClient client = new OkHttpClient();
                    Request[] requests = {null};
                    ArrayList resultados = new ArrayList<>();
                    new Thread(new TarefaRentabilidade(carregador, calculo, requests, client, resultados)).start();
                }
                fragment.layoutDivisaoPorTipo.setVisibility(View.VISIBLE);
                fragment.layoutProventos.setVisibility(View.VISIBLE);
            } else {
                fragment.layoutDivisaoPorTipo.setVisibility(View.GONE);
                fragment.layoutProventos.setVisibility(View.GONE);
                fragment.exibirRentabilidade(false);
            }
            // Pie height grows with the asset count past 13. The formula size*270/13 uses integer
            // division and is capped at 350 dp. With 15 assets, 4050/13 gives 311 dp. With 20
            // assets, 5400/13 gives 415, which is capped to 350. A width of -1 is MATCH_PARENT.
            if (ativosCarteira.size() > 13) {
                double alturaCalculada = ativosCarteira.size() * 270 / 13;
                double altura = (int) alturaCalculada > 350 ? 350.0 : alturaCalculada;
                ViewGroup.LayoutParams layoutParams = fragment.graficoPizzaAtivos.getLayoutParams();
                float alturaDp = (float) altura;
                layoutParams.height = (int) dpParaPx(alturaDp, fragment.contexto);
                layoutParams.width = -1;
                fragment.graficoPizzaAtivos.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParamsGeral = fragment.graficoPizzaGeral.getLayoutParams();
                layoutParamsGeral.height = (int) dpParaPx(alturaDp, fragment.contexto);
                layoutParamsGeral.width = -1;
                fragment.graficoPizzaGeral.setLayoutParams(layoutParamsGeral);
            }
            // Each horizontal bar gets 25 dp, so 8 assets make both bar charts 200 dp tall.
            if (ativosCarteira.size() > 1) {
                ViewGroup.LayoutParams layoutParams = fragment.graficoBarrasReais.getLayoutParams();
                layoutParams.height = (int) dpParaPx(ativosCarteira.size() * 25.0F, fragment.contexto);
                layoutParams.width = -1;
                fragment.graficoBarrasReais.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParamsAtivos = fragment.graficoBarrasAtivos.getLayoutParams();
                layoutParamsAtivos.height = (int) dpParaPx(ativosCarteira.size() * 25.0F, fragment.contexto);
                layoutParamsAtivos.width = -1;
                fragment.graficoBarrasAtivos.setLayoutParams(layoutParamsAtivos);
            }
            // Drops the previous line data and shows a waiting message. The return chart is drawn
            // later by other code.
            if (fragment.graficoRentabilidade.getLineData() != null) {
                fragment.graficoRentabilidade.getLineData().clearValues();
            }
            fragment.layoutGraficoRentabilidade.setVisibility(View.VISIBLE);
            fragment.graficoRentabilidade.clear();
            fragment.graficoRentabilidade.invalidate();
            fragment.graficoRentabilidade.setNoDataText("Calculando gr\u00e1fico de rentabilidade, pode demorar...");
            fragment.carregandoGrafico = true;
            // Sorting works on this copy, so the order of the shared ativosCarteira list is never
            // changed. The elements are the same objects, so setting a missing type below also
            // updates the shared list.
            ArrayList ativos = new ArrayList<>(ativosCarteira);
            ArrayList porTipo = new ArrayList<>();
            double totalOpcoes = 0.0;
            double totalFii = 0.0;
            double totalAcoes = 0.0;
            double totalEtf = 0.0;
            double totalBdr = 0.0;
            // Soma a posicao de cada tipo de ativo
            for (Carteira ativo : (ArrayList<Carteira>) ativos) {
                if (ativo.getTipodoativo() == null) {
                    String nome = ativo.getNome();
                    ativo.setTipodoativo(PortfolioTaxCalculator.getAssetType(nome));
                }
                if (ativo.getTipodoativo().equals("A\u00c7\u00c3O")) {
                    totalAcoes += ativo.getPosicaoAtualReais();
                } else if (ativo.getTipodoativo().equals("BDR")) {
                    totalBdr += ativo.getPosicaoAtualReais();
                } else if (ativo.getTipodoativo().equals("FII")) {
                    totalFii += ativo.getPosicaoAtualReais();
                } else if (ativo.getTipodoativo().equals("ETF")) {
                    totalEtf += ativo.getPosicaoAtualReais();
                } else if (ativo.getTipodoativo().equals("OP\u00c7\u00c3O")) {
                    totalOpcoes = ativo.getPosicaoAtualReais() + totalOpcoes;
                }
            }
            // One synthetic Carteira per type holds the total. They are added as AÇÃO, FII, ETF,
            // OPÇÃO, BDR, and that order matches the five colors set on the type pie.
            Carteira acao = new Carteira();
            acao.setNome("A\u00c7\u00c3O");
            acao.setPosicaoAtualReais(totalAcoes);
            Carteira bdr = new Carteira();
            bdr.setNome("BDR");
            bdr.setPosicaoAtualReais(totalBdr);
            Carteira fii = new Carteira();
            fii.setNome("FII");
            fii.setPosicaoAtualReais(totalFii);
            Carteira etf = new Carteira();
            etf.setNome("ETF");
            etf.setPosicaoAtualReais(totalEtf);
            Carteira opcao = new Carteira();
            opcao.setNome("OP\u00c7\u00c3O");
            opcao.setPosicaoAtualReais(totalOpcoes);
            porTipo.add(acao);
            porTipo.add(fii);
            porTipo.add(etf);
            porTipo.add(opcao);
            porTipo.add(bdr);
            Collections.sort(ativos, new WalletComparator(9));
            ArrayList<PieEntry> entradasTipo = new ArrayList<>();
            Iterator iteratorTipos = porTipo.iterator();
            while (iteratorTipos.hasNext()) {
                Carteira tipo = (Carteira) iteratorTipos.next();
                String rotulo = "";
                // Fatias com ate 2,5% ficam sem rotulo
                if (tipo.getPosicaoAtualReais() / fragment.posicaoTotal * 100.0 > 2.5) {
                    rotulo = tipo.getNome();
                }
                entradasTipo.add(new PieEntry((float) tipo.getPosicaoAtualReais(), rotulo));
            }
            PieDataSet dataSetTipo = new PieDataSet(entradasTipo, "");
            dataSetTipo.setSliceSpace(2.0F);
            dataSetTipo.setColors(ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#e74c3c"),
                    ColorTemplate.rgb("#3498db"), ColorTemplate.rgb("#ae3ce7"));
            ChartData<IPieDataSet> dataTipo = new PieData(dataSetTipo);
            dataTipo.setValueTextSize(11.0F);
            dataTipo.setValueTextColor(Color.BLACK);
            dataTipo.setValueFormatter(new PercentLabelFormatter(fragment));
            fragment.graficoPizzaGeral.setDrawHoleEnabled(true);
            fragment.graficoPizzaGeral.setHoleColor(Color.TRANSPARENT);
            fragment.graficoPizzaGeral.setBackgroundColor(Color.TRANSPARENT);
            fragment.graficoPizzaGeral.setEntryLabelTextSize(9.0F);
            fragment.graficoPizzaGeral.setEntryLabelColor(Color.BLACK);
            fragment.graficoPizzaGeral.getLegend().setEnabled(false);
            fragment.graficoPizzaGeral.getDescription().setEnabled(false);
            fragment.graficoPizzaGeral.setHoleRadius(50.0F);
            fragment.graficoPizzaGeral.setData((PieData) dataTipo);
            fragment.graficoPizzaGeral.animateXY(3000, 3000);
            fragment.graficoPizzaGeral.invalidate();
            fragment.graficoPizzaGeral.setClickable(false);
            fragment.graficoPizzaGeral.setRotationEnabled(false);
            // The asset pie uses the PerformanceComparator order. MATERIAL_COLORS repeats when
            // there are more slices than colors.
            Collections.sort(ativos, new PerformanceComparator(11));
            ArrayList<PieEntry> entradasAtivos = new ArrayList<>();
            for (Carteira ativo : (ArrayList<Carteira>) ativos) {
                // Same 2.5% rule as the type pie: small assets keep their slice but lose their
                // name label.
                String rotulo = ativo.getPosicaoAtualReais() / fragment.posicaoTotal * 100.0 > 2.5 ? ativo.getNome() : "";
                entradasAtivos.add(new PieEntry((float) ativo.getPosicaoAtualReais(), rotulo));
            }
            PieDataSet dataSetAtivos = new PieDataSet(entradasAtivos, "");
            dataSetAtivos.setSliceSpace(2.0F);
            dataSetAtivos.setColors(ColorTemplate.MATERIAL_COLORS);
            ChartData<IPieDataSet> dataAtivos = new PieData(dataSetAtivos);
            dataAtivos.setValueTextSize(11.0F);
            dataAtivos.setValueTextColor(Color.BLACK);
            dataAtivos.setValueFormatter(new PercentOfTotalFormatter(fragment));
            fragment.graficoPizzaAtivos.setDrawHoleEnabled(true);
            fragment.graficoPizzaAtivos.setHoleColor(Color.TRANSPARENT);
            fragment.graficoPizzaAtivos.setBackgroundColor(Color.TRANSPARENT);
            fragment.graficoPizzaAtivos.setEntryLabelTextSize(9.0F);
            fragment.graficoPizzaAtivos.setEntryLabelColor(Color.BLACK);
            fragment.graficoPizzaAtivos.getLegend().setEnabled(false);
            fragment.graficoPizzaAtivos.getDescription().setEnabled(false);
            fragment.graficoPizzaAtivos.setHoleRadius(50.0F);
            fragment.graficoPizzaAtivos.setData((PieData) dataAtivos);
            fragment.graficoPizzaAtivos.animateXY(3000, 3000);
            fragment.graficoPizzaAtivos.invalidate();
            fragment.graficoPizzaAtivos.setClickable(false);
            fragment.graficoPizzaAtivos.setRotationEnabled(false);
            // With a single asset both bar charts would show one bar, so they and their container
            // appear only from two assets upward.
            if (ativosCarteira.size() > 1) {
                fragment.layoutGraficos.setVisibility(View.VISIBLE);
                // Sorted by QuantityComparator and then reversed. Each bar's x index is its
                // position in this final order.
                Collections.sort(ativos, new QuantityComparator(10));
                Collections.reverse(ativos);
                ArrayList<BarEntry> entradasPct = new ArrayList<>();
                int indicePct = 0;
                for (Carteira ativo : (ArrayList<Carteira>) ativos) {
                    entradasPct.add(new BarEntry(indicePct, (float) ativo.getValorRentabilidadePct()));
                    indicePct++;
                }
                // Empty data is set before the formatter changes, so no old bars render against
                // the new name list.
                fragment.graficoBarrasAtivos.setData(new BarData());
                fragment.graficoBarrasAtivos.invalidate();
                // Index-aligned copy of the assets, so TickerValueFormatter can turn x index i
                // into the ticker of entradasPct[i].
                ArrayList nomesPct = new ArrayList<>(ativos);
                fragment.graficoBarrasAtivos.getXAxis().setValueFormatter(new TickerValueFormatter(nomesPct));
                BarDataSet dataSetPct = new BarDataSet(entradasPct, "");
                dataSetPct.setColors(ColorTemplate.MATERIAL_COLORS);
                ChartData<IBarDataSet> dataPct = new BarData(dataSetPct);
                dataPct.setValueTextSize(11.0F);
                dataPct.setValueTextColor(Color.WHITE);
                dataPct.setValueFormatter(new PercentTwoDecimalsFormatter());
                fragment.graficoBarrasAtivos.setDrawBorders(false);
                fragment.graficoBarrasAtivos.getAxisRight().setDrawAxisLine(false);
                fragment.graficoBarrasAtivos.getAxisRight().setEnabled(false);
                fragment.graficoBarrasAtivos.getAxisLeft().setEnabled(false);
                fragment.graficoBarrasAtivos.getXAxis().setDrawAxisLine(false);
                fragment.graficoBarrasAtivos.getXAxis().setDrawLabels(true);
                fragment.graficoBarrasAtivos.getXAxis().setTextColor(Color.WHITE);
                fragment.graficoBarrasAtivos.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                fragment.graficoBarrasAtivos.getAxisLeft().setDrawAxisLine(false);
                fragment.graficoBarrasAtivos.getAxisRight().setDrawGridLines(false);
                fragment.graficoBarrasAtivos.getAxisLeft().setDrawGridLines(false);
                fragment.graficoBarrasAtivos.getXAxis().setDrawGridLines(false);
                fragment.graficoBarrasAtivos.getLegend().setEnabled(false);
                fragment.graficoBarrasAtivos.getDescription().setEnabled(false);
                fragment.graficoBarrasAtivos.setClickable(false);
                fragment.graficoBarrasAtivos.setPinchZoom(false);
                fragment.graficoBarrasAtivos.setDoubleTapToZoomEnabled(false);
                // A granularity of 1 gives each integer x at most one label, which keeps names
                // from repeating between bars.
                fragment.graficoBarrasAtivos.getXAxis().setGranularity(1.0F);
                fragment.graficoBarrasAtivos.getXAxis().setGranularityEnabled(true);
                // Only the first asset in the sorted order is checked. If its return is zero or
                // positive, the axis is fixed at zero; otherwise it is left automatic so negative
                // bars can extend below zero.
                if (((Carteira) ativos.get(0)).getValorRentabilidadePct() >= 0.0) {
                    fragment.graficoBarrasAtivos.getAxisLeft().setAxisMinimum(0.0F);
                } else {
                    fragment.graficoBarrasAtivos.getAxisLeft().resetAxisMinimum();
                }
                fragment.graficoBarrasAtivos.setData((BarData) dataPct);
                fragment.graficoBarrasAtivos.animateXY(3000, 3000);
                BarChart graficoPct = fragment.graficoBarrasAtivos;
                // The custom x-axis renderer receives the bar count along with the chart's
                // viewport and transformer.
                graficoPct.setXAxisRenderer(new EixoXRenderer(graficoPct.getViewPortHandler(), fragment.graficoBarrasAtivos.getXAxis(),
                        fragment.graficoBarrasAtivos.getTransformer(YAxis.AxisDependency.LEFT), fragment.graficoBarrasAtivos, entradasPct.size()));
                fragment.graficoBarrasAtivos.invalidate();
                // The currency chart uses its own WalletComparator order, reversed. Its names list
                // is copied afterwards so labels match these bars.
                Collections.sort(ativos, new WalletComparator(10));
                Collections.reverse(ativos);
                ArrayList<BarEntry> entradasReais = new ArrayList<>();
                int indiceReais = 0;
                for (Carteira ativo : (ArrayList<Carteira>) ativos) {
                    entradasReais.add(new BarEntry(indiceReais, (float) ativo.getValorRentabilidadeReais()));
                    indiceReais++;
                }
                fragment.graficoBarrasReais.setData(new BarData());
                fragment.graficoBarrasReais.invalidate();
                ArrayList nomesReais = new ArrayList<>(ativos);
                fragment.graficoBarrasReais.getXAxis().setValueFormatter(new CarteiraNameFormatter(nomesReais));
                BarDataSet dataSetReais = new BarDataSet(entradasReais, "");
                dataSetReais.setColors(ColorTemplate.MATERIAL_COLORS);
                ChartData<IBarDataSet> dataReais = new BarData(dataSetReais);
                dataReais.setValueTextSize(11.0F);
                dataReais.setValueTextColor(Color.WHITE);
                dataReais.setValueFormatter(new CurrencyValueFormatter());
                fragment.graficoBarrasReais.setDrawBorders(false);
                fragment.graficoBarrasReais.getAxisRight().setDrawAxisLine(false);
                fragment.graficoBarrasReais.getAxisRight().setEnabled(false);
                fragment.graficoBarrasReais.getAxisLeft().setEnabled(false);
                fragment.graficoBarrasReais.getXAxis().setDrawAxisLine(false);
                fragment.graficoBarrasReais.getXAxis().setDrawLabels(true);
                fragment.graficoBarrasReais.getXAxis().setTextColor(Color.WHITE);
                fragment.graficoBarrasReais.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                fragment.graficoBarrasReais.getXAxis().setGranularity(1.0F);
                fragment.graficoBarrasReais.getXAxis().setGranularityEnabled(true);
                fragment.graficoBarrasReais.getAxisLeft().setDrawAxisLine(false);
                fragment.graficoBarrasReais.getAxisRight().setDrawGridLines(false);
                fragment.graficoBarrasReais.getAxisLeft().setDrawGridLines(false);
                fragment.graficoBarrasReais.getXAxis().setDrawGridLines(false);
                fragment.graficoBarrasReais.getLegend().setEnabled(false);
                fragment.graficoBarrasReais.getDescription().setEnabled(false);
                fragment.graficoBarrasReais.setClickable(false);
                fragment.graficoBarrasReais.setPinchZoom(false);
                fragment.graficoBarrasReais.setDoubleTapToZoomEnabled(false);
                fragment.graficoBarrasReais.setData((BarData) dataReais);
                fragment.graficoBarrasReais.animateXY(3000, 3000);
                BarChart graficoReais = fragment.graficoBarrasReais;
                graficoReais.setXAxisRenderer(new EixoXRenderer(graficoReais.getViewPortHandler(), fragment.graficoBarrasReais.getXAxis(),
                        fragment.graficoBarrasReais.getTransformer(YAxis.AxisDependency.LEFT), fragment.graficoBarrasReais, entradasReais.size()));
                fragment.graficoBarrasReais.invalidate();
            }
        }
    }

    /**
     * Turns consolidated cumulative returns into rentabilidadesMensais. The list must be in date
     * order, because a record is kept only when the record after it starts a later month or a
     * later year, or when it is the last record. For daily records on the 29th and 30th of one
     * month and the 2nd of the next, only the 30th is kept. It then posts UiFollowUpTask to the
     * main thread.
     */
    public static void calcularRentabilidadeMensal(CarteiraFragment fragment, List list) {
        try {
            ArrayList ultimosDias = new ArrayList<>();
            Iterator iterator = list.iterator();
            int indice = 0;
            int posicao = 0;
            // Mantem apenas o ultimo registro de cada mes
            while (iterator.hasNext()) {
                RentabilidadeCarteiraConsolidada consolidada = (RentabilidadeCarteiraConsolidada) iterator.next();
                System.out.println("debug lista total: " + consolidada.getDataFormatada());
                Calendar calendar = parseData(consolidada.getDataFormatada());
                // Records whose date fails to parse are skipped. A record whose next neighbour
                // fails to parse is also left out.
                if (calendar != null) {
                    int mes = calendar.get(Calendar.MONTH);
                    int ano = calendar.get(Calendar.YEAR);
                    int proximo = posicao + 1;
                    PrintStream out;
                    StringBuilder builder;
                    if (proximo < list.size()) {
                        Calendar calendarProximo = parseData(((RentabilidadeCarteiraConsolidada) list.get(proximo)).getDataFormatada());
                        if (calendarProximo != null) {
                            int mesProximo = calendarProximo.get(Calendar.MONTH);
                            int anoProximo = calendarProximo.get(Calendar.YEAR);
                            if (mesProximo > mes || anoProximo > ano) {
                                ultimosDias.add(consolidada);
                                out = System.out;
                                builder = new StringBuilder();
                                builder.append("debug lista ultimo dia: ");
                                out.println(builder.append(consolidada.getDataFormatada()).toString());
                            }
                        }
                    } else {
                        ultimosDias.add(consolidada);
                        out = System.out;
                        builder = new StringBuilder();
                        builder.append("debug lista ultimo dia: ");
                        out.println(builder.append(consolidada.getDataFormatada()).toString());
                    }
                }
                posicao++;
            }
            // Cleared only after the scan, so an exception during the scan leaves the previous
            // contents unchanged.
            rentabilidadesMensais.clear();
            for (RentabilidadeCarteiraConsolidada consolidada : (ArrayList<RentabilidadeCarteiraConsolidada>) ultimosDias) {
                NumberFormat format = new DecimalFormat("#0.00");
                RentabilidadeCarteiraLista acumulada = new RentabilidadeCarteiraLista();
                acumulada.setTipoAgrupamento("A");
                // Characters 3 to 9 of dd/MM/yyyy are the MM/yyyy part. DecimalFormat uses the
                // default locale's separator, so the stored text may use a comma.
                acumulada.setDataReferencia(consolidada.getDataFormatada().substring(3, 10));
                acumulada.setRentabilidade(format.format(Double.parseDouble(consolidada.getRentabilidadeCalculada())));
                Calendar calendar = parseData(consolidada.getDataFormatada());
                Calendar instance = Calendar.getInstance();
                // The current month is left out of both the accumulated and the monthly rows.
                if (calendar != null && (calendar.get(Calendar.MONTH) != instance.get(Calendar.MONTH) || calendar.get(Calendar.YEAR) != instance.get(Calendar.YEAR))) {
                    rentabilidadesMensais.add(acumulada);
                }
                System.out.println("debug lista rentabilidade pura: " + consolidada.getRentabilidadeCalculada()
                        + " mes " + consolidada.getDataFormatada() + " Rentabilidade double "
                        + Double.parseDouble(consolidada.getRentabilidadeCalculada()));
                // Monthly rows start from the second kept record, because each one needs the
                // previous month-end.
                if (indice > 0) {
                    int anterior = indice - 1;
                    try {
                        double rentabilidadeAnterior = Double.parseDouble(((RentabilidadeCarteiraConsolidada) ultimosDias.get(anterior))
                                .getRentabilidadeCalculada());
                        double rentabilidadeAtual = Double.parseDouble(consolidada.getRentabilidadeCalculada());
                        double rentabilidadeMes;
                        // If the previous month-end is 5.0 and the current one is 7.5, the month
                        // gets 2.5. If the previous one is -3.0 and the current is 1.0, the code
                        // takes 3.0 and adds them, giving 4.0.
                        if (rentabilidadeAnterior < 0.0) {
                            rentabilidadeAnterior *= -1.0;
                            rentabilidadeMes = rentabilidadeAnterior + rentabilidadeAtual;
                        } else {
                            rentabilidadeMes = rentabilidadeAtual - rentabilidadeAnterior;
                        }
                        System.out.println("debug lista rentabilidade calculada calculado: "
                                + consolidada.getDataFormatada() + " " + rentabilidadeMes + " valor rentabilidade passada"
                                + rentabilidadeAnterior + " valor rentabildiade atual " + rentabilidadeAtual);
                        RentabilidadeCarteiraLista mensal = new RentabilidadeCarteiraLista();
                        mensal.setTipoAgrupamento("M");
                        mensal.setDataReferencia(consolidada.getDataFormatada().substring(3, 10));
                        mensal.setRentabilidade(format.format(rentabilidadeMes));
                        Calendar calendarMes = parseData(consolidada.getDataFormatada());
                        Calendar instanceMes = Calendar.getInstance();
                        if (calendarMes != null && (calendarMes.get(Calendar.MONTH) != instanceMes.get(Calendar.MONTH) || calendarMes.get(Calendar.YEAR) != instanceMes.get(Calendar.YEAR))) {
                            rentabilidadesMensais.add(mensal);
                        }
                    } catch (Exception e) {}
                }
                indice++;
            }
            // When the fragment is detached, the list is still filled but no UI refresh is posted.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new UiFollowUpTask(fragment, 12));
            }
        } catch (Exception e) {
            System.out.println(TextBuilder.of("fail calculo rentabilidade mensal ").append(e.getMessage()).toString());
        }
    }

    /**
     * Looks up the button in the hosting activity's views, not in rootView. Any failure, such as a
     * null activity, is caught and printed, and the button keeps its previous state.
     */
    public final void configurarBotaoAtualizar(Activity activity) {
        try {
            (btnAtualizar = activity.findViewById(com.quatetia.appinvest.R.id.btnAtualizar))
                    .setOnClickListener(new PortfolioClickListener(this, 0));
            if (ativosCarteira.isEmpty()) {
                btnAtualizar.setVisibility(View.GONE);
            } else {
                btnAtualizar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            System.out.println(TextBuilder.of("exeception atualizar carteira ").append(e.getMessage()).toString());
        }
    }

    /**
     * With no assets it offers import and manual entry and hides the summary. Otherwise it greets
     * the user, hides those buttons and shows the summary. It also decides ceiAtivo and the sync
     * controls.
     */
    public final void atualizarResumo() {
        if (ativosCarteira.isEmpty()) {
            btnImportarAutomatico.setVisibility(View.VISIBLE);
            btnInserirManualmente.setVisibility(View.VISIBLE);
            layoutResumo.setVisibility(View.GONE);
            return;
        }
        if (!app.orm.DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", carteiraSelecionada.getCodigo())
                .isEmpty()) {
            // Takes the first word of the stored user name, lowercases it and capitalizes its
            // first letter, so "ABC DEF" greets "Abc".
            String primeiroNome = app.orm.DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?",
                    carteiraSelecionada.getCodigo()).get(0).getNomeUsuario().split(" ")[0].toLowerCase();
            txtNomeUsuario.setText(TextBuilder.of("Ol\u00e1 ").append(primeiroNome.substring(0, 1).toUpperCase().concat(primeiroNome.substring(1)))
                    .append(", seu resumo:").toString());
        } else {
            txtNomeUsuario.setText("Ol\u00e1, seu resumo:");
        }
        btnImportarAutomatico.setVisibility(View.GONE);
        btnInserirManualmente.setVisibility(View.GONE);
        layoutResumo.setVisibility(View.VISIBLE);
        List controles = app.orm.DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class,
                "Select * from Controle_Atualizacao_CEI where carteira = ?", carteiraSelecionada.getCodigo());
        // Only the first control row counts. A status containing "A" enables the sync controls;
        // any other status, or no row, disables them.
        if (!controles.isEmpty() && ((ControleAtualizacaoCEI) controles.get(0)).getStatus().contains("A")) {
            ceiAtivo = true;
            // The warning shows until the default SharedPreferences key AvisoImportacaoCEI becomes
            // true. The "understood" button handler is attached at that time.
            if (!PreferenceManager.getDefaultSharedPreferences(contexto).getBoolean("AvisoImportacaoCEI", false)) {
                layoutAvisoCei.setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(com.quatetia.appinvest.R.id.btnEntendiAvisoCEI))
                        .setOnClickListener(new OverviewClickListener(this, 0));
            } else {
                layoutAvisoCei.setVisibility(View.GONE);
            }
            btnAtualizarCeiResumo.setVisibility(View.VISIBLE);
            btnAtualizarCeiResumo.setOnClickListener(new TradeClickListener(this, 0));
        } else {
            ceiAtivo = false;
            btnAtualizarCeiResumo.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. The portfolio and static state are set before the views that use them.
     * ativosCarteira, favoritos and carteiraLoader are created before carregarCarteira, which
     * clears the first and fills the others through buscarCotacoes.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.quatetia.appinvest.R.layout.fragment_carteira_menu_inferior, container, false);
        rootView = view;
        Toolbar toolbar = view.findViewById(com.quatetia.appinvest.R.id.toolbar);
        layoutCarregando = view.findViewById(com.quatetia.appinvest.R.id.layoutCarregando);
        // Uses the saved spinner index only if it is inside the list. With three portfolios,
        // indexes 0 to 2 are accepted; anything else falls back to codigo "0".
        if (!(listaCarteiras = app.orm.DatabaseHelper.listAll(ListaCarteiras.class)).isEmpty()
                && listaCarteiras.size() - 1 >= NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva")) {
            carteiraSelecionada = listaCarteiras.get(NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva"));
        } else {
            (carteiraSelecionada = new ListaCarteiras()).setCodigo("0");
        }
        preferencias = new PreferenceStore(contexto);
        layoutDivisaoPorTipo = view.findViewById(com.quatetia.appinvest.R.id.layoutDivisaoPorTipoAtivo);
        layoutDivisaoPorAtivo = view.findViewById(com.quatetia.appinvest.R.id.layoutDivisaoPorAtivo);
        layoutRentabilidadePorcentagem = view.findViewById(com.quatetia.appinvest.R.id.layoutRentabilidadePorcentagem);
        layoutRendimentoReais = view.findViewById(com.quatetia.appinvest.R.id.layoutRendimentoReais);
        layoutProventos = view.findViewById(com.quatetia.appinvest.R.id.layoutProventos);
        layoutBotoesRentabilidade = view.findViewById(com.quatetia.appinvest.R.id.layoutBotoesRentabilidade);
        layoutTentarNovamente = view.findViewById(com.quatetia.appinvest.R.id.layoutTentarNovamente);
        layoutPosicao = view.findViewById(com.quatetia.appinvest.R.id.layoutPosicao);
        ((TextView) view.findViewById(com.quatetia.appinvest.R.id.btnTentarNovamente))
                .setOnClickListener(new OverviewClickListener(this, 1));
        // Resetting the static filter and list here means a new view always starts unfiltered,
        // whatever a previous instance left.
        calculadora = new PortfolioTaxCalculator();
        rentabilidadesMensais = new ArrayList<>();
        tipoAtivoFiltro = "Tudo";
        layoutFiltroTipoAtivo = view.findViewById(com.quatetia.appinvest.R.id.LayoutFiltroTipoAtivo);
        (btnFiltroTudo = view.findViewById(com.quatetia.appinvest.R.id.btnTudo)).setOnClickListener(new OverviewClickListener(this, 3));
        (btnFiltroAcao = view.findViewById(com.quatetia.appinvest.R.id.btnAcao)).setOnClickListener(new TradeClickListener(this, 3));
        (btnFiltroBDR = view.findViewById(com.quatetia.appinvest.R.id.btnBDR)).setOnClickListener(new PortfolioClickListener(this, 3));
        (btnFiltroFII = view.findViewById(com.quatetia.appinvest.R.id.btnFII)).setOnClickListener(new OverviewClickListener(this, 4));
        (btnFiltroOpcao = view.findViewById(com.quatetia.appinvest.R.id.btnOpcao)).setOnClickListener(new TradeClickListener(this, 4));
        (btnFiltroETF = view.findViewById(com.quatetia.appinvest.R.id.btnETF)).setOnClickListener(new PortfolioClickListener(this, 4));
        selecionarFiltro("TUDO");
        carregandoGrafico = false;
        (layoutAvisoCei = view.findViewById(com.quatetia.appinvest.R.id.layoutAvisoImportanteCEI)).setVisibility(View.GONE);
        layoutGraficoRentabilidade = view.findViewById(com.quatetia.appinvest.R.id.layoutGraficoRentabilidadeConsolidada);
        graficoRentabilidade = view.findViewById(com.quatetia.appinvest.R.id.LinechartRentabilidadeConsolidada);
        // Must be set before the listener is attached, because the first selection event comes
        // from setSelection or the spinner's initial layout.
        ignorarProximaSelecao = true;
        ((TextView) view.findViewById(com.quatetia.appinvest.R.id.btnCriarNovaCarteira))
                .setOnClickListener(new OverviewClickListener(this, 5));
        layoutCarteiraSelecionada = view.findViewById(com.quatetia.appinvest.R.id.layoutCarteiraSelecionada);
        spnCarteira = view.findViewById(com.quatetia.appinvest.R.id.spnCarteiraSelecionada);
        if ((listaCarteiras = app.orm.DatabaseHelper.listAll(ListaCarteiras.class)).isEmpty()) {
            layoutCarteiraSelecionada.setVisibility(View.GONE);
        } else {
            layoutCarteiraSelecionada.setVisibility(View.VISIBLE);
        }
        nomesCarteiras = new ArrayList<>();
        for (ListaCarteiras carteiras : listaCarteiras) {
            nomesCarteiras.add(carteiras.getNome());
        }
        // Names are added in listaCarteiras order, so a spinner position indexes both lists the
        // same way.
        ArrayAdapter adapter = adapterCarteiras = new ArrayAdapter<>(contexto, com.quatetia.appinvest.R.layout.spn_alterar_carteiras, nomesCarteiras);
        spnCarteira.setAdapter(adapter);
        spnCarteira.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                CarteiraFragment fragment = CarteiraFragment.this;
                // A primeira selecao vem da configuracao inicial do spinner
                if (!fragment.ignorarProximaSelecao) {
                    // A user selection saves the index, switches the shared portfolio, resets the
                    // filter to "Tudo" and reloads.
                    NetworkUtils.saveInt(fragment.contexto, position, "spnPosicaoCarteiraAtiva");
                    CarteiraFragment.carteiraSelecionada = CarteiraFragment.this.listaCarteiras.get(position);
                    CarteiraFragment.tipoAtivoFiltro = "Tudo";
                    CarteiraFragment.this.selecionarFiltro("TUDO");
                    CarteiraFragment.this.carregarCarteira();
                }
                CarteiraFragment.this.ignorarProximaSelecao = false;
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        // An out-of-range saved index is reset to 0 instead of being applied to the spinner.
        if (spnCarteira.getCount() > NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva")) {
            spnCarteira.setSelection(NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva"));
        } else {
            NetworkUtils.saveInt(contexto, 0, "spnPosicaoCarteiraAtiva");
        }
        List<ListaCarteiras> carteiras = listaCarteiras;
        // Reads the selection again after the index may have been reset, so carteiraSelecionada
        // matches what the spinner shows.
        if (carteiras != null && !carteiras.isEmpty() && listaCarteiras.size() - 1 >= NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva")) {
            carteiraSelecionada = listaCarteiras.get(NetworkUtils.getInt(contexto, "spnPosicaoCarteiraAtiva"));
        }
        (swipeLayout = view.findViewById(com.quatetia.appinvest.R.id.swipe_layout))
                .setOnRefreshListener(new DispatchListener(this, 17));
        (txtMensagemCei = view.findViewById(com.quatetia.appinvest.R.id.txtMensagemCEI)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(com.quatetia.appinvest.R.id.btnExplicacaoRentabilidade))
                .setOnClickListener(new PortfolioClickListener(this, 5));
        (btnInserirManualmente = view.findViewById(com.quatetia.appinvest.R.id.btnInserirManualmente))
                .setOnClickListener(new TradeClickListener(this, 1));
        txtNomeUsuario = view.findViewById(com.quatetia.appinvest.R.id.txtNomeUsuario);
        btnAtualizarCeiResumo = view.findViewById(com.quatetia.appinvest.R.id.btnAtualizarCEIResumo);
        sincronizadorCei = new CeiImporter(contexto, this);
        (txtAtualizacao = view.findViewById(com.quatetia.appinvest.R.id.txtAtualizacao)).setText("");
        txtPosicaoAtual = view.findViewById(com.quatetia.appinvest.R.id.txtPosicaoAtual);
        txtRentabilidade = view.findViewById(com.quatetia.appinvest.R.id.txtRentabilidade);
        txtVariacao = view.findViewById(com.quatetia.appinvest.R.id.txtVariacao);
        txtAtivosPositivos = view.findViewById(com.quatetia.appinvest.R.id.txtAtivosPositivos);
        txtAtivosNegativos = view.findViewById(com.quatetia.appinvest.R.id.txtAtivosNegativos);
        txtValorInvestidoInicial = view.findViewById(com.quatetia.appinvest.R.id.txtValorInvestidoInicial);
        txtMaiorRendimento = view.findViewById(com.quatetia.appinvest.R.id.txtMaiorRendimento);
        txtMenorRendimento = view.findViewById(com.quatetia.appinvest.R.id.txtMenorRendimento);
        btnNegativos = view.findViewById(com.quatetia.appinvest.R.id.btnNegativos);
        btnPositivos = view.findViewById(com.quatetia.appinvest.R.id.btnPositivos);
        txtPctMaiorRendimento = view.findViewById(com.quatetia.appinvest.R.id.txtPctMaiorRendimento);
        txtPctMenorRendimento = view.findViewById(com.quatetia.appinvest.R.id.txtPctMenorRendimento);
        layoutDemaisItens = view.findViewById(com.quatetia.appinvest.R.id.layoutDemaisItens);
        layoutValorInvestido = view.findViewById(com.quatetia.appinvest.R.id.layoutValorInvestido);
        (btnDividendos = view.findViewById(com.quatetia.appinvest.R.id.btnDividendos))
                .setOnClickListener(new PortfolioClickListener(this, 1));
        ((TextView) view.findViewById(com.quatetia.appinvest.R.id.detalhesGraficoRentabilidade))
                .setOnClickListener(new OverviewClickListener(this, 2));
        graficoPizzaAtivos = view.findViewById(com.quatetia.appinvest.R.id.piechart);
        graficoPizzaGeral = view.findViewById(com.quatetia.appinvest.R.id.piechartGeral);
        graficoBarrasAtivos = view.findViewById(com.quatetia.appinvest.R.id.barchart);
        ((TextView) view.findViewById(com.quatetia.appinvest.R.id.detalhesAtivosPizza))
                .setOnClickListener(new TradeClickListener(this, 2));
        txtMaiorRendimentoReais = view.findViewById(com.quatetia.appinvest.R.id.txtMaiorRendimentoReais);
        txtMenorRendimentoReais = view.findViewById(com.quatetia.appinvest.R.id.txtMenorRendimentoReais);
        txtPctMaiorRendimentoReais = view.findViewById(com.quatetia.appinvest.R.id.txtPctMaiorRendimentoReais);
        txtPctMenorRendimentoReais = view.findViewById(com.quatetia.appinvest.R.id.txtPctMenorRendimentoReais);
        graficoBarrasReais = view.findViewById(com.quatetia.appinvest.R.id.barchartReais);
        txtValorProventosProvisionado = view.findViewById(com.quatetia.appinvest.R.id.txtValorProventosProvisionado);
        txtValorProventosCreditado = view.findViewById(com.quatetia.appinvest.R.id.txtValorProventosCreditado);
        layoutGraficos = view.findViewById(com.quatetia.appinvest.R.id.layoutGraficos);
        (btnImportarAutomatico = view.findViewById(com.quatetia.appinvest.R.id.btnImportarAutomaticamente))
                .setOnClickListener(new PortfolioClickListener(this, 2));
        layoutResumo = view.findViewById(com.quatetia.appinvest.R.id.layoutResumo);
        // These must exist before carregarCarteira. It clears ativosCarteira, and buscarCotacoes
        // clears favoritos and passes them to carteiraLoader.
        carteiraLoader = new CarregadorCarteira(contexto);
        ativosCarteira = new ArrayList<>();
        posicaoCarteira = 0;
        favoritos = new ArrayList<>();
        carregarCarteira();
        configurarBotaoAtualizar(getActivity());
        View btnCompartilharRentabilidade = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoRentabilidade);
        View btnCompartilharDivisaoTipo = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoDivisaoTipo);
        View btnCompartilharDivisaoAtivos = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoDivisaoAtivos);
        View btnCompartilharRentabilidadePct = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoRentabilidadeAtivosPorcentagem);
        View btnCompartilharRendimento = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoRendimentoAtivos);
        View btnCompartilharProventos = (ImageView) rootView.findViewById(com.quatetia.appinvest.R.id.btnCompartilharGraficoProventos);
        btnCompartilharRentabilidade.setOnClickListener(new TradeClickListener(this, 5));
        btnCompartilharDivisaoTipo.setOnClickListener(new PortfolioClickListener(this, 6));
        btnCompartilharDivisaoAtivos.setOnClickListener(new OverviewClickListener(this, 6));
        btnCompartilharRentabilidadePct.setOnClickListener(new TradeClickListener(this, 6));
        btnCompartilharRendimento.setOnClickListener(new PortfolioClickListener(this, 7));
        btnCompartilharProventos.setOnClickListener(new OverviewClickListener(this, 7));
        System.out.println(TextBuilder.of("txtposicaoatual:").append(txtPosicaoAtual.getText().toString()).toString());
        // Any exception from the backup check is swallowed, so it cannot stop the view from being
        // returned.
        try {
            getActivity();
            verificarBackup();
        } catch (Exception e) {}
        return view;
    }

    /**
     * tipoAtivoFiltro must already hold the database type value, while tipo only selects which
     * filter button to highlight. It refills ativosCarteira, shows the loading state and starts
     * PortfolioCalculator. Unlike carregarCarteira, it does not check the connection or fetch
     * quotes.
     */
    public final void filtrarPorTipo(String tipo) {
        CarteiraFragment.ativosCarteira.clear();
        ArrayList destino;
        List ativos;
        if (tipoAtivoFiltro.equals("Tudo")) {
            destino = CarteiraFragment.ativosCarteira;
            ativos = app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", carteiraSelecionada.getCodigo());
        } else {
            // When the chosen type has no rows, the filter reverts to "Tudo" and the whole
            // portfolio is reloaded.
            if (app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? and tipodoativo = ?",
                    carteiraSelecionada.getCodigo(), tipoAtivoFiltro).isEmpty()) {
                // Example: choosing FII with no FII rows shows the toast, switches to "Tudo" and
                // recurses once. The recursive call takes the "Tudo" branch, so it cannot recurse
                // again.
                Toast.makeText(contexto, TextBuilder.of("Voc\u00ea n\u00e3o possui ").append(tipoAtivoFiltro).append(" na carteira").toString(),
                        Toast.LENGTH_LONG).show();
                tipoAtivoFiltro = "Tudo";
                filtrarPorTipo("TUDO");
                return;
            }
            destino = CarteiraFragment.ativosCarteira;
            ativos = app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? and tipodoativo = ?",
                    carteiraSelecionada.getCodigo(), tipoAtivoFiltro);
        }
        destino.addAll(ativos);
        ArrayList ativosAtuais = CarteiraFragment.ativosCarteira;
        View view;
        // With assets, the loading view appears and the portfolio selector is hidden. Without
        // assets, only the loading view is hidden.
        if (ativosAtuais != null && !ativosAtuais.isEmpty()) {
            layoutCarregando.setVisibility(View.VISIBLE);
            view = layoutCarteiraSelecionada;
        } else {
            view = layoutCarregando;
        }
        view.setVisibility(View.GONE);
        // The parent refresh here is skipped when there is no parent fragment.
        if (getParentFragment() != null) {
            ((CarteiraTabsFragment) getParentFragment()).atualizarTela();
        }
        atualizarResumo();
        if (ceiAtivo) {
            btnAtualizarCeiResumo.setVisibility(View.GONE);
        }
        txtPosicaoAtual.setText("Carregando...");
        layoutFiltroTipoAtivo.setVisibility(View.GONE);
        layoutDemaisItens.setVisibility(View.GONE);
        btnDividendos.setVisibility(View.GONE);
        layoutValorInvestido.setVisibility(View.GONE);
        txtAtualizacao.setVisibility(View.GONE);
        // The asset totals are computed off the main thread. The filter button styling below runs
        // right away.
        new PortfolioCalculator(this).start();
        selecionarFiltro(tipo);
    }

    /**
     * Full reload for the selected portfolio and current filter. Rows with a null key column are
     * deleted first, so the queries and parsing below never see them.
     */
    public final void carregarCarteira() {
        app.orm.DatabaseHelper.executeQuery("DELETE FROM Movimentacoes_Carteira WHERE nome_Acao IS NULL");
        app.orm.DatabaseHelper.executeQuery("DELETE FROM Carteira WHERE nome IS NULL");
        app.orm.DatabaseHelper.executeQuery("DELETE FROM Dividendos WHERE nome_Ativo IS NULL");
        app.orm.DatabaseHelper.executeQuery("DELETE FROM Movimentacoes_Deletadas WHERE concatenado IS NULL");
        atualizandoCarteira = false;
        CarteiraFragment.ativosCarteira.clear();
        List destino;
        List ativos;
        if (tipoAtivoFiltro.equals("Tudo")) {
            destino = CarteiraFragment.ativosCarteira;
            ativos = app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", carteiraSelecionada.getCodigo());
        } else {
            destino = CarteiraFragment.ativosCarteira;
            ativos = app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ? and tipodoativo = ?",
                    carteiraSelecionada.getCodigo(), tipoAtivoFiltro);
        }
        destino.addAll(ativos);
        ArrayList ativosAtuais = CarteiraFragment.ativosCarteira;
        View view;
        if (ativosAtuais != null && !ativosAtuais.isEmpty()) {
            layoutCarregando.setVisibility(View.VISIBLE);
            view = layoutCarteiraSelecionada;
        } else {
            view = layoutCarregando;
        }
        view.setVisibility(View.GONE);
        if (getParentFragment() != null) {
            ((CarteiraTabsFragment) getParentFragment()).atualizarTela();
        }
        atualizarResumo();
        // Assumes the parent is a CarteiraTabsFragment. Without a connection the loading
        // view is hidden and an offline message is shown.
        if (((CarteiraTabsFragment) getParentFragment()).temConexao()) {
            if (ceiAtivo) {
                btnAtualizarCeiResumo.setVisibility(View.GONE);
            }
            txtPosicaoAtual.setText("Carregando...");
            layoutDemaisItens.setVisibility(View.GONE);
            layoutFiltroTipoAtivo.setVisibility(View.GONE);
            btnDividendos.setVisibility(View.GONE);
            layoutValorInvestido.setVisibility(View.GONE);
            txtAtualizacao.setVisibility(View.GONE);
            layoutBotoesRentabilidade.setVisibility(View.GONE);
            // Quotes are requested only when the portfolio has assets. With none, the summary set
            // by atualizarResumo stays as it is.
            if (!CarteiraFragment.ativosCarteira.isEmpty()) {
                buscarCotacoes();
            }
        } else {
            layoutCarregando.setVisibility(View.GONE);
            txtPosicaoAtual.setText("Sem conex\u00e3o com a internet...");
        }
    }

    /**
     * Computes the average price and quantity per asset for each movement date and split/bonus
     * date of the selected portfolio, and returns them sorted by DateComparator in reverse.
     */
    public final ArrayList calcularPrecosMedios() {
        // Each result is one PrecoMedio for an asset at one relevant date. The keys come from that
        // asset's movement dates and its split/bonus event dates.
        ArrayList precosMedios = new ArrayList<>();
        List movimentacoes = app.orm.DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,
                "Select * from Movimentacoes_Carteira where carteira = ?", carteiraSelecionada.getCodigo());
        List eventos = app.orm.DatabaseHelper.listAll(DesdobramentosAgrupamentosBonus.class);
        HashSet ativosDatas = new HashSet<>();
        for (MovimentacoesCarteira movimentacao : (List<MovimentacoesCarteira>) movimentacoes) {
            ativosDatas.add(movimentacao.getNomeAcao() + ":" + movimentacao.getData());
            // From API 24 the events are filtered with a stream and AssetFilter. Older versions
            // use the loop below, which matches the event code to the asset name ignoring case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                List eventosAtivo = (List) eventos.stream().filter(new AssetFilter(movimentacao, 0)).collect(Collectors.toList());
                if (!eventosAtivo.isEmpty()) {
                    for (DesdobramentosAgrupamentosBonus bonus : (List<DesdobramentosAgrupamentosBonus>) eventosAtivo) {
                        ativosDatas.add(bonus.getCodigoAtivo() + ":" + bonus.getData());
                    }
                }
                // Skips the fallback loop, so on newer versions events are added only through the
                // stream filter.
                continue;
            }
            for (DesdobramentosAgrupamentosBonus bonus : (List<DesdobramentosAgrupamentosBonus>) eventos) {
                if (bonus.getCodigoAtivo().equalsIgnoreCase(movimentacao.getNomeAcao())) {
                    ativosDatas.add(bonus.getCodigoAtivo() + ":" + bonus.getData());
                }
            }
        }
        // Keys are "ASSET:dd/MM/yyyy". A dd/MM/yyyy date has no colon, so index 0 is the asset and
        // index 1 is the date.
        for (String ativoData : (HashSet<String>) ativosDatas) {
            String data = ativoData.split(":")[1];
            String nomeAtivo = ativoData.split(":")[0];
            Calendar instance = Calendar.getInstance();
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            // An unparseable date falls back to the current time, so that key is priced as of
            // today.
            try {
                date = format.parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
            // The cutoff is the day after the key's date, so a movement on the key's date itself
            // can pass the isBefore check.
            instance.setTimeInMillis(date.getTime());
            instance.add(Calendar.DATE, 1);
            String dataSeguinte = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    .format(Long.valueOf(instance.getTimeInMillis()));
            List movimentacoesAtivo = app.orm.DatabaseHelper.findWithQuery(MovimentacoesCarteira.class,
                    "Select * from Movimentacoes_Carteira where nome_Acao = ? and carteira = ?", nomeAtivo, carteiraSelecionada.getCodigo());
            ArrayList anteriores = new ArrayList<>();
            for (MovimentacoesCarteira movimentacao : (List<MovimentacoesCarteira>) movimentacoesAtivo) {
                if (PortfolioTaxCalculator.isBefore(movimentacao.getData(), dataSeguinte)) {
                    anteriores.add(movimentacao);
                }
            }
            // Uses the natural order of MovimentacoesCarteira, which the zero-point scan and
            // pricing loop below depend on.
            Collections.sort(anteriores);
            int ultimoZerado = -1;
            int penultimoZerado = -1;
            int quantidade = 0;
            int indice = 0;
            String dataAnterior = "";
            // Procura a ultima vez em que a posicao foi zerada
            for (MovimentacoesCarteira movimentacao : (ArrayList<MovimentacoesCarteira>) anteriores) {
                // On a date with a day-trade result, only the first movement of that date applies
                // the combined quantity. dataAnterior makes the later movements of the same date
                // add nothing.
                MovimentacoesCarteira dayTrade = PortfolioTaxCalculator.buildDayTradeMovement(movimentacao.getNomeAcao(), movimentacao.getData(), anteriores);
                int qtd;
                if (dayTrade != null && !dataAnterior.equals(movimentacao.getData())) {
                    boolean compra = dayTrade.getTipo().equals("C");
                    // Dots are removed as thousands separators before parsing, so "1.000" becomes
                    // 1000.
                    qtd = Integer.parseInt(dayTrade.getQtdCorrigida().replace(".", "").replace(",", "."));
                    if (!compra) {
                        quantidade -= qtd;
                    } else {
                        quantidade += qtd;
                    }
                } else if (dayTrade == null) {
                    if (!movimentacao.getTipo().equals("C")) {
                        qtd = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                        quantidade -= qtd;
                    } else {
                        qtd = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."));
                        quantidade += qtd;
                    }
                }
                dataAnterior = movimentacao.getData();
                // Records the last two indexes where the running quantity reached zero. For buy
                // 100, sell 100, buy 50, the zero is at index 1, so pricing starts at index 2.
                if (quantidade == 0) {
                    penultimoZerado = ultimoZerado;
                    ultimoZerado = indice;
                }
                indice++;
            }
            // If the position is zero at the final movement, the earlier zero point is used
            // instead. For buy 100 then sell 100, the zero at index 1 is replaced by -1, so the
            // whole closed cycle is priced.
            if (ultimoZerado == anteriores.size() - 1) {
                ultimoZerado = penultimoZerado;
            }
            PosicaoCarteiraPosDesdobramento desdobramento = PortfolioTaxCalculator.getPositionAfterSplit(nomeAtivo, dataSeguinte);
            int indiceMovimentacao = 0;
            int quantidadeAtual = 0;
            double valorTotal = 0.0;
            int desdobramentoAplicado = 0;
            String ultimaData = "";
            for (MovimentacoesCarteira movimentacao : (ArrayList<MovimentacoesCarteira>) anteriores) {
                // Only movements after the last zero point are priced. When a split position
                // exists, a movement also has to pass isOnOrAfter against the split date.
                if (indiceMovimentacao > ultimoZerado && (desdobramento.getData() == null || PortfolioTaxCalculator.isOnOrAfter(movimentacao.getData(), desdobramento.getData()))) {
                    // The first qualifying movement after a split date seeds quantity and total
                    // from the split position. That movement itself is not priced.
                    if (desdobramentoAplicado == 0 && desdobramento.getData() != null) {
                        quantidadeAtual = desdobramento.getQuantidade();
                        valorTotal = desdobramento.getValor();
                        desdobramentoAplicado = 1;
                        continue;
                    }
                    // Movements on the split date are skipped, because the split position already
                    // covers them.
                    if (desdobramento.getData() == null
                            || desdobramento.getData() != null && !desdobramento.getData().equals(movimentacao.getData())) {
                        MovimentacoesCarteira dayTrade = PortfolioTaxCalculator.buildDayTradeMovement(movimentacao.getNomeAcao(), movimentacao.getData(), anteriores);
                        double precoMedio;
                        String qtdCorrigida;
                        if (dayTrade != null && !ultimaData.equals(movimentacao.getData())) {
                            System.out.println(TextBuilder.of("verificacao novo preco medio carteira day trade: ")
                                    .append(movimentacao.getNomeAcao()).append(" ").append(movimentacao.getData()).toString());
                            // Day-trade totals are read with Double.valueOf, while swing-trade
                            // totals go through parseBrazilianDouble.
                            if (dayTrade.getTipo().equals("C")) {
                                quantidadeAtual = Integer.parseInt(dayTrade.getQtdCorrigida().replace(".", "").replace(",", "."))
                                        + quantidadeAtual;
                                valorTotal = Double.valueOf(dayTrade.getValortotal()) + valorTotal;
                                System.out.println(TextBuilder.of("verificacao novo preco medio carteira day trade compra : ")
                                        .append(Integer.parseInt(dayTrade.getQtdCorrigida().replace(".", "")
                                        .replace(",", "."))).append(" ")
                                        .append(Double.valueOf(dayTrade.getValortotal())).toString());
                            } else {
                                System.out.println("verificacao novo preco medio carteira day trade venda : ");
                                // A sale keeps the average price and shrinks the total. With 100
                                // units costing 2000, the average is 20. Selling 40 leaves 60
                                // units and 1200. Buying 50 for 1500 then gives 110 units, 2700
                                // and an average of about 24.55.
                                precoMedio = valorTotal / quantidadeAtual;
                                // With zero quantity the division gives NaN or infinity, and the
                                // sale is ignored completely, leaving quantity and total
                                // unchanged.
                                if (!Double.isNaN(precoMedio) && !Double.isInfinite(precoMedio)) {
                                    qtdCorrigida = dayTrade.getQtdCorrigida();
                                    quantidadeAtual -= Integer.parseInt(qtdCorrigida.replace(".", "").replace(",", "."));
                                    valorTotal = precoMedio * quantidadeAtual;
                                }
                            }
                        } else if (dayTrade == null) {
                            System.out.println(TextBuilder.of("verificacao novo preco medio carteira Swing Trade: ")
                                    .append(movimentacao.getNomeAcao()).append(" ").append(movimentacao.getData()).toString());
                            if (movimentacao.getTipo().equals("C")) {
                                quantidadeAtual = Integer.parseInt(movimentacao.getQtdCorrigida().replace(".", "").replace(",", "."))
                                        + quantidadeAtual;
                                valorTotal = PortfolioTaxCalculator.parseBrazilianDouble(movimentacao.getValortotal()) + valorTotal;
                            } else {
                                precoMedio = valorTotal / quantidadeAtual;
                                if (!Double.isNaN(precoMedio) && !Double.isInfinite(precoMedio)) {
                                    qtdCorrigida = movimentacao.getQtdCorrigida();
                                    quantidadeAtual -= Integer.parseInt(qtdCorrigida.replace(".", "").replace(",", "."));
                                    valorTotal = precoMedio * quantidadeAtual;
                                }
                            }
                        }
                        ultimaData = movimentacao.getData();
                    }
                }
                indiceMovimentacao++;
            }
            // A closed position divides by zero. The guard then leaves quantity and price at 0 in
            // the stored result.
            double precoMedioFinal = valorTotal / quantidadeAtual;
            PrecoMedio medio = new PrecoMedio();
            medio.setQtd(0);
            medio.setPrecoMedio(0.0);
            if (!Double.isNaN(precoMedioFinal) && !Double.isInfinite(precoMedioFinal)) {
                medio.setPrecoMedio(precoMedioFinal);
                medio.setQtd(quantidadeAtual);
            }
            medio.setNomeAtivo(nomeAtivo);
            medio.setData(data);
            precosMedios.add(medio);
            System.out.println("Preco medio calculado debug " + medio);
        }
        System.out.println(TextBuilder.of("Tamanho lista preco medio calculado ").append(String.valueOf(precosMedios.size()))
                .toString());
        // Order comes from DateComparator, then reversed.
        Collections.sort(precosMedios, new DateComparator());
        Collections.reverse(precosMedios);
        return precosMedios;
    }

    /**
     * Shows the new-portfolio dialog. With origem "atualizacao" it asks to name the current
     * portfolio instead and cannot be dismissed. ConfirmClickListener receives the input field,
     * the origin and the dialog.
     */
    public final void abrirDialogNovaCarteira(String origem) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(contexto);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        View view = ((LayoutInflater) contexto.getSystemService("layout_inflater"))
                .inflate(com.quatetia.appinvest.R.layout.modal_nova_carteira, null);
        builder.setView(view);
        builder.setCancelable(true);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        TextView txtDescricao = view.findViewById(com.quatetia.appinvest.R.id.txtDescricaoNomeCarteira);
        EditText edtNome = view.findViewById(com.quatetia.appinvest.R.id.edtNomeCarteira);
        Button btnCriar = view.findViewById(com.quatetia.appinvest.R.id.btnCriarNovaCarteira);
        if (origem != null && origem.equals("atualizacao")) {
            txtDescricao.setText("Por favor, insira um nome para sua carteira atual");
            btnCriar.setText("Salvar");
            dialog.setCancelable(false);
        }
        btnCriar.setOnClickListener(new ConfirmClickListener(this, edtNome, origem, dialog, 2));
    }

    /**
     * Does nothing while the position text reads "Carregando...", so a sync cannot start over a
     * load in progress. It needs a login row with a non-empty user, otherwise it shows an alert
     * asking for credentials.
     */
    public final void sincronizarCei() {
        if (!txtPosicaoAtual.getText().equals("Carregando...")) {
            List logins = app.orm.DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?",
                    carteiraSelecionada.getCodigo());
            if (!logins.isEmpty() && !((LoginCEI) logins.get(0)).getUsuario().isEmpty()) {
                // Offline, it only hides the loading view and shows the no-connection text. No
                // import is attempted.
                if (((CarteiraTabsFragment) getParentFragment()).temConexao()) {
                    layoutCarteiraSelecionada.setVisibility(View.GONE);
                    layoutCarregando.setVisibility(View.VISIBLE);
                    txtPosicaoAtual.setText("Carregando...");
                    layoutDemaisItens.setVisibility(View.GONE);
                    layoutFiltroTipoAtivo.setVisibility(View.GONE);
                    btnDividendos.setVisibility(View.GONE);
                    layoutValorInvestido.setVisibility(View.GONE);
                    txtAtualizacao.setVisibility(View.GONE);
                    if (ceiAtivo) {
                        btnAtualizarCeiResumo.setVisibility(View.GONE);
                    }
                    txtMensagemCei.setVisibility(View.VISIBLE);
                    txtMensagemCei.setText("Sincronizando com o CEI... Por favor, aguarde. \n Isso pode demorar at\u00e9 2 minutos.");
                    if (!app.orm.DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?",
                            carteiraSelecionada.getCodigo()).isEmpty() && !ativosCarteira.isEmpty()) {
                        MenuInferiorActivity.logMenuEvent(14, "atualizacao CEI diaria");
                        System.out.println("atualizei cei");
                        LoginCEI cei = app.orm.DatabaseHelper.findWithQuery(LoginCEI.class,
                                "Select * from Login_CEI where carteira = ?", carteiraSelecionada.getCodigo()).get(0);
                        // Starts the import with the stored user and password. Completion comes
                        // back through onImportFinished, which hands the result to
                        // ClearTaxDataThread.
                        sincronizadorCei.startImport(cei.getUsuario(), cei.getSenha());
                    } else if (!ativosCarteira.isEmpty()) {
                        buscarCotacoes();
                    }
                    ((CarteiraTabsFragment) getParentFragment()).atualizarTela();
                } else {
                    layoutCarregando.setVisibility(View.GONE);
                    txtPosicaoAtual.setText("Sem conex\u00e3o com a internet...");
                }
            } else {
                AlertDialog dialog = new AlertDialog.Builder(contexto).setTitle("Aten\u00e7\u00e3o")
                        .setMessage("Por favor, atualize suas credenciais para continuar.").create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogClickListener(this, 4));
                dialog.show();
            }
        }
    }

    public final void estilizarBotao(TextView view, int fundo, int corTexto) {
        view.setBackground(ContextCompat.getDrawable(contexto, fundo));
        view.setTextColor(corTexto);
    }

    /**
     * Parses dd/MM/yyyy with the default lenient SimpleDateFormat and returns null on failure.
     * DateFormat.parse(String) also accepts text that continues after the year.
     */
    public static Calendar parseData(String data) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date;
        try {
            date = format.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        return instance;
    }

    public static PortfolioTaxCalculator getCalculadora(CarteiraFragment fragment) {
        return fragment.calculadora;
    }

    /**
     * Assumes comma decimals, with dots as thousands separators, and strips non-breaking spaces.
     * "1.234,56" becomes 1234.56, and "2.50" becomes 250.
     */
    public static double converterValor(CarteiraFragment fragment, String valor) {
        double parseDouble;
        try {
            parseDouble = Double.parseDouble(valor.trim().replace(".", "").replace(",", ".").replace("\u00a0", ""));
        } catch (Exception e) {
            parseDouble = Double.parseDouble(valor.trim().replaceAll(",", ".").replace("\u00a0", ""));
        }
        return parseDouble;
    }

    /**
     * Converts dp to pixels with densityDpi/160. At 480 dpi the factor is 3, so 25 dp becomes 75
     * px.
     */
    public static float dpParaPx(float dp, Context context) {
        return context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp;
    }

    /**
     * Highlights exactly one filter button for "TUDO", "AÇÃO", "BDR", "FII", "ETF" or "OPÇÃO".
     * Every other branch falls through to reset the option button at the end.
     */
    public final void selecionarFiltro(String tipo) {
        if (tipo.equals("TUDO")) {
            estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
            estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
        } else if (!tipo.equals("A\u00c7\u00c3O")) {
            if (tipo.equals("BDR")) {
                estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
                estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            } else if (tipo.equals("FII")) {
                estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
                estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            } else {
                if (!tipo.equals("ETF")) {
                    if (tipo.equals("OP\u00c7\u00c3O")) {
                        estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                        estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                        estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                        estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                        estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                        estilizarBotao(btnFiltroOpcao, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
                    }
                    // This return lets the option button keep its highlight. Any unrecognized
                    // value also leaves every button unchanged.
                    return;
                }
                estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
                estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
            }
        } else {
            estilizarBotao(btnFiltroTudo, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroAcao, com.quatetia.appinvest.R.drawable.background_btn_amarelo, Color.BLACK);
            estilizarBotao(btnFiltroBDR, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroFII, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
            estilizarBotao(btnFiltroETF, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
        }
        estilizarBotao(btnFiltroOpcao, com.quatetia.appinvest.R.drawable.botao_menu, Color.WHITE);
    }

    /**
     * Applies only when the stored "premium" flag is set. The toast appears when today is neither
     * the last backup date nor the login date and a session exists. A toast length of 1 is
     * LENGTH_LONG.
     */
    public final void verificarBackup() {
        if (preferencias.getBoolean("premium")) {
            Calendar instance = Calendar.getInstance();
            String hoje = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(instance.getTime());
            String ultimoBackup = NetworkUtils.getString(contexto, "dataUltimoBackup");
            if (!hoje.equals(ultimoBackup == null ? "" : ultimoBackup) && !hoje.equals(NetworkUtils.getString(contexto, "dataLogin")) && SessionManager.getSession() != null) {
                Toast.makeText(contexto, "Backup realizado com sucesso", 1).show();
            }
        }
    }

    @Override
    public final void onCarteiraClicada(Carteira carteira) {}

    @Override
    public final void onQuoteLoaded(List<Cotacoes> list) {}

    /**
     * Posts the quotes to the main thread as UiUpdateTask, so view updates happen there. When
     * detached, the quotes are dropped.
     */
    @Override
    public final void onFavoritesLoaded(List<Cotacoes> list) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new UiUpdateTask(7, this, list));
    }

    /**
     * Runs the import follow-up on a new thread with the importer's return text.
     */
    @Override
    public final void onImportFinished(String retorno) {
        new ClearTaxDataThread(this, retorno).start();
    }

    @Override
    public final void onFavoriteSelected(Favoritos favoritos) {}

    /**
     * Posts HistoryUpdateTask with the flag and two new empty lists. true means the return for
     * today is already computed; false is used when a type filter is active.
     */
    public final void exibirRentabilidade(boolean calculada) {
        ArrayList list = new ArrayList<>();
        ArrayList list1 = new ArrayList<>();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new HistoryUpdateTask(this, calculada, list1, list));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads only for request code 1 with RESULT_OK. Other results leave the screen as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            carregarCarteira();
        }
    }

    @Override
    public final void onAttach(Context contexto) {
        super.onAttach(contexto);
        this.contexto = contexto;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears the one-time atualizarNomeAtivo flag so it is handled at most once per set.
        if (preferencias.getBoolean("atualizarNomeAtivo")) {
            preferencias.putBoolean("atualizarNomeAtivo", false);
            getActivity();
        }
        System.out.println("On resume: fragment minha carteira");
    }

    @Override
    public final void onDetailsLoaded(List<DetalhesCotacao> list) {}

    @Override
    public final void onHistoryLoaded(List<Cotacoes> list) {}

    /**
     * Sends every asset of the selected portfolio to the loader, ignoring the type filter. A
     * missing asset code is derived from the name. The loader reports back through
     * onFavoritesLoaded.
     */
    public final void buscarCotacoes() {
        MenuInferiorActivity.logMenuEvent(15, "buscar cotacoes carteira");
        favoritos.clear();
        for (Carteira carteira : app.orm.DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?",
                carteiraSelecionada.getCodigo())) {
            Favoritos favorito = new Favoritos();
            favorito.setCodigoAtivo(carteira.getCodigoAtivo() == null ? NetworkUtils.getCodigoAtivo(carteira.getNome())
                    : carteira.getCodigoAtivo());
            favorito.setNome(carteira.getNome());
            favoritos.add(favorito);
        }
        carteiraLoader.refreshFavorites(this, favoritos);
    }
}
