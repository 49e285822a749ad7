/*
 * Asset search screen: it shows a country-specific list of popular stocks until the user types.
 * After typing stops for one second, it runs a search on a background thread against one of two
 * servers, chosen from the "servidor" preference. The fields searchTimer and buscarAtivoTask hold
 * the pending debounce and the current search, so new input and onDestroy can cancel them. results
 * is the list the search adapter displays. An ad banner is loaded through AdLayoutListener after
 * the first layout, and onResult turns a ResultadoBusca into an ItemMostrar and opens
 * DetalhesActivity for it.
 */
package app.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import app.clicklisteners.ApiClient;
import app.clicklisteners.RefreshCallback;
import app.listener.ActionClickListener;
import app.money.MoneyFormatter;
import app.money.SearchResultCallback;
import app.util.CountryUtils;
import app.util.PreferenceStore;

/**
 * Passed as the third argument to both BuscaPresenter instances, alongside the fragment's
 * activity.
 */
public class SearchFragment extends Fragment implements SearchResultCallback {
	public EditText edtBuscarAtivo;
	public RecyclerView recycler;
	public RecyclerView recyclerPopulares;
	/**
	 * adapter shows the search results and adapterPopulares shows the fixed popular list; the last
	 * constructor argument is false and true respectively.
	 */
	public BuscaPresenter adapter;
	public BuscaPresenter adapterPopulares;
	/**
	 * Loading, empty-input and no-results states; each visibility switch in this class shows one
	 * of them and hides the search list.
	 */
	public LinearLayout carregandoLayout;
	public LinearLayout vazioLayout;
	public LinearLayout semResultadosLayout;

	public PreferenceStore prefs;

	/**
	 * The same list instance is bound to adapter and is cleared and refilled by each search, so
	 * replacing it would detach it from the adapter.
	 */
	public ArrayList results;
	/**
	 * Stays false, the Yahoo path, unless the "servidor" preference equals "apiInvestApp".
	 */
	public boolean investApiServer = false;

	/**
	 * The latest search client, assigned on the Timer's thread and cancelled from the UI thread on
	 * new input or destroy.
	 */
	public ApiClient buscarAtivoTask;
	/**
	 * Mirrors the text watcher's current Timer so onDestroy can cancel a search that has not
	 * started yet.
	 */
	private Timer searchTimer;

	public LinearLayout adViewLayout;
	public ProgressBar loadingAd;
	/**
	 * Pixel width written by AdLayoutListener; being static, it is shared by every instance of
	 * this fragment.
	 */
	public static int adWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.global_fragment_buscar_ativos, container, false);

		Context context = getContext();
		prefs = new PreferenceStore(context);

		adViewLayout = view.findViewById(R.id.adView);
		loadingAd = view.findViewById(R.id.loadingAd);

		ViewTreeObserver vto = adViewLayout.getViewTreeObserver();
		// Registered before the view is measured; the callback fires after the first layout pass,
		// when the container's width is known.
		vto.addOnGlobalLayoutListener(new AdLayoutListener(this));

		edtBuscarAtivo = view.findViewById(R.id.edtBuscarAtivo);
		ImageView btnBuscarAtivo = view.findViewById(R.id.btnBuscarAtivo);

		recycler = view.findViewById(R.id.recyclerAtivos);
		recyclerPopulares = view.findViewById(R.id.recyclerPopular);

		// Must exist before adapter is built below, since that adapter wraps this very list.
		results = new ArrayList();
		ArrayList<ResultadoBusca> popularStocks = new ArrayList<>();

		// The first matching country wins; any country not listed falls through to the United
		// States list at the end.
		if (CountryUtils.isCountry("CAN")) {
			popularStocks.add(new ResultadoBusca("BBD-B.TO", "BOMBARDIER INC., CL. B, SV", "Bombardier Inc.", "TOR", "EQUITY"));
			popularStocks.add(new ResultadoBusca("AGRA.CN", "AgraFlora", "AgraFlora Organics International Inc.", "CNQ", "EQUITY"));
			popularStocks.add(new ResultadoBusca("SU.TO", "SUNCOR ENERGY INC.", "Suncor Energy Inc.", "TOR", "EQUITY"));

		} else if (CountryUtils.isCountry("MEX")) {
			popularStocks.add(new ResultadoBusca("AMXL.MX", "AMERICA MOVIL SAB DE CV", "América Móvil, S.A.B. de C.V.", "MEX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("GMEXICOB.MX", "GRUPO MEXICO SAB DE CV", "Grupo México, S.A.B. de C.V.", "MEX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("WALMEX.MX", "WAL-MART DE MEXICO SAB DE CV", "Wal-Mart de México, S.A.B. de C.V.", "MEX", "EQUITY"));

		} else if (CountryUtils.isCountry("BRA")) {
			popularStocks.add(new ResultadoBusca("OIBR3.SA", "OI ON N1", "Oi S.A.", "SAO", "EQUITY"));
			popularStocks.add(new ResultadoBusca("PETR4.SA", "PETROBRAS PN N2", "Petróleo Brasileiro S.A. - Petrobras", "SAO", "EQUITY"));
			popularStocks.add(new ResultadoBusca("B3SA3.SA", "B3 ON NM", "B3 S.A. - Brasil, Bolsa, Balcão", "SAO", "EQUITY"));
			popularStocks.add(new ResultadoBusca("VIIA3.SA", "VIAVAREJO ON NM", "Via Varejo S.A.", "SAO", "EQUITY"));

		} else if (CountryUtils.isCountry("DEU")) {
			popularStocks.add(new ResultadoBusca("DBK.DE", "DEUTSCHE BANK AG", "Deutsche Bank Aktiengesellschaft", "GER", "EQUITY"));
			popularStocks.add(new ResultadoBusca("DTE.DE", "DEUTSCHE TELEKOM AG", "Deutsche Telekom AG", "GER", "EQUITY"));
			popularStocks.add(new ResultadoBusca("ENR.DE", "SIEMENS ENERGY AG NA O.N.", "Siemens Energy AG", "GER", "EQUITY"));

		} else if (CountryUtils.isCountry("GBR")) {
			popularStocks.add(new ResultadoBusca("VOD.L", "VODAFONE GROUP PLC ORD USD0.20", "Vodafone Group Plc", "LSE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("BP.L", "BP PLC $0.25", "BP p.l.c.", "LSE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("LLOY.L", "LLOYDS BANKING GROUP PLC ORD 10", "Lloyds Banking Group plc", "LSE", "EQUITY"));

		} else if (CountryUtils.isCountry("FRA")) {
			popularStocks.add(new ResultadoBusca("MC.PA", "LVMH", "LVMH Moët Hennessy - Louis Vuitton, Société Européenne", "PAR", "EQUITY"));
			popularStocks.add(new ResultadoBusca("OR.PA", "L'OREAL", "L'Oréal S.A.", "PAR", "EQUITY"));
			popularStocks.add(new ResultadoBusca("SAN.PA", "SANOFI", "Sanofi", "PAR", "EQUITY"));

		} else if (CountryUtils.isCountry("ESP")) {
			popularStocks.add(new ResultadoBusca("SAN.MC", "BANCO SANTANDER S.A.", "Banco Santander, S.A.", "MCE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("TEF.MC", "TELEFONICA,S.A.", "Telefónica, S.A.", "MCE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("BBVA.MC", "BANCO BILBAO VIZCAYA ARGENTARIA", "Banco Bilbao Vizcaya Argentaria, S.A.", "MCE", "EQUITY"));

		} else if (CountryUtils.isCountry("ITA")) {
			popularStocks.add(new ResultadoBusca("ENI.MI", "ENI", "Eni S.p.A.", "MIL", "EQUITY"));
			popularStocks.add(new ResultadoBusca("G.MI", "GENERALI ASS", "Assicurazioni Generali S.p.A.", "MIL", "EQUITY"));
			popularStocks.add(new ResultadoBusca("UCG.MI", "UNICREDIT", "UniCredit S.p.A.", "MIL", "EQUITY"));

		} else if (CountryUtils.isCountry("PRT")) {
			popularStocks.add(new ResultadoBusca("EDP.LS", "EDP", "EDP - Energias de Portugal, S.A.", "LIS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("EDPR.LS", "EDP RENOVAVEIS", "EDP Renováveis, S.A.", "LIS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("JMT.LS", "J.MARTINS,SGPS", "Jerónimo Martins, SGPS, S.A.", "LIS", "EQUITY"));

		} else if (CountryUtils.isCountry("RUS")) {
			popularStocks.add(new ResultadoBusca("VTBR.ME", "VTB BANK PJSC", "VTB Bank (public joint-stock company)", "MCX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("SNGSP.ME", "SURGUTNEFTEGAS PJS", "Surgutneftegas Public Joint Stock Company", "MCX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("GAZP.ME", "GAZPROM PJSC", "Public Joint Stock Company Gazprom", "MCX", "EQUITY"));

		} else if (CountryUtils.isCountry("IND")) {
			popularStocks.add(new ResultadoBusca("TATAMOTORS.NS", "TATA MOTORS LTD.", "Tata Motors Limited", "NSI", "EQUITY"));
			popularStocks.add(new ResultadoBusca("YESBANK.NS", "YES BANK", "Yes Bank Limited", "NSI", "EQUITY"));
			popularStocks.add(new ResultadoBusca("IDEA.NS", "VODAFONE IDEA LTD", "Vodafone Idea Limited", "NSI", "EQUITY"));

		} else if (CountryUtils.isCountry("ARG")) {
			popularStocks.add(new ResultadoBusca("ALUA.BA", "ALUAR ALUMINIO ARG", "Aluar Aluminio Argentino S.A.I.C.", "BUE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("GGAL.BA", "GPO FIN GALICIA", "Grupo Financiero Galicia S.A.", "BUE", "EQUITY"));
			popularStocks.add(new ResultadoBusca("TECO2.BA", "TELEC ARGENTINA SA", "Telecom Argentina S.A.", "BUE", "EQUITY"));

		} else if (CountryUtils.isCountry("CHL")) {
			popularStocks.add(new ResultadoBusca("VAPORES.SN", "SUDAMERICANA VAPOR", "Compañía Sud Americana de Vapores S.A.", "SGO", "EQUITY"));
			popularStocks.add(new ResultadoBusca("ITAUCORP.SN", "ITAU CORPBANCA", "Itaú Corpbanca", "SGO", "EQUITY"));
			popularStocks.add(new ResultadoBusca("CHILE.SN", "BANCO DE CHILE", "Banco de Chile", "SGO", "EQUITY"));

		} else if (CountryUtils.isCountry("THA")) {
			popularStocks.add(new ResultadoBusca("PTT.BK", "PTT PUBLIC COMPANY LIMITED", "PTT Public Company Limited", "SET", "EQUITY"));
			popularStocks.add(new ResultadoBusca("AOT.BK", "AIRPORTS OF THAILAND PUBLIC COM", "Airports of Thailand Public Company Limited", "SET", "EQUITY"));
			popularStocks.add(new ResultadoBusca("ADVANC.BK", "ADVANCED INFO SERVICE PUBLIC CO", "Advanced Info Service Public Company Limited", "SET", "EQUITY"));

		} else if (CountryUtils.isCountry("IDN")) {
			popularStocks.add(new ResultadoBusca("BBRI.JK", "Bank Rakyat Indonesia (Persero)", "PT Bank Rakyat Indonesia (Persero) Tbk", "JKT", "EQUITY"));
			popularStocks.add(new ResultadoBusca("BBCA.JK", "Bank Central Asia Tbk.", "PT Bank Central Asia Tbk", "JKT", "EQUITY"));
			popularStocks.add(new ResultadoBusca("TLKM.JK", "Telkom Indonesia (Persero) Tbk.", "Perusahaan Perseroan (Persero) PT Telekomunikasi Indonesia Tbk", "JKT", "EQUITY"));

		} else if (CountryUtils.isCountry("ZAF")) {
			popularStocks.add(new ResultadoBusca("FSR.JO", "Firstrand Ltd", "FirstRand Limited", "JNB", "EQUITY"));
			popularStocks.add(new ResultadoBusca("AMS.JO", "Anglo American Plat Ltd", "Anglo American Platinum Limited", "JNB", "EQUITY"));
			popularStocks.add(new ResultadoBusca("ABSP.JO", "ABSA Bank Ltd Pref", "Absa Bank Limited", "JNB", "EQUITY"));

		} else if (CountryUtils.isCountry("SAU")) {
			popularStocks.add(new ResultadoBusca("7020.SR", "Etihad Etisalat Co.", "Etihad Etisalat Company", "SAU", "EQUITY"));
			popularStocks.add(new ResultadoBusca("7010.SR", "Saudi Telecom Co.", "Saudi Telecom Company", "SAU", "EQUITY"));
			popularStocks.add(new ResultadoBusca("2222.SR", "Saudi Arabian Oil Co.", "Saudi Arabian Oil Company", "SAU", "EQUITY"));

		} else if (CountryUtils.isCountry("MYS")) {
			popularStocks.add(new ResultadoBusca("1155.KL", "MAYBANK", "MAYBANK", "KLS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("TNABY", "TENAGA NASIONAL BERHAD", "Tenaga Nasional Berhad", "PNK", "EQUITY"));
			popularStocks.add(new ResultadoBusca("PBLOF", "PUBLIC BANK BERHAD", "Public Bank Berhad", "PNK", "EQUITY"));

		} else if (CountryUtils.isCountry("AUS")) {
			popularStocks.add(new ResultadoBusca("WES.AX", "WESFARMER FPO", "Wesfarmers Limited", "ASX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("BHP.AX", "BHP GROUP FPO", "BHP Group", "ASX", "EQUITY"));
			popularStocks.add(new ResultadoBusca("CBA.AX", "CWLTH BANK FPO", "Commonwealth Bank of Australia", "ASX", "EQUITY"));

		} else {
			// Default list of four entries, each with the same five-string layout as the country
			// lists.
			popularStocks.add(new ResultadoBusca("AAPL", "Apple Inc.", "Apple Inc.","NMS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("MSFT", "Microsoft Corporation", "Microsoft Corporation","NMS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("AMZN", "Amazon.com, Inc.", "Amazon.com, Inc.","NMS", "EQUITY"));
			popularStocks.add(new ResultadoBusca("TSLA", "Tesla, Inc.", "Tesla, Inc.","NMS", "EQUITY"));
		}

		adapterPopulares = new BuscaPresenter(popularStocks, getActivity(), this, true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		recyclerPopulares.setLayoutManager(layoutManager);
		recyclerPopulares.setAdapter(adapterPopulares);
		recyclerPopulares.setFocusable(false);

		carregandoLayout = view.findViewById(R.id.layoutCarregando);
		vazioLayout = view.findViewById(R.id.layoutVazio);
		semResultadosLayout = view.findViewById(R.id.layoutSemResultados);

		// Initial state: the empty-input layout and the popular list are visible, while search
		// results and loading are hidden.
		recycler.setVisibility(View.GONE);
		carregandoLayout.setVisibility(View.GONE);
		vazioLayout.setVisibility(View.VISIBLE);
		semResultadosLayout.setVisibility(View.GONE);

		adapter = new BuscaPresenter(results, getActivity(), this, false);
		RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		recycler.setLayoutManager(layoutManager2);
		recycler.setAdapter(adapter);
		recycler.setFocusable(false);
		ViewCompat.setNestedScrollingEnabled(recycler, false);
		// Any value other than these two strings leaves investApiServer at its false default.
		if (prefs.getString("servidor").equals("yahoo")) {
			investApiServer = false;
		} else if (prefs.getString("servidor").equals("apiInvestApp")) {
			investApiServer = true;
		}

		btnBuscarAtivo.setOnClickListener(new ActionClickListener(this, 9));
		edtBuscarAtivo.addTextChangedListener(new TextWatcher() {
			// The first Timer is also stored in searchTimer, so onDestroy can cancel it even if
			// the user never types.
			private Timer timer = searchTimer = new Timer();

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//do nothing!
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// A cancelled java.util.Timer cannot schedule again, so each change discards the
				// old Timer with its pending search and creates a fresh one.
				timer.cancel();
				this.timer = searchTimer = new Timer();
				// The search still loading is for the old text, so its answer is dropped too.
				if (buscarAtivoTask != null)
					buscarAtivoTask.cancel();
				// Clearing the text restores the popular list and schedules no search.
				if (s.toString().equals("")) {
					recycler.setVisibility(View.GONE);
					recyclerPopulares.setVisibility(View.VISIBLE);
					carregandoLayout.setVisibility(View.GONE);
					vazioLayout.setVisibility(View.VISIBLE);
					semResultadosLayout.setVisibility(View.GONE);
				} else {
					recycler.setVisibility(View.GONE); //necessario usar loading enquanto busca
					recyclerPopulares.setVisibility(View.GONE);
					carregandoLayout.setVisibility(View.VISIBLE);
					vazioLayout.setVisibility(View.GONE);
					semResultadosLayout.setVisibility(View.GONE);
					// debounce: search one second after the last change
					timer.schedule(new TimerTask() {

						// Runs on the Timer's own thread. Typing "p", "pe", "pet" within a second
						// cancels the first two schedules, so only "pet" is searched, 1000 ms
						// after the last key.
						@Override
						public void run() {
							// Old results are removed before the new search fills the shared list.
							results.clear();
							buscarAtivoTask = null;
							if (investApiServer) {
								// Accents are removed before querying, so "Petróleo" is sent as
								// "Petroleo".
								buscarAtivoTask = searchInvestApi(getContext(), stripAccents(s.toString()));
							} else {
								buscarAtivoTask = searchYahoo(getContext(), stripAccents(s.toString()));
							}

							// The callback receives the fragment, whose lists the results fill.
							buscarAtivoTask.setCallback(new RefreshCallback(SearchFragment.this, 7));
						}
					}, 1000);
				}
			}
		});

		return view;
	}

	/**
	 * Returns the client at once. An empty query resolves it right away with an empty list;
	 * otherwise QuoteFetchTask runs on a new thread with the preferences, query, list and client.
	 * The caller attaches its callback only after this returns.
	 */
	public static ApiClient searchInvestApi(Context context, String strbusca) {
		PreferenceStore prefs = new PreferenceStore(context);
		ArrayList ativos = new ArrayList();
		ApiClient buscarAtivoTask = new ApiClient();

		if (strbusca.equals("")) {
			buscarAtivoTask.resolve(ativos);
		} else {
			new Thread(
					new QuoteFetchTask(
							prefs,
							strbusca,
							ativos,
							buscarAtivoTask)).start();
		}
		return buscarAtivoTask;
	}

	/**
	 * Same contract as searchInvestApi, but it uses YahooSearchTask with 0 as its last argument.
	 * Returns null if anything before the return throws.
	 */
	public static ApiClient searchYahoo(Context context, String strbusca) {
		try {
			PreferenceStore prefs = new PreferenceStore(context);
			ArrayList ativos = new ArrayList();
			ApiClient buscarAtivoTask = new ApiClient();

			if (strbusca.equals("")) {
				buscarAtivoTask.resolve(ativos);
			} else {
				new Thread(
						new YahooSearchTask(
								prefs,
								strbusca,
								ativos,
								buscarAtivoTask,
								0)).start();
			}
			return buscarAtivoTask;
		} catch (Exception ignore) {
			return null;
		}
	}

	/**
	 * NFD splits a letter like "é" into "e" plus a combining accent, and the regex removes the
	 * combining marks, so "São Paulo" becomes "Sao Paulo". Letters with no decomposition, such as
	 * "ø", are kept.
	 */
	public static String stripAccents(String input) {
		return Normalizer.normalize(input, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (buscarAtivoTask != null) {
			buscarAtivoTask.cancel();
		}
		if (searchTimer != null)
			searchTimer.cancel();
	}

	@Override
	public void onResult(ResultadoBusca resultado) {
		ItemMostrar toShow = new ItemMostrar();
		toShow.setTipo(resultado.getTipo());
		toShow.setCodigo(resultado.getCodigo());

		// The display name depends on the type: ETF and EQUITY use the long name, CURRENCY is
		// built from the short name, and any other type uses the short name as is.
		if (resultado.getTipo().equals("ETF") ||
				resultado.getTipo().equals("EQUITY")) {
			toShow.setNome(resultado.getNomeLongo());
		} else if (resultado.getTipo().equals("CURRENCY")) {
			// The short name is read as two three-letter codes at positions 0-2 and 4-6: "USD/BRL"
			// gives "USD" and "BRL". This needs at least seven characters, and each code is looked
			// up for its currency name.
			toShow.setNome(MoneyFormatter.findCurrency(getContext(), resultado.getNomeCurto().substring(0, 3)).getNome() + "/" + MoneyFormatter.findCurrency(getContext(), resultado.getNomeCurto().substring(4, 7)).getNome());
			toShow.setMoeda1(MoneyFormatter.findCurrency(getContext(), resultado.getNomeCurto().substring(0, 3)));
			toShow.setMoeda2(MoneyFormatter.findCurrency(getContext(), resultado.getNomeCurto().substring(4, 7)));
		} else {
			toShow.setNome(resultado.getNomeCurto());
		}

		// Every item opened from search is marked as having details.
		toShow.setPossuiDetalhes(true);
		Intent telaDetalhes = new Intent(getContext(), DetalhesActivity.class);
		telaDetalhes.putExtra("itemMostrar", toShow);
		// The screen is started only while an activity is attached and not finishing, since a
		// result can arrive after the user has left.
		if (getActivity() != null && !getActivity().isFinishing()) {
			getActivity().startActivity(telaDetalhes);
		}
		if (getActivity() != null && !getActivity().isFinishing()) {
			BottomNavigationView bottomNav = GlobalMainActivity.bottomNavigation;
		}
	}
}
