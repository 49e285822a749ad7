/*
 * Shows a fixed set of 24 futures quotes in a searchable list. onCreateView wires the views, turns
 * the symbol and name pairs into Item objects in commodityItems, attaches an adapter over two
 * empty lists and starts loadThread. That thread calls loadCommodityQuotes, which picks a source
 * from the "servidor" preference, turns each JSON entry into an ItemMostrar and stores the list in
 * resultItems. It then posts UiFollowUpTask to the UI thread, unless the activity is gone or
 * finishing. prefs and commodityItems must be set before the thread starts, because the load reads
 * both.
 */
package app.quotes;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasks.UiFollowUpTask;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Commodity;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.clicklisteners.RefreshCallback;
import app.listener.MultiClickListener;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;
import app.util.TextBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import androidx.core.view.ViewCompat;

/**
 * Commodities tab. The symbol list is built once per view. Quotes are fetched on
 * CommoditiesQuotesThread's thread and handed back to the UI thread at the end of
 * loadCommodityQuotes.
 */
public class CommoditiesFragment extends Fragment {
    public RecyclerView recyclerView;
	/**
	 * Symbols to request, one Item per panel entry; the "yahoo" branch also uses it to accept only
	 * response entries whose symbol it holds.
	 */
	public ArrayList commodityItems;
	public ArrayList quoteItems;
	public ArrayList adapterItems;
	/**
	 * List built by the last loadCommodityQuotes run; it keeps its previous value when "servidor"
	 * matches neither source.
	 */
	public ArrayList resultItems;
	public LinearLayout contentLayout,loadingLayout,retryLayout;
	public ItemMostrarAdapter adapter;
	public CSwipeRefreshLayout swipeRefresh;
	public TextView lastUpdateText;
	/**
	 * Worker that runs loadCommodityQuotes; created and started once per onCreateView and
	 * interrupted in onDestroy.
	 */
	public CommoditiesQuotesThread loadThread;
	public PreferenceStore prefs;
	public LinearLayout loadRetryLayout;
	public TextView retryButtonText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = 	inflater.inflate(R.layout.global_fragment_commodities, container, false);
		prefs = new PreferenceStore(getContext());
		
		// Buscas
        EditText edtBuscar = view.findViewById(R.id.edtBuscarCommodity);
        ImageView btnBuscar = view.findViewById(R.id.btnBuscarCommodity);
        recyclerView = view.findViewById(R.id.recyclerCommodities);
        lastUpdateText = view.findViewById(R.id.txtAtualizacao);
        
        loadingLayout = view.findViewById(R.id.layoutCarregando);
        contentLayout = view.findViewById(R.id.layoutConteudo);
        retryLayout = view.findViewById(R.id.layoutTentarNovamente);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        // Starts without the spinner; a pull-to-refresh goes to a RefreshCallback built with this
        // fragment and mode 9.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new RefreshCallback(this, 9));
        
 		// load container
 		loadRetryLayout = view.findViewById(R.id.layoutLoadTentarNovamente);
 		retryLayout = view.findViewById(R.id.layoutTentarNovamente);
 		retryButtonText = view.findViewById(R.id.btnTxtTentarNovamente);
 		retryButtonText.setOnClickListener(new MultiClickListener(this, 11));

        // Lista de commodities
        commodityItems = new ArrayList();
 		// Symbol and localized name pairs; only the symbols are carried on, since
 		// loadCommodityQuotes takes display names from the response.
 		ArrayList<Commodity> LPainel = new ArrayList();
		LPainel.add(new Commodity("GC=F", getContext().getString(R.string.gold)));
		LPainel.add(new Commodity("SI=F", getContext().getString(R.string.silver)));
		LPainel.add(new Commodity("PL=F", getContext().getString(R.string.platinum)));
		LPainel.add(new Commodity("HG=F", getContext().getString(R.string.copper)));
		LPainel.add(new Commodity("PA=F", getContext().getString(R.string.palladium)));
		LPainel.add(new Commodity("CL=F", getContext().getString(R.string.crude_oil)));
		LPainel.add(new Commodity("HO=F", getContext().getString(R.string.heating_oil)));
		LPainel.add(new Commodity("NG=F", getContext().getString(R.string.natural_gas)));
		LPainel.add(new Commodity("RB=F", getContext().getString(R.string.rbob_gasoline)));
		LPainel.add(new Commodity("BZ=F", getContext().getString(R.string.brent_crude_oil)));
		LPainel.add(new Commodity("ZC=F", getContext().getString(R.string.corn)));
		LPainel.add(new Commodity("ZO=F", getContext().getString(R.string.oat)));
		LPainel.add(new Commodity("KE=F", getContext().getString(R.string.wheat)));
		LPainel.add(new Commodity("ZR=F", getContext().getString(R.string.rough_rice)));
		LPainel.add(new Commodity("ZM=F", getContext().getString(R.string.soybean_meal)));
		LPainel.add(new Commodity("ZL=F", getContext().getString(R.string.soybean_oil)));
		LPainel.add(new Commodity("ZS=F", getContext().getString(R.string.soybean)));
		LPainel.add(new Commodity("GF=F", getContext().getString(R.string.feeder_cattle)));
		LPainel.add(new Commodity("HE=F", getContext().getString(R.string.lean_hogs)));
		LPainel.add(new Commodity("LE=F", getContext().getString(R.string.live_cattle)));
		LPainel.add(new Commodity("CC=F", getContext().getString(R.string.cocoa)));
		LPainel.add(new Commodity("KC=F", getContext().getString(R.string.coffee)));
		LPainel.add(new Commodity("CT=F", getContext().getString(R.string.cotton)));
		LPainel.add(new Commodity("SB=F", getContext().getString(R.string.sugar)));
		
	
		if(LPainel.size() > 0) {
			for(Commodity item : LPainel) {
				// Only the symbol is kept: it is both part of the request URL and the key for
				// matching response entries.
				Item temp = new Item(item.getCodigo());
	    		commodityItems.add(temp);
			}
		}
    	
    	// adapter
    	quoteItems = new ArrayList();
    	adapterItems = new ArrayList();
		adapter = new ItemMostrarAdapter(quoteItems, adapterItems, getActivity(), getActivity());
		edtBuscar.addTextChangedListener(new QuoteFilterWatcher(adapter));
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setFocusable(false);
		ViewCompat.setNestedScrollingEnabled(recyclerView, false);
		
		// The loading layout shows while the worker fetches; the thread starts last so every field
		// it reads is already set.
		loadingLayout.setVisibility(View.VISIBLE); 
    	loadThread = new CommoditiesQuotesThread(this);
    	loadThread.start();
        return view;
    }
	
	/**
	 * Runs on loadThread and blocks on network calls. It builds a new list, assigns resultItems
	 * and then posts UiFollowUpTask(this, 9) to the UI thread. With an unknown "servidor" value no
	 * request is made and resultItems keeps its old value; request or parse failures are printed
	 * and leave an empty or partial list.
	 */
	public final void loadCommodityQuotes() {
		ArrayList loaded = resultItems;
		if(prefs.getString("servidor").equals("yahoo")) {
			// yahoo finance api
			loaded = new ArrayList();

			// Each run builds its own client; a stalled server ends in a timeout exception that
			// the catch below handles.
			OkHttpClient client = new okhttp3.OkHttpClient.Builder()
					.connectTimeout(20, TimeUnit.SECONDS)
					.writeTimeout(20, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.build();
			
			// Symbols are joined with "%2C", the URL-encoded comma, and any "^" becomes "%5E"; no
			// separator follows the last one because index equals size there. For GC=F and SI=F
			// alone the text is "GC=F%2CSI=F".
			String acoesTemp = "";
			int index = 1;
			for(Item acao : (ArrayList<Item>)commodityItems) {
				int size = commodityItems.size();
				acoesTemp += acao.getCodigo().replace("^", "%5E");
				if(size != index) {
					acoesTemp += "%2C";
				}
				
				index++;			
			}

			try {
				String url = prefs.getString("IdsOF7DsjO9")+""+acoesTemp+"&crumb=YOUR_CRUMB";
				Request request = new Request.Builder()
						.url(url)
						.header("Cookie", "A1=d=YOUR_A1_TOKEN&S=YOUR_A1_SIGNATURE; A3=d=YOUR_A1_TOKEN&S=YOUR_A1_SIGNATURE; A1S=d=YOUR_A1_TOKEN&S=YOUR_A1_SIGNATURE&j=WORLD; PRF=t%3D%255EGSPC%26newChartbetateaser%3D0%252C1686245009126; cmp=t="+Calendar.getInstance().getTimeInMillis()+"&j=0&u=1---; gam_id=YOUR_GAM_ID; tbla_id=YOUR_TBLA_ID; B=YOUR_B_COOKIE&b=3&s=nb; GUC=YOUR_GUC_COOKIE")
						.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
						.build();
				Response responses = client.newCall(request).execute();
				
				System.out.println("endereco debug yahoo:  "+prefs.getString("IdsOF7DsjO9")+""+acoesTemp);
				String js = responses.body().string();
				// A body containing "Unauthorized" triggers one retry: the stored base with "/v7/"
				// replaced by "/v6/", the joined symbols and only the User-Agent header, with no
				// cookie or crumb. The retry's body replaces js whatever it contains.
				if(js.contains("Unauthorized")) {
					request = new Request.Builder()
                            .url(prefs.getString("IdsOF7DsjO9").replace("/v7/", "/v6/")+""+acoesTemp)
                            .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                            .build();
					responses = client.newCall(request).execute();
					js = responses.body().string();
				}
				System.out.println("response index: " + js);
				// This branch expects quoteResponse.result. A missing key throws into the catch
				// below, which leaves resultItems empty.
				JSONArray arr = new JSONObject(js).getJSONObject("quoteResponse").getJSONArray("result");  
				
				for(int i = 0; i < arr.length(); i++) {
					// An entry that fails to parse is skipped; the entries after it are still read.
					try {
					ItemMostrar item = null;
					JSONObject obj = arr.getJSONObject(i);
					Item found = null;
					// Linear search over all symbols that does not stop at a match, so the last
					// equal entry wins; a response symbol not in the list leaves found null and
					// the entry is dropped.
					for(Item vlr : (ArrayList<Item>)commodityItems) {
						if(obj.getString("symbol").equals(vlr.getCodigo())) {
							found = vlr;
						}
					}
					
					if(found != null) {
						String ctemp = obj.getString("currency");
						// Quotes in "USX" are in US cents: they are shown with the USD currency and
						// the price divided by 100, so "452.25" becomes "4.5225".
						if(ctemp.equals("USX")) {
							ctemp = "USD";
							// The cents value is rewritten in place before temp is read below, so
							// both the decimal count and the shown price use the converted text.
							obj.getJSONObject("regularMarketPrice").put("raw", new BigDecimal(obj.getJSONObject("regularMarketPrice").getString("raw")).movePointLeft(2).toPlainString());
						}
						
						item = new ItemMostrar();
						item.setCodigo(obj.getString("symbol"));
						item.setMoeda1(MoneyFormatter.findCurrency(getContext(), ctemp));
						// The name comes from the response's shortName passed through
						// translateCommodityName, not from the panel list.
						item.setNome(MoneyFormatter.translateCommodityName(getContext(),obj.getString("shortName")));
						item.setTipo(obj.getString("quoteType"));
						
						String temp = obj.getJSONObject("regularMarketPrice").getString("raw");
						// The decimal count is derived from the raw text and passed to
						// formatDecimal, whereas the other branch always passes 2.
						int qtdDecimais = MoneyFormatter.decimalPlaces(temp);
						
						// valor
						if(item.getMoeda1().getPosicaoSimbolo().equals("dir")) {
							item.setValor(MoneyFormatter.formatDecimal(new BigDecimal(obj.getJSONObject("regularMarketPrice").getString("raw")),qtdDecimais)+ " " + item.getMoeda1().getSimbolo());	
						} else {
							item.setValor(item.getMoeda1().getSimbolo()+" "+MoneyFormatter.formatDecimal(new BigDecimal(obj.getJSONObject("regularMarketPrice").getString("raw")),qtdDecimais));
						}
						
						// kpis
						item.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(obj.getJSONObject("regularMarketChangePercent").getString("raw"))));
						item.setBolsa(obj.getString("exchange"));
						
						// ultima atualização
						long timestamp = obj.getJSONObject("regularMarketTime").getLong("raw");
						long tempoUTC = obj.getLong("gmtOffSetMilliseconds");
						
						String tzid = obj.getString("exchangeTimezoneShortName");
						Calendar c = Calendar.getInstance();
						TimeZone tz = TimeZone.getDefault();
						// The device's current UTC offset is added to the epoch milliseconds and
						// the result is formatted as UTC, which prints device-local wall time: at
						// an offset of -3 hours, a quote at 14:00 UTC shows as 11:00. The offset
						// used is the one in effect now, not at the quote time.
						AbstractDateTime dateTime = new DateTime(tz.getOffset(c.getTimeInMillis()) + timestamp*1000L, DateTimeZone.UTC);
						String formatoHora = "h:mm a";
						if(DateFormat.is24HourFormat(getContext())) { // verificar qual o padrão de 24h definido pelo usuário no dispositivo
							formatoHora = "HH:mm";
						}
						// getBestDateTimePattern orders the day, month, year and time fields for
						// the default locale while keeping the 12- or 24-hour choice made above.
						String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+formatoHora);
						item.setUltimaAtualizacao(dateTime.toString(pattern));
						
						item.setPossuiDetalhes(true);
						
						loaded.add(item);	
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch(Exception e) {
				// A failed request or an unparsable body lands here with loaded still empty, so
				// resultItems becomes an empty list.
				System.out.println(TextBuilder.of("ERRO BAIXAR commodities: ").append(e.getMessage()).toString());
				e.printStackTrace();
			}
			
		} else if(prefs.getString("servidor").equals("apiInvestApp")) {
			// api do app
			loaded = new ArrayList();

			OkHttpClient client = new okhttp3.OkHttpClient.Builder()
					.connectTimeout(20, TimeUnit.SECONDS)
					.writeTimeout(20, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.build();
			
			try {
				// This source needs no symbol list: the server is asked for the commodities list,
				// and every array entry is shown without matching against commodityItems.
				String url = prefs.getString("W52ZXN0YXB")+"buscarListaCotacoes?tipo=commodities";
				Request request = new Request.Builder()
						.url(url)
						.header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
						.build();
				Response responses = client.newCall(request).execute();
				String js = responses.body().string();
				// The body must be a bare JSON array; anything else throws into the outer catch
				// and yields an empty list.
				JSONArray arr = new JSONArray(js);  
				for(int i = 0; i < arr.length(); i++) {
					// An entry that fails to parse is skipped; the entries after it are still read.
					try {
					JSONObject obj = arr.getJSONObject(i);

					ItemMostrar item = new ItemMostrar();
					item.setCodigo(obj.getString("symbol"));
					item.setBandeira(MoneyFormatter.countryFlag(obj.getString("countryCode")));
					item.setNome(obj.getString("longName"));
					item.setTipo(obj.getString("quoteType"));
					double valorTemp = 0;
					// org.json parses whole numbers as Integer or Long, so any Number is accepted.
					// A non-numeric price shows the previous close instead.
					if(obj.get("regularMarketPrice") instanceof Number) {
						valorTemp = obj.getDouble("regularMarketPrice");
					} else {
						valorTemp = obj.getDouble("regularMarketPreviousClose");
					}
					item.setMoeda1(MoneyFormatter.findCurrency(getContext(), obj.getString("currency")));
					
					// valor
					if(item.getMoeda1().getPosicaoSimbolo().equals("dir")) {
						// The price always gets 2 decimals here; new BigDecimal(double) keeps the
						// exact binary value, so the rounding to 2 places is left to
						// formatDecimal.
						item.setValor(MoneyFormatter.formatDecimal(new BigDecimal(valorTemp),2) + " " + item.getMoeda1().getSimbolo());	
					} else {
						item.setValor(item.getMoeda1().getSimbolo()+" "+MoneyFormatter.formatDecimal(new BigDecimal(valorTemp),2));
					}
					
					// kpis
					if(obj.get("regularMarketChangePercent") instanceof Number) {
						// A change percent that is not a number is shown as an empty string.
						item.setVariacao(MoneyFormatter.formatSignedPercent(new BigDecimal(obj.getDouble("regularMarketChangePercent"))));

					} else {
						item.setVariacao("");
					}
				
					item.setBolsa(obj.getString("exchange"));
					// A string time gives an empty update text; otherwise it is read as epoch
					// seconds and shifted to device-local time as in the other branch.
					if(obj.get("regularMarketTime") instanceof String) {
						item.setUltimaAtualizacao("");
					} else {
						long timestamp = obj.getLong("regularMarketTime");
						Calendar c = Calendar.getInstance();
						TimeZone tz = TimeZone.getDefault();
						AbstractDateTime dateTime = new DateTime(timestamp*1000L + tz.getOffset(c.getTimeInMillis()), DateTimeZone.UTC);
						String formatoHora = "h:mm a";
						if(DateFormat.is24HourFormat(getContext())) { // verificar qual o padrão de 24h definido pelo usuário no dispositivo
							formatoHora = "HH:mm";
						}
						String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy "+formatoHora);
						item.setUltimaAtualizacao(dateTime.toString(pattern));
					}
					
					item.setPossuiDetalhes(true);
					loaded.add(item);	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
							
					
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		
		// Assigned on the worker thread just before the follow-up is posted, so the posted task
		// runs after this list is in place.
		resultItems = loaded;
		Activity activity = getActivity();
		// No follow-up is posted when the fragment is detached (getActivity() is null) or the
		// activity is finishing; the results then stay only in resultItems.
		if(activity != null) {
			if(!activity.isFinishing()) {
				activity.runOnUiThread(  new UiFollowUpTask(this, 9) );
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		// loadThread is null only if onCreateView never ran; interrupt only signals the worker,
		// and if it still finishes, the activity checks at the end of loadCommodityQuotes decide
		// whether the follow-up is posted.
		if(loadThread != null) {
			loadThread.interrupt();
		}
	}
}
