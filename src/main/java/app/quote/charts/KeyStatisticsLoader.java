/*
 * Runs on its own thread to fetch a key-statistics HTML page for the fragment's instrument. It
 * reads 57 labelled cells through StatisticsFragment.extractCell and groups them into nine named
 * ConjuntoDados sections in a fixed order. When the helper's "servidor" setting equals
 * "apiInvestApp", a failed request or ten or more missing values hands the work to a new
 * FundamentalsLoader stored in fragment.thread, and this thread posts nothing. Otherwise the
 * collected sections go to the UI thread through UiUpdateTask with code 6, provided the activity
 * is still alive.
 */
package app.quote.charts;

import android.app.Activity;

import com.quatetia.appinvest.AppGlobal.Entidades.ConjuntoDados;
import com.quatetia.appinvest.AppGlobal.Entidades.Dado;
import com.quatetia.appinvest.R;

import app.invest.ui.UiUpdateTask;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.ArrayList;

public final class KeyStatisticsLoader extends Thread 
{
    /**
     * Supplies the helper settings, the instrument code, localized strings and the thread slot
     * that a fallback loader replaces.
     */
    public final StatisticsFragment fragment;
    public static final int ZERO = 0;
    
    /**
     * Only stores the fragment; nothing is fetched until start() runs run() on the new thread.
     */
    public KeyStatisticsLoader(StatisticsFragment fragment){
        
        this.fragment = fragment;
    }
    
    @Override
    public void run(){
        
        // Sections are created before the try, so an exception leaves listConjuntos holding only
        // the sections already appended when it was thrown.
        ConjuntoDados valuation = new ConjuntoDados();
        ConjuntoDados profitability = new ConjuntoDados();
        ConjuntoDados managementE = new ConjuntoDados();
        ConjuntoDados incomeS = new ConjuntoDados();
        ConjuntoDados balanceS = new ConjuntoDados();
        ConjuntoDados cashflow = new ConjuntoDados();
        ConjuntoDados historic = new ConjuntoDados();
        ConjuntoDados share = new ConjuntoDados();
        ConjuntoDados dividends = new ConjuntoDados();
        // Sections are appended in the order they are built below, and this list is exactly what
        // is handed to UiUpdateTask at the end.
        ArrayList<ConjuntoDados> listConjuntos = new ArrayList<>();

        try 
        {   
            // The base address is read from the helper under a fixed key and the instrument code
            // is appended with "/key-statistics". Each "^" becomes "%5E" so index symbols stay
            // valid in the URL path, for example "^ABC" becomes "%5EABC".
            Connection request = Jsoup.connect(fragment.helper.getString("Jd80dsaf2fs") + this.fragment.item.getCodigo().replace("^", "%5E") + "/key-statistics");       
            // A fixed desktop-browser user-agent string is sent in place of Jsoup's default one.
            request.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.55 Safari/537.36"); 
            // 20000 ms is a 20 s timeout. get() blocks this thread, never the UI thread.
            request.timeout(20000);
            // get() throws on connection failure, timeout or an HTTP error status, so control
            // jumps to the catch and none of the sections below are built.
            Document document = request.get();
            
            /* DADOS DE AVALIAÇÃO DA EMPRESA */
            valuation.setNome(fragment.getString(R.string.valuation_measures));
            // Each row pairs a localized label with the cell text that extractCell finds for the
            // English literal. That literal is the lookup key, so editing it changes which cell is
            // read. The third argument is an optional period note, or null when the row has none.
            valuation.add(new Dado(fragment.getString(R.string.market_cap_intraday), StatisticsFragment.extractCell(fragment, document, "Market Cap (intraday)"), null));
            valuation.add(new Dado(fragment.getString(R.string.enterprise_value), StatisticsFragment.extractCell(fragment, document, "Enterprise Value"), null));
            valuation.add(new Dado(fragment.getString(R.string.trailing_pe), StatisticsFragment.extractCell(fragment, document, "Trailing P/E"), null));
            valuation.add(new Dado(fragment.getString(R.string.forward_pe), StatisticsFragment.extractCell(fragment, document, "Forward P/E"), null));
            valuation.add(new Dado(fragment.getString(R.string.peg_ratio), StatisticsFragment.extractCell(fragment, document, "PEG Ratio"), null));
            // Here the period note is the localized "trailing twelve months" text, shown alongside
            // the value rather than being part of it.
            valuation.add(new Dado(fragment.getString(R.string.price_sales_ttm), StatisticsFragment.extractCell(fragment, document, "Price/Sales"), fragment.getString(R.string.trailing_twelve_months)));
            valuation.add(new Dado(fragment.getString(R.string.price_book), StatisticsFragment.extractCell(fragment, document, "Price/Book"), fragment.getString(R.string.most_recent_quarter)));
            valuation.add(new Dado(fragment.getString(R.string.enterprise_value_revenue), StatisticsFragment.extractCell(fragment, document, "Enterprise Value/Revenue"), null));
            valuation.add(new Dado(fragment.getString(R.string.enterprise_value_ebtida), StatisticsFragment.extractCell(fragment, document, "Enterprise Value/EBITDA"), null));
            listConjuntos.add(valuation);
            
            /* LUCRATIVIDADE */
            profitability.setNome(fragment.getString(R.string.profitability));
            // Profitability holds only two rows, and only the second carries a period note.
            profitability.add(new Dado(fragment.getString(R.string.profit_margin), StatisticsFragment.extractCell(fragment, document, "Profit Margin"), null));
            profitability.add(new Dado(fragment.getString(R.string.operating_margin), StatisticsFragment.extractCell(fragment, document, "Operating Margin"), fragment.getString(R.string.trailing_twelve_months)));
            listConjuntos.add(profitability);
            
            /* EFETIVIDADE DA GESTÃO */
            managementE.setNome(fragment.getString(R.string.management_effectiveness));
            // Both management-effectiveness rows carry the trailing-twelve-months note.
            managementE.add(new Dado(fragment.getString(R.string.return_on_assets), StatisticsFragment.extractCell(fragment, document, "Return on Assets"), fragment.getString(R.string.trailing_twelve_months)));
            managementE.add(new Dado(fragment.getString(R.string.return_on_equity), StatisticsFragment.extractCell(fragment, document, "Return on Equity"), fragment.getString(R.string.trailing_twelve_months)));
            listConjuntos.add(managementE);
            
            /* DRE - balanço de lucros e perdas */
            incomeS.setNome(fragment.getString(R.string.income_statement));
            // Income-statement rows mix trailing-twelve-months and year-over-year notes; only
            // EBITDA has none.
            incomeS.add(new Dado(fragment.getString(R.string.revenue), StatisticsFragment.extractCell(fragment, document, "Revenue"), fragment.getString(R.string.trailing_twelve_months)));
            incomeS.add(new Dado(fragment.getString(R.string.revenue_per_share), StatisticsFragment.extractCell(fragment, document, "Revenue Per Share"), fragment.getString(R.string.trailing_twelve_months)));
            incomeS.add(new Dado(fragment.getString(R.string.quarterly_revenue_growth), StatisticsFragment.extractCell(fragment, document, "Quarterly Revenue Growth"), fragment.getString(R.string.year_over_year)));
            incomeS.add(new Dado(fragment.getString(R.string.gross_profit), StatisticsFragment.extractCell(fragment, document, "Gross Profit"), fragment.getString(R.string.trailing_twelve_months)));
            incomeS.add(new Dado(fragment.getString(R.string.ebitda), StatisticsFragment.extractCell(fragment, document, "EBITDA"), null));
            incomeS.add(new Dado(fragment.getString(R.string.net_income), StatisticsFragment.extractCell(fragment, document, "Net Income Avi to Common"), fragment.getString(R.string.trailing_twelve_months)));
            incomeS.add(new Dado(fragment.getString(R.string.diluted_eps), StatisticsFragment.extractCell(fragment, document, "Diluted EPS"), fragment.getString(R.string.trailing_twelve_months)));
            incomeS.add(new Dado(fragment.getString(R.string.quarterly_earning), StatisticsFragment.extractCell(fragment, document, "Quarterly Earnings Growth"), fragment.getString(R.string.year_over_year)));
            listConjuntos.add(incomeS);
            
            /* BALANÇO FINANCEIRO - BALANCE SHEET */
            balanceS.setNome(fragment.getString(R.string.balance_sheet));
            // Every balance-sheet row carries the most-recent-quarter note.
            balanceS.add(new Dado(fragment.getString(R.string.total_cash), StatisticsFragment.extractCell(fragment, document, "Total Cash"), fragment.getString(R.string.most_recent_quarter)));
            balanceS.add(new Dado(fragment.getString(R.string.total_cash_per_share), StatisticsFragment.extractCell(fragment, document, "Total Cash Per Share"), fragment.getString(R.string.most_recent_quarter)));
            balanceS.add(new Dado(fragment.getString(R.string.total_debt), StatisticsFragment.extractCell(fragment, document, "Total Debt"), fragment.getString(R.string.most_recent_quarter)));
            balanceS.add(new Dado(fragment.getString(R.string.total_debt_equity), StatisticsFragment.extractCell(fragment, document, "Total Debt/Equity"), fragment.getString(R.string.most_recent_quarter)));
            balanceS.add(new Dado(fragment.getString(R.string.current_ratio), StatisticsFragment.extractCell(fragment, document, "Current Ratio"), fragment.getString(R.string.most_recent_quarter)));
            balanceS.add(new Dado(fragment.getString(R.string.book_value_per_share), StatisticsFragment.extractCell(fragment, document, "Book Value Per Share"), fragment.getString(R.string.most_recent_quarter)));
            listConjuntos.add(balanceS);
            
            /* Demonstrativo do fluxo de caixa */
            cashflow.setNome(fragment.getString(R.string.cash_flow_statement));
            // Both cash-flow rows carry the trailing-twelve-months note.
            cashflow.add(new Dado(fragment.getString(R.string.operating_cash_flow), StatisticsFragment.extractCell(fragment, document, "Operating Cash Flow"), fragment.getString(R.string.trailing_twelve_months)));
            cashflow.add(new Dado(fragment.getString(R.string.levered_free_cash), StatisticsFragment.extractCell(fragment, document, "Levered Free Cash Flow"), fragment.getString(R.string.trailing_twelve_months)));
            listConjuntos.add(cashflow);
            
            /* Stock Price History */
            historic.setNome(fragment.getString(R.string.stock_price_history));
            // None of the seven price-history rows or the rows after them carry a period note.
            historic.add(new Dado(fragment.getString(R.string.beta_5y_monthly), StatisticsFragment.extractCell(fragment, document, "Beta (5Y Monthly)"), null));
            historic.add(new Dado(fragment.getString(R.string.week_52), StatisticsFragment.extractCell(fragment, document, "52-Week Change"), null));
            historic.add(new Dado(fragment.getString(R.string.sp500_52week), StatisticsFragment.extractCell(fragment, document, "S&P500 52-Week Change"), null));
            historic.add(new Dado(fragment.getString(R.string.week_high_52), StatisticsFragment.extractCell(fragment, document, "52 Week High"), null));
            historic.add(new Dado(fragment.getString(R.string.week_low_52), StatisticsFragment.extractCell(fragment, document, "52 Week Low"), null));
            historic.add(new Dado(fragment.getString(R.string.moving_average_50day), StatisticsFragment.extractCell(fragment, document, "50-Day Moving Average"), null));
            historic.add(new Dado(fragment.getString(R.string.moving_average_200day), StatisticsFragment.extractCell(fragment, document, "200-Day Moving Average"), null));
            listConjuntos.add(historic);
            
            /* Share statistics */
            share.setNome(fragment.getString(R.string.share_statistics));
            // Share statistics form the largest section, with eleven rows.
            share.add(new Dado(fragment.getString(R.string.avg_vol_3months), StatisticsFragment.extractCell(fragment, document, "Avg Vol (3 month)"), null));
            share.add(new Dado(fragment.getString(R.string.avg_vol_10day), StatisticsFragment.extractCell(fragment, document, "Avg Vol (10 day)"), null));
            share.add(new Dado(fragment.getString(R.string.shares_outstanding), StatisticsFragment.extractCell(fragment, document, "Shares Outstanding"), null));
            share.add(new Dado(fragment.getString(R.string.floatString), StatisticsFragment.extractCell(fragment, document, "Float"), null));
            share.add(new Dado(fragment.getString(R.string.held_by_insiders), StatisticsFragment.extractCell(fragment, document, "% Held by Insiders"), null));
            share.add(new Dado(fragment.getString(R.string.held_by_institutions), StatisticsFragment.extractCell(fragment, document, "% Held by Institutions"), null));
            share.add(new Dado(fragment.getString(R.string.shares_short), StatisticsFragment.extractCell(fragment, document, "Shares Short"), null));
            share.add(new Dado(fragment.getString(R.string.short_ratio), StatisticsFragment.extractCell(fragment, document, "Short Ratio"), null));
            share.add(new Dado(fragment.getString(R.string.short_float), StatisticsFragment.extractCell(fragment, document, "Short % of Float"), null));
            share.add(new Dado(fragment.getString(R.string.short_outstanding), StatisticsFragment.extractCell(fragment, document, "Short % of Shares Outstanding"), null));
            share.add(new Dado(fragment.getString(R.string.shares_short_prior), StatisticsFragment.extractCell(fragment, document, "Shares Short (prior month"), null));
            listConjuntos.add(share);
            
            /* Dividends and Splits */
            dividends.setNome(fragment.getString(R.string.dividends_splits));
            // The dividends section has ten rows and is the last one appended before the
            // completeness check.
            dividends.add(new Dado(fragment.getString(R.string.forward_annual_dividend_rate), StatisticsFragment.extractCell(fragment, document, "Forward Annual Dividend Rate"), null));
            dividends.add(new Dado(fragment.getString(R.string.forward_annual_dividend_yield), StatisticsFragment.extractCell(fragment, document, "Forward Annual Dividend Yield"), null));
            dividends.add(new Dado(fragment.getString(R.string.trailing_annual_dividend_rate), StatisticsFragment.extractCell(fragment, document, "Trailing Annual Dividend Rate"), null));
            dividends.add(new Dado(fragment.getString(R.string.trailing_annual_dividend_yield), StatisticsFragment.extractCell(fragment, document, "Trailing Annual Dividend Yield"), null));
            dividends.add(new Dado(fragment.getString(R.string.five_year_average_dividend_yield), StatisticsFragment.extractCell(fragment, document, "5 Year Average Dividend Yield"), null));
            dividends.add(new Dado(fragment.getString(R.string.payout_ratio), StatisticsFragment.extractCell(fragment, document, "Payout Ratio"), null));
            dividends.add(new Dado(fragment.getString(R.string.dividend_ratio), StatisticsFragment.extractCell(fragment, document, "Dividend Date"), null));
            dividends.add(new Dado(fragment.getString(R.string.ex_dividend_date), StatisticsFragment.extractCell(fragment, document, "Ex-Dividend Date"), null));
            dividends.add(new Dado(fragment.getString(R.string.last_split_factor), StatisticsFragment.extractCell(fragment, document, "Last Split Factor"), null));
            dividends.add(new Dado(fragment.getString(R.string.last_split_date), StatisticsFragment.extractCell(fragment, document, "Last Split Date"), null));
            listConjuntos.add(dividends);
            
            // The completeness check and its fallback apply only when the server setting equals
            // "apiInvestApp"; any other setting always posts what was parsed.
            if(fragment.helper.getString("servidor").equals("apiInvestApp")){
                
                // Counts rows across all nine sections whose value is null or the placeholder "-".
                int dadosNulos = 0;
                for(ConjuntoDados conjunto: listConjuntos){
                    
                    for(Dado dado: conjunto.getDados()){
                
                        if(dado.getValor() == null || dado.getValor().equals("-")){

                            dadosNulos++;
                        }
                    }
                }
                
                // With 57 rows, 9 missing values still post this page's data, while 10 or more
                // switch to the other loader.
                if(dadosNulos >= 10){
                    
                    // The new loader is stored in fragment.thread, replacing this one. Returning
                    // right after it starts keeps this thread from also posting results, so only
                    // one loader ever updates the UI.
                    this.fragment.thread = new FundamentalsLoader(this.fragment);
                    this.fragment.thread.start();
                    return;
                }
            }
        
        }
        catch (Exception e) {
            
            // For any other server setting, control falls through and posts whatever sections were
            // finished before the failure, which may be an empty list.
            e.printStackTrace();
            // Any failure, including a timeout or a parse error, triggers the same
            // FundamentalsLoader fallback as too many missing values.
            if(fragment.helper.getString("servidor").equals("apiInvestApp")) {
                
                this.fragment.thread = new FundamentalsLoader(this.fragment);
                this.fragment.thread.start();
                return;
            }
           
        }
        // getActivity() is null once the fragment is detached, and a finishing activity should not
        // receive updates, so in both cases the results are dropped.
        Activity activity = this.fragment.getActivity();
        if(activity != null && !activity.isFinishing()){
             // Views may only be touched on the UI thread, so the loader, the list and code 6 are
             // handed to UiUpdateTask through runOnUiThread.
             activity.runOnUiThread(new UiUpdateTask(6, this, listConjuntos));
        }
    }
}
