/*
 * Imports a user's brokerage records from the CEI site into the local database by logging in with
 * the stored credentials and scraping HTML pages with Jsoup. startImport stores the credentials
 * and builds the fallback message, then runs runImport on an AsyncTask; the resulting string
 * reaches the ImportCallback on the main thread. runImport goes through the same stages in order:
 * login, balance page, trade tables per broker, consolidated position, then dividends, saving each
 * stage before the next. Every later request reuses the login response's cookies, and URLs, form
 * field names and header values come by index from the "var" list in PreferenceStore. Failures
 * that reach the outer catch blocks come back as Portuguese messages instead of exceptions, and
 * "ok" is returned on success.
 */
package app.cei;

import app.util.NetworkUtils;
import app.util.PortfolioTaxCalculator;
import app.util.PreferenceStore;

import android.content.Context;
import android.os.AsyncTask;

import app.portfolio.ui.CarteiraFragment;

import app.callbacks.ImportCallback;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import app.session.SessionManager;
import app.orm.DatabaseHelper;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds the inputs and scraped state of an import in public mutable fields; runImport reads the
 * credentials and writes the period dates, so an instance carries one import at a time.
 */
public final class CeiImporter {
    /**
     * Receives runImport's result string from onPostExecute, including the error messages, since
     * runImport never throws.
     */
    public ImportCallback listener;
    public Context context;
    public String login;
    public String senha;
    /**
     * Built in the constructor; its "var" list is read by position (indexes 5 to 34) for every
     * URL, form field name and the Host, Origin and Referer headers, so the list's order is part
     * of the request format.
     */
    public PreferenceStore configVars;

    /**
     * Text returned when the position or dividend page has no usable tables or assets; startImport
     * appends to it on each call and never resets it.
     */
    public String mensagem = "";

    /**
     * The period labels scraped from the balance page; they are posted as the date range for each
     * broker and dataFim is also the date of the position query.
     */
    public String dataInicio = null;
    public String dataFim = null;

    /**
     * Raw AsyncTask: doInBackground runs the whole import off the main thread and onPostExecute
     * hands the string to the listener on the main thread.
     */
    public final class ImportTask extends AsyncTask {

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final Object doInBackground(Object[] voids) {
            Void[] params = (Void[]) voids;
            return CeiImporter.this.runImport();
        }

        @Override
        public final void onPostExecute(Object resultObject) {
            // doInBackground only returns the String from runImport, so this cast holds.
            String result = (String) resultObject;
            listener.onImportFinished(result);
        }
    }

    /**
     * Must be called after the constructor has set context and configVars, since runImport uses
     * both at once; the dates are blanked here and filled again from the balance page.
     */
    public final void startImport(String login, String senhaCei) {
        this.dataFim = "";
        this.dataInicio = "";
        this.login = login;
        this.senha = senhaCei;
        // These lines append the "no assets found" advice that runImport returns when the CEI
        // pages hold no position or dividend tables.
        mensagem = mensagem + "Nenhum ativo foi encontrado.\n\n";
        mensagem = mensagem + "Caso tenha certeza que esse resultado não está correto, por favor se atente aos seguintes detalhes: \n\n";
        mensagem = mensagem + "- O prazo para atualização de compra e venda de ativos no CEI são de até 2 dias.\n\n";
        mensagem = mensagem + "- Tente realizar novamente a importação.\n\n";
        mensagem = mensagem + "- Verifique a data e hora do seu smartphone, caso esteja incorreta, os ativos não serão importados.\n\n";
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new ImportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Runs on the background thread and performs every network call and database write of the
     * import, returning "ok" on success or a message for the user; each stage depends on cookies,
     * view state and dates captured by the stage before it.
     */
    public final String runImport() {
        Connection.Response loginResponse;
        Element balancePage;
        try {
            // Runs before the first HTTPS request so the security provider is updated through
            // Google Play services before Jsoup connects.
            setupTls(this.context);

            // The configured URLs name the "cei." host; each request URL in this method gets the
            // same replace to "ceiapp." before connecting.
            String ceiLoginUrl = (String) this.configVars.getList("var").get(5);
            ceiLoginUrl = ceiLoginUrl.replace("cei.", "ceiapp.");

            Connection fetch = Jsoup.connect(ceiLoginUrl);
            fetch.method(Connection.Method.POST);
            fetch.timeout(80000);
            fetch.ignoreContentType(true);
            // With ignoreHttpErrors an error status does not throw; the body check below decides
            // whether the login worked.
            fetch.ignoreHttpErrors(true);
            fetch.followRedirects(true);
            // The login post sends fixed ASP.NET postback fields as literal values rather than
            // ones read from a fetched form page.
            fetch.data("ctl00$ContentPlaceHolder1$smLoad", "ctl00$ContentPlaceHolder1$UpdatePanel1|ctl00$ContentPlaceHolder1$btnLogar");
            fetch.data("__VIEWSTATEGENERATOR", "803C878C");
            fetch.data("__VIEWSTATE", "/wEPDwUKLTI5NDY4MTI0MQ9kFgJmD2QWAgIDD2QWAgIBD2QWAgIEDxYEHgxkYXRhLXNpdGVrZXllHgdWaXNpYmxlaGRkGr0mkLHaAHY/bucg992GNHn6qSU=");
            fetch.data("__EVENTVALIDATION", "/wEdAATd51zlNS1GJQpiTltap9BadHQiWNJPAzoojF2W6rb9pVH0ZHo6j+VFVNKHCgI4S+fS7Ixw1xxNt6QIpIQNh+THe4s0EwpZ7NoY8M4aHIpLYxRAVnY=");
            // User and password go under field names taken from indexes 10 and 11; indexes 12 and
            // 13 add one more field name and value.
            fetch.data((String) this.configVars.getList("var").get(10), this.login);
            fetch.data((String) this.configVars.getList("var").get(11), this.senha);
            fetch.data((String) this.configVars.getList("var").get(12), (String) this.configVars.getList("var").get(13));
            // Every request in this method sends the same Host (index 14), Origin (index 15),
            // no-cache, keep-alive and desktop browser User-Agent headers; only the Referer index
            // changes between pages.
            fetch.header("Host", (String) this.configVars.getList("var").get(14));
            fetch.header("Cache-Control", "no-cache");
            fetch.header("Accept", "*/*");
            fetch.header("Connection", "keep-alive");
            fetch.header("Origin", (String) this.configVars.getList("var").get(15));
            fetch.header("Referer", (String) this.configVars.getList("var").get(16));
            fetch.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");

            Connection.Response loginResult = fetch.execute();

            // Success is detected only by the greeting "Olá" in the returned body; any other page,
            // an error page included, is reported as invalid CPF/CNPJ or password.
            if (!loginResult.body().contains("Olá")) {
                return "CPF/CNPJ ou senha inválidos.\n" + "\n" + " *Caso o problema persista, por gentileza, tente realizar o login diretamente no site:\n" + "\n" + " https://cei.b3.com.br\n" + "\n" + "Após conseguir, realize novamente a importação no InvestApp.";
            }

            // Loads the page at index 18 with the login cookies; the period labels, the broker
            // dropdown and the first postback state are all read from it.
            Connection fetch2 = Jsoup.connect(((String) this.configVars.getList("var").get(18)).replace("cei.", "ceiapp."));
            fetch2.method(Connection.Method.GET);
            fetch2.timeout(80000);
            fetch2.ignoreContentType(true);
            fetch2.ignoreHttpErrors(true);
            fetch2.followRedirects(true);
            fetch2.header("Host", (String) this.configVars.getList("var").get(14));
            fetch2.header("Cache-Control", "no-cache");
            fetch2.header("Accept", "*/*");
            fetch2.header("Connection", "keep-alive");
            fetch2.header("Origin", (String) this.configVars.getList("var").get(15));
            fetch2.header("Referer", (String) this.configVars.getList("var").get(17));
            fetch2.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");
            fetch2.cookies(loginResult.cookies());

            Connection.Response balanceResponse = fetch2.execute();
            balancePage = Jsoup.parse(balanceResponse.body());
            // The login response is kept only for its cookies, which every request after this
            // reuses.
            loginResponse = loginResult;
        } catch (Exception error) {
            System.out.println("fail geral: " + error.getMessage());
            return "Servidores sobrecarregados, por favor, verifique sua conexão com a internet e tente novamente.";
        }

        ArrayList brokers = new ArrayList();
        String eventValidation;
        String viewState;

        try {
            // getElementById returns null when a label is missing, and the resulting exception is
            // caught below as a generic error.
            this.dataInicio = balancePage.getElementById("ctl00_ContentPlaceHolder1_lblPeriodoInicialBolsa").text();
            this.dataFim = balancePage.getElementById("ctl00_ContentPlaceHolder1_lblPeriodoFinalBolsa").text();

            System.out.println("Data Inicio: " + this.dataInicio);
            System.out.println("Data Fim: " + this.dataFim);

            // Brokers come from the first select element on the page; the option with value -1 is
            // skipped, so options "-1", "10", "20" yield the brokers "10" and "20".
            Iterator brokersOptions = balancePage.getElementsByTag("select").get(0).children().iterator();

            while (brokersOptions.hasNext()) {
                Element option = (Element) brokersOptions.next();
                if (option.hasAttr("value")) {
                    String broker = option.val();
                    // A non-numeric option value makes Integer.valueOf throw, which aborts this
                    // stage with the generic error instead of skipping that option.
                    if (Integer.valueOf(broker) != -1) {
                        brokers.add(broker);
                    }

                    System.out.println("valores dropdown: " + broker);
                }
            }
            // Starting postback state; the broker loop replaces it after every post, so each
            // broker's request carries the state returned by the previous one.
            eventValidation = balancePage.select("input[name=__EVENTVALIDATION]").first().val();

            System.out.println("EventValidation: " + eventValidation);

            viewState = balancePage.select("input[name=__VIEWSTATE]").first().val();

            System.out.println("VIEWSTATE: " + viewState);
        } catch (Exception error2) {
            return "Ocorreu um erro, por favor tente novamente.";
        }

        ArrayList movements = new ArrayList();
        Elements movementTables = null;

        try {
            // Each broker needs two posts on the same page: the first selects the broker and
            // returns fresh view state and event validation, the second submits the period with
            // the index 23/24 field and returns the trade tables.
            Iterator brokersIterator = brokers.iterator();
            while (brokersIterator.hasNext()) {
                String broker = (String) brokersIterator.next();
                System.out.println("corretora rodando: " + broker);

                Connection fetch3 = Jsoup.connect(((String) this.configVars.getList("var").get(18)).replace("cei.", "ceiapp."));
                fetch3.method(Connection.Method.POST);
                fetch3.ignoreHttpErrors(true);
                fetch3.ignoreContentType(true);
                fetch3.followRedirects(true);
                fetch3.timeout(80000);
                // The form field names for view state, event validation, broker, start and end
                // date come from indexes 6, 8, 20, 21 and 22.
                fetch3.data((String) this.configVars.getList("var").get(6), viewState);
                fetch3.data((String) this.configVars.getList("var").get(8), eventValidation);
                fetch3.data((String) this.configVars.getList("var").get(20), broker);
                fetch3.data((String) this.configVars.getList("var").get(21), this.dataInicio);
                fetch3.data((String) this.configVars.getList("var").get(22), this.dataFim);
                fetch3.header("Host", (String) this.configVars.getList("var").get(14));
                fetch3.header("Cache-Control", "no-cache");
                fetch3.header("Accept", "*/*");
                fetch3.header("Connection", "keep-alive");
                fetch3.header("Origin", (String) this.configVars.getList("var").get(15));
                fetch3.header("Referer", (String) this.configVars.getList("var").get(19));
                fetch3.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");
                fetch3.cookies(loginResponse.cookies());
                // With a single broker the first post already carries the index 23/24 field pair.
                if (brokers.size() == 1) {
                    fetch3.data((String) this.configVars.getList("var").get(23), (String) this.configVars.getList("var").get(24));
                }

                Connection.Response parametersResponse = fetch3.execute();
                Element parametersPage = Jsoup.parse(parametersResponse.body());
                // A page without these inputs makes first() return null; the exception reaches the
                // outer catch and ends the import with the overloaded-servers message.
                eventValidation = parametersPage.select("input[name=__EVENTVALIDATION]").first().val();
                viewState = parametersPage.select("input[name=__VIEWSTATE]").first().val();

                Connection fetch4 = Jsoup.connect(((String) this.configVars.getList("var").get(18)).replace("cei.", "ceiapp."));
                fetch4.ignoreContentType(true);
                fetch4.method(Connection.Method.POST);
                fetch4.ignoreHttpErrors(true);
                fetch4.followRedirects(true);
                fetch4.timeout(80000);
                fetch4.data((String) this.configVars.getList("var").get(6), viewState);
                fetch4.data((String) this.configVars.getList("var").get(8), eventValidation);
                fetch4.data((String) this.configVars.getList("var").get(20), broker);
                fetch4.data((String) this.configVars.getList("var").get(21), this.dataInicio);
                fetch4.data((String) this.configVars.getList("var").get(22), this.dataFim);
                fetch4.data((String) this.configVars.getList("var").get(23), (String) this.configVars.getList("var").get(24));
                fetch4.header("Host", (String) this.configVars.getList("var").get(14));
                fetch4.header("Cache-Control", "no-cache");
                fetch4.header("Accept", "*/*");
                fetch4.header("Connection", "keep-alive");
                fetch4.header("Origin", (String) this.configVars.getList("var").get(15));
                fetch4.header("Referer", (String) this.configVars.getList("var").get(19));
                fetch4.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");
                fetch4.cookies(loginResponse.cookies());
                Element movementPage = Jsoup.parse(fetch4.execute().body());

                try {
                    // Holds the tables of the current broker's page; it stays null only if no
                    // broker was iterated, in which case this code is never reached.
                    movementTables = movementPage.select("TABLE");
                } catch (Exception ignored) {
                }

                System.out.println("Quantidade de tabelas:" + String.valueOf(movementTables.size()));
                if (movementTables.size() != 0) {
                    Iterator movementTablesIterator = movementTables.iterator();
                    while (movementTablesIterator.hasNext()) {
                        Element movementTable = (Element) movementTablesIterator.next();

                        Elements movementRows;
                        try {
                            // Only tables whose first header cell reads "Data do Negócio" are
                            // trade tables; a table with no TR or TH throws and is skipped like
                            // any other.
                            if (!movementTable.select("TR").get(0).select("TH").get(0).text().equals("Data do Negócio")) {
                                continue;
                            }
                            movementRows = movementTable.select("TR");
                        } catch (Exception error) {
                            continue;
                        }

                        // a failing row is skipped and the rest of this table is still read
                        for (int rowIndex = 1; rowIndex < movementRows.size() - 1; rowIndex++) {
                            // Row 0 is the header and the last row is not read, so a table with 5
                            // TR rows yields rows 1 to 3.
                            try {
                                Elements cells = movementRows.get(rowIndex).select("TD");
                                MovimentacoesCarteira movement = new MovimentacoesCarteira();
                                movement.setCarteira(SessionManager.getCodigoCarteira());
                                Iterator cellIterator = cells.iterator();
                                int cellIndex = 0;

                                while (cellIterator.hasNext()) {
                                    Element cell = (Element) cellIterator.next();
                                    // Cells are mapped by fixed position: 0 date, 1 type, 2
                                    // market, 4 ticker, 6 quantity, 7 price, 8 total; cells 3 and
                                    // 5 are not read.
                                    if (cellIndex == 0) {
                                        movement.setData(cell.text());
                                    } else if (cellIndex == 1) {
                                        movement.setTipo(cell.text());
                                    } else if (cellIndex == 2) {
                                        movement.setMercado(cell.text());
                                    } else if (cellIndex == 4) {
                                        String codigo = cell.text();
                                        String texto = cell.text();
                                        // An empty ticker cell gives lastIndex -1, so charAt
                                        // throws and the row is dropped through the row catch;
                                        // "ABCD3F" becomes "ABCD3".
                                        int lastIndex = cell.text().length() - 1;
                                        // drops a trailing "F" from the ticker
                                        if (String.valueOf(texto.charAt(lastIndex)).equals("F")) {
                                            codigo = codigo.substring(0, codigo.length() - 1);
                                        }
                                        movement.setCodigoAtivo(codigo);
                                        // The ticker is stored as both code and name, and later
                                        // queries match stored movements against positions through
                                        // nome_Acao.
                                        movement.setNomeAcao(codigo);
                                    } else if (cellIndex == 6) {
                                        // Only spaces are removed here; the dot thousands
                                        // separators stay in the text and are stripped when the
                                        // quantity is parsed further down.
                                        movement.setQuantidade(cell.text().replace(" ", ""));
                                    } else if (cellIndex == 7) {
                                        movement.setValor(cell.text().replace(" ", ""));
                                    } else if (cellIndex == 8) {
                                        movement.setValortotal(cell.text().replace(" ", ""));
                                    }

                                    cellIndex++;
                                }

                                movement.setSomenteHistorico(false);
                                // The "CEI" source is the value that every later query in this
                                // method filters on to tell imported movements from manual ones.
                                movement.setFonte("CEI");
                                movements.add(movement);
                                System.out.println("Movimentação Ativo: " + movement.toString());
                            } catch (Exception error) {
                            }
                        }
                    }
                }
            }

            ArrayList savedTotalList = new ArrayList();

            if (!movements.isEmpty()) {
                // Every query here is scoped by CarteiraFragment.carteiraSelecionada's code; if
                // that static is null, the exception ends the import in the outer catch.
                List oldMovements = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and carteira = ?", "CEI", CarteiraFragment.carteiraSelecionada.getCodigo());
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                // Both lists are sorted by MovimentacoesCarteira's natural order; the first
                // scraped movement's date is taken as the start of the newly imported history.
                Collections.sort(movements);
                Collections.sort(oldMovements);

                Date startDate = sdf.parse(((MovimentacoesCarteira) movements.get(0)).getData());
                System.out.println("data inicio historico atual: " + ((MovimentacoesCarteira) movements.get(0)).getData());

                Iterator oldIterator = oldMovements.iterator();
                while (oldIterator.hasNext()) {
                    MovimentacoesCarteira movement = (MovimentacoesCarteira) oldIterator.next();
                    Date newMovementDate = sdf.parse(movement.getData());
                    // Stored CEI movements dated on or after that start are deleted so the
                    // re-imported period replaces them; with a start of 10/03, stored 09/03
                    // survives and 10/03 and 11/03 are deleted.
                    if (newMovementDate.after(startDate) || newMovementDate.equals(startDate)) {
                        System.out.println("data movimentacao deletada: " + movement.getData());
                        movement.delete();
                    }
                }

                // Movements the user deleted earlier are kept as concatenated keys; a scraped
                // movement that matches one is not saved again.
                List deletedMovements = DatabaseHelper.findWithQuery(MovimentacoesDeletadas.class, "Select * from Movimentacoes_Deletadas where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                ArrayList savedMovements = new ArrayList();
                Iterator newIterator = movements.iterator();

                while (newIterator.hasNext()) {
                    MovimentacoesCarteira newMovement = (MovimentacoesCarteira) newIterator.next();
                    // The count is taken before the inner loop, which is safe because a removal is
                    // followed at once by break; each deleted record suppresses one scraped
                    // movement, so two identical trades against one record save one of them.
                    int deletedCount = deletedMovements.size();
                    boolean salvar = true;

                    for (int deletedIndex = 0; deletedIndex < deletedCount; deletedIndex++) {
                        MovimentacoesDeletadas deletedMovement = (MovimentacoesDeletadas) deletedMovements.get(deletedIndex);
                        // Here the source is always "CEI", set above; null maps to "Manual" so the
                        // key is built the same way it is for manual movements.
                        String source = newMovement.getFonte() == null ? "Manual" : newMovement.getFonte();
                        // The key is date, name, total, price, source, type and quantity joined
                        // with no separator, and must match the stored concatenated value exactly.
                        String newMovementConcat = newMovement.getData() + newMovement.getNomeAcao() + newMovement.getValortotal() + newMovement.getValor() + source + newMovement.getTipo() + newMovement.getQuantidade();
                        if (newMovementConcat.equals(deletedMovement.getConcatenado())) {
                            deletedMovements.remove(deletedMovement);
                            salvar = false;
                            break;
                        }
                    }

                    if (salvar) {
                        System.out.println("data movimentacao salva: " + newMovement.getData());
                        savedMovements.add(newMovement);
                    }
                }

                // The filtered movements are written in a single transaction.
                DatabaseHelper.saveInTx(savedMovements);
            }

            // These prints are logging only; nothing below depends on their values.
            System.out.println("Quantidade salvo total: " + String.valueOf(savedTotalList.size()));
            System.out.println("Quantidade de ativos total: " + String.valueOf(movements.size()));
            System.out.println("Quantidade de ativos importados: " + String.valueOf(0));

            // Queries the consolidated position: view state and event validation are fixed values
            // from indexes 26 and 27, one value (index 30) fills two fields, and the position date
            // is dataFim.
            Connection fetch8 = Jsoup.connect(((String) this.configVars.getList("var").get(25)).replace("cei.", "ceiapp."));
            fetch8.method(Connection.Method.POST);
            fetch8.ignoreContentType(true);
            fetch8.ignoreHttpErrors(true);
            fetch8.followRedirects(true);
            fetch8.timeout(80000);
            fetch8.data((String) this.configVars.getList("var").get(6), (String) this.configVars.getList("var").get(26));
            fetch8.data((String) this.configVars.getList("var").get(8), (String) this.configVars.getList("var").get(27));
            fetch8.data((String) this.configVars.getList("var").get(20), (String) this.configVars.getList("var").get(30));
            fetch8.data((String) this.configVars.getList("var").get(28), (String) this.configVars.getList("var").get(30));
            fetch8.data((String) this.configVars.getList("var").get(29), this.dataFim);
            fetch8.data("ctl00$ContentPlaceHolder1$btnConsultar", "Consultar");
            fetch8.header("Host", (String) this.configVars.getList("var").get(14));
            fetch8.header("Cache-Control", "no-cache");
            fetch8.header("Accept", "*/*");
            fetch8.header("Connection", "keep-alive");
            fetch8.header("Origin", (String) this.configVars.getList("var").get(15));
            fetch8.header("Referer", (String) this.configVars.getList("var").get(31));
            fetch8.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");
            fetch8.cookies(loginResponse.cookies());

            Element positionPage = Jsoup.parse(fetch8.execute().body());

            // The account holder's name is read here and saved with the login further down; a
            // missing label throws and ends the import in the outer catch.
            String nome = positionPage.getElementById("ctl00_lblNome").text();
            Elements walletTables = positionPage.select("TABLE");
            // Returning here leaves the trades saved above in place but records no update date,
            // login or positions.
            if (walletTables.size() == 0) {
                return this.mensagem;
            }

            System.out.println("Quantidade de tabelas carteira consolidada:" + String.valueOf(walletTables.size()));

            ArrayList walletAssets = new ArrayList();
            Iterator myWalletIterator = walletTables.iterator();

            while (myWalletIterator.hasNext()) {
                Element walletTable = (Element) myWalletIterator.next();
                try {
                    // Position tables start with an "Empresa" header; their columns are matched by
                    // header text rather than position, so a moved column is still read.
                    if (!walletTable.select("TR").get(0).select("TH").get(0).text().equals("Empresa")) {
                        continue;
                    }
                    Elements walletRows = walletTable.select("TR");

                    // As with the trades, the header row and the last row are not read.
                    for (int rowIndex = 1; rowIndex < walletRows.size() - 1; rowIndex++) {
                        Elements cells = walletRows.get(rowIndex).select("TD");
                        Carteira asset = new Carteira();
                        asset.setCarteira(SessionManager.getCodigoCarteira());
                        Iterator cellIterator = cells.iterator();
                        int cellIndex = 0;

                        while (cellIterator.hasNext()) {
                            Element cell = (Element) cellIterator.next();
                            Elements headerRows = walletTable.select("TR");
                            if (headerRows.get(0).select("TH").get(cellIndex).text().equals("Empresa")) {
                                asset.setEmpresa(cell.text());
                            } else if (walletTable.select("TR").get(0).select("TH").get(cellIndex).text().equals("Tipo")) {
                                asset.setTipo(cell.text());
                            } else if (walletTable.select("TR").get(0).select("TH").get(cellIndex).text().equals("Cód. de Negociação")) {
                                asset.setNome(cell.text());
                            } else if (walletTable.select("TR").get(0).select("TH").get(cellIndex).text().contains("Preço")) {
                                asset.setPrecoUltimoDiaUtil(cell.text().replace(" ", ""));
                            } else if (walletTable.select("TR").get(0).select("TH").get(cellIndex).text().equals("Qtde.")) {
                                asset.setQtdTotal(cell.text().replace(" ", ""));
                            } else if (walletTable.select("TR").get(0).select("TH").get(cellIndex).text().contains("Valor")) {
                                asset.setValorAtual(cell.text().replace(" ", ""));
                            }

                            cellIndex++;
                        }

                        walletAssets.add(asset);
                        System.out.println("Carteira Ativo: " + asset.toString());
                    }
                } catch (Exception error) {
                    System.out.println("erro importar invisivel: " + error.getMessage());
                }
            }

            if (walletAssets.isEmpty()) {
                return this.mensagem;
            }

            // Distinct trading codes; the same code can appear once per broker on the position
            // page.
            HashSet empresas = new HashSet();
            ArrayList listaTemporaria = new ArrayList();
            Iterator assetFoundIterator = walletAssets.iterator();

            while (assetFoundIterator.hasNext()) {
                Carteira asset = (Carteira) assetFoundIterator.next();
                empresas.add(asset.getNome());
            }

            listaTemporaria.addAll(walletAssets);
            Iterator nomesAtivoIterator = empresas.iterator();

            // merges the positions of the same asset held at different brokers
            while (nomesAtivoIterator.hasNext()) {
                String nomeAtivo = (String) nomesAtivoIterator.next();
                Carteira carteira = new Carteira();
                carteira.setCarteira(SessionManager.getCodigoCarteira());
                assetFoundIterator = listaTemporaria.iterator();

                // Quantities such as "1.200" lose the dot and parse as 1200; a decimal like "1,5"
                // becomes "1.5", which parseInt rejects, ending the import in the outer catch.
                int qtdTotal = 0;
                while (assetFoundIterator.hasNext()) {
                    Carteira carteiraTemp = (Carteira) assetFoundIterator.next();
                    if (nomeAtivo.equals(carteiraTemp.getNome())) {
                        int newQuantidadeAtual = Integer.parseInt(String.valueOf(Integer.parseInt(carteiraTemp.getQtdTotal().replace(".", "").replace(",", "."))));
                        qtdTotal += newQuantidadeAtual;
                        // Matches are removed from walletAssets while iterating the copy in
                        // listaTemporaria, so the iterator is unaffected.
                        walletAssets.remove(carteiraTemp);
                        // The merged asset is the last matching record with only its quantity
                        // replaced: 100 at one broker plus "1.200" at another gives one asset with
                        // 1300.
                        carteira = carteiraTemp;
                    }
                }

                carteira.setQtdTotal(String.valueOf(qtdTotal));
                walletAssets.add(carteira);
            }

            // Records today's date as the portfolio's last CEI update, reusing the existing
            // control row or creating one; it is saved only when the session has a portfolio code.
            Calendar calendar4 = Calendar.getInstance();
            SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String dataAtual2 = dateFormat3.format(calendar4.getTime());
            List controleAtualizacao = DatabaseHelper.findWithQuery(ControleAtualizacaoCEI.class, "Select * from Controle_Atualizacao_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            ControleAtualizacaoCEI controle;
            if (!controleAtualizacao.isEmpty()) {
                controle = (ControleAtualizacaoCEI) controleAtualizacao.get(0);
            } else {
                controle = new ControleAtualizacaoCEI();
                controle.setCarteira(SessionManager.getCodigoCarteira());
            }

            controle.setDataAtualizacao(dataAtual2);
            if (SessionManager.getCodigoCarteira() != null) {
                controle.save();
            }

            // Only the first import for a portfolio stores the CPF/CNPJ, password and scraped name
            // and logs the event; an existing login row is left unchanged.
            List loginCEI = DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            if (loginCEI.isEmpty()) {
                LoginCEI login = new LoginCEI();
                login.setUsuario(this.login);
                login.setSenha(this.senha);
                login.setCarteira(SessionManager.getCodigoCarteira());
                login.setNomeUsuario(nome);
                if (SessionManager.getCodigoCarteira() != null) {
                    login.save();
                }
                MenuInferiorActivity.logMenuEvent(8, "primeira importacao carteira usuario");
            }

            Calendar calendar5 = Calendar.getInstance();
            // Days a recent trade may lag behind the position page: 6 on Monday, otherwise 5; the
            // Sunday branch sets the same 5 as the default.
            int diasAtualizarCarteira = 5;
            if (calendar5.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                diasAtualizarCarteira = 6;
            }

            if (calendar5.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                diasAtualizarCarteira = 5;
            }

            // The copy lets assets be dropped while walletAssets is being iterated; walletAssets
            // is replaced by it afterwards.
            ArrayList listaTemporaria2 = new ArrayList();
            listaTemporaria2.addAll(walletAssets);

            Iterator assetIterator = walletAssets.iterator();

            while (assetIterator.hasNext()) {
                Carteira newMovement = (Carteira) assetIterator.next();
                // Recomputes each position from the stored CEI movements: type "C" adds and any
                // other type subtracts, so C 100 and V 30 give 70.
                List movements2 = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and nome_Acao = ? and carteira = ?", "CEI", newMovement.getNome(), CarteiraFragment.carteiraSelecionada.getCodigo());
                assetFoundIterator = movements2.iterator();
                int qtdTotal3 = 0;

                int qtdTotal2;
                while (assetFoundIterator.hasNext()) {
                    MovimentacoesCarteira movement = (MovimentacoesCarteira) assetFoundIterator.next();
                    if (movement.getTipo().equals("C")) {
                        qtdTotal2 = Integer.parseInt(String.valueOf(Integer.parseInt(movement.getQuantidade().replace(".", "").replace(",", "."))));
                        qtdTotal3 += qtdTotal2;
                    } else {
                        qtdTotal2 = Integer.parseInt(String.valueOf(Integer.parseInt(movement.getQuantidade().replace(".", "").replace(",", "."))));
                        qtdTotal3 -= qtdTotal2;
                    }
                }

                qtdTotal2 = Integer.parseInt(newMovement.getQtdTotal().replace(".", "").replace(",", "."));
                // When movements and position differ, recent movements are undone in the reverse
                // of the natural order; if undoing them reaches the position's quantity, the
                // position is behind the trades and takes the movement total instead.
                if (qtdTotal3 != qtdTotal2) {
                    System.out.println("cai na atualizacao de valores: nome carteira: " + "entrei ");
                    int quantidadeRestante = qtdTotal3;
                    ArrayList lista = new ArrayList();
                    lista.addAll(DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and nome_Acao = ? and carteira = ?", "CEI", newMovement.getNome(), CarteiraFragment.carteiraSelecionada.getCodigo()));
                    Collections.sort(lista);
                    Collections.reverse(lista);
                    Iterator newIterator = lista.iterator();

                    while (newIterator.hasNext()) {
                        MovimentacoesCarteira newMovement2 = (MovimentacoesCarteira) newIterator.next();
                        if (newMovement2.getData() != null && !newMovement2.getData().isEmpty()) {
                            System.out.println("cai na atualizacao de valores: nome carteira data " + newMovement2.getData() + " " + newMovement2.getNomeAcao());
                            Date data = new Date();
                            SimpleDateFormat dateFormat6 = new SimpleDateFormat("dd/MM/yyyy");
                            String dataAtual7 = dateFormat6.format(data);
                            System.out.println("diferenca data " + String.valueOf(daysBetween(dataAtual7, newMovement2.getData())) + " quantidade dias " + String.valueOf(diasAtualizarCarteira));
                            // daysBetween gives today minus the movement date in days, so only
                            // movements inside the window are undone; older ones end the match for
                            // that asset.
                            if (daysBetween(dataAtual7, newMovement2.getData()) <= diasAtualizarCarteira) {
                                System.out.println("cai na atualizacao de valores: nome carteira: " + newMovement.getNome() + "data " + newMovement2.getData() + " nome Movimentacao Carteira " + newMovement2.getNomeAcao() + " valor total carteira: " + String.valueOf(qtdTotal2) + " valor total backup: " + String.valueOf(qtdTotal3) + " valorTotal: " + String.valueOf(quantidadeRestante));
                                if (newMovement2.getTipo().equals("C")) {
                                    quantidadeRestante -= Integer.parseInt(String.valueOf(Integer.parseInt(newMovement2.getQuantidade().replace(".", "").replace(",", "."))));
                                } else {
                                    quantidadeRestante += Integer.parseInt(String.valueOf(Integer.parseInt(newMovement2.getQuantidade().replace(".", "").replace(",", "."))));
                                }

                                // Example: position 100, stored C 100 long ago and C 50 two days
                                // ago give 150; undoing C 50 reaches 100, so the asset is set to
                                // 150, and an asset whose movement total is 0 is dropped.
                                if (quantidadeRestante == qtdTotal2) {
                                    System.out.println("cai na atualizacao de valores: nome carteira: " + newMovement.getNome() + " nome Movimentacao Carteira " + newMovement2.getNomeAcao() + " valor total carteira: " + String.valueOf(qtdTotal2) + " valor total backup: " + String.valueOf(qtdTotal3) + " valorTotal: " + String.valueOf(quantidadeRestante));
                                    newMovement.setQtdTotal(String.valueOf(qtdTotal3));
                                    if (qtdTotal3 == 0) {
                                        listaTemporaria2.remove(newMovement);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            walletAssets.clear();
            walletAssets.addAll(listaTemporaria2);

            // Collects names that have CEI movements but no asset on the position page.
            HashSet nomesForaCarteira = new HashSet();

            Iterator newIterator2 = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and carteira = ?", "CEI", CarteiraFragment.carteiraSelecionada.getCodigo()).iterator();
            while (newIterator2.hasNext()) {
                MovimentacoesCarteira newMovement = (MovimentacoesCarteira) newIterator2.next();

                boolean encontrado = false;
                Iterator carteiraIterator = walletAssets.iterator();
                while (carteiraIterator.hasNext()) {
                    Carteira carteira7 = (Carteira) carteiraIterator.next();
                    if (carteira7.getNome().equals(newMovement.getNomeAcao())) {
                        encontrado = true;
                    }
                }

                if (!encontrado) {
                    nomesForaCarteira.add(newMovement.getNomeAcao());
                }
            }

            System.out.println("cheguei segunda atualizacao data");
            newIterator2 = nomesForaCarteira.iterator();

            // assets bought in the last days that the position page does not list yet
            while (newIterator2.hasNext()) {
                String nomeAtivo = (String) newIterator2.next();
                List movimentacoesAtivo = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte = ? and nome_Acao = ? and carteira = ?", "CEI", nomeAtivo, CarteiraFragment.carteiraSelecionada.getCodigo());
                Iterator recentesIterator = movimentacoesAtivo.iterator();
                int recentes = 0;

                while (recentesIterator.hasNext()) {
                    MovimentacoesCarteira recente = (MovimentacoesCarteira) recentesIterator.next();
                    if (recente.getData() != null && !recente.getData().isEmpty()) {
                        Date data = new Date();
                        // A fixed 6-day window applies here, whatever the weekday.
                        if (daysBetween(new SimpleDateFormat("dd/MM/yyyy").format(data), recente.getData()) <= 6) {
                            recentes++;
                        }
                    }
                }

                // The asset is added only when every one of its CEI movements is recent and the
                // net quantity is positive, so older leftovers are not turned into positions.
                if (recentes == movimentacoesAtivo.size()) {
                    Iterator quantidadeIterator = movimentacoesAtivo.iterator();
                    int quantidade = 0;

                    while (quantidadeIterator.hasNext()) {
                        MovimentacoesCarteira movimento = (MovimentacoesCarteira) quantidadeIterator.next();
                        if (movimento.getTipo().equals("C")) {
                            quantidade += Integer.parseInt(String.valueOf(Integer.parseInt(movimento.getQuantidade().replace(".", "").replace(",", "."))));
                        } else {
                            quantidade -= Integer.parseInt(String.valueOf(Integer.parseInt(movimento.getQuantidade().replace(".", "").replace(",", "."))));
                        }
                    }

                    if (quantidade > 0) {
                        Carteira newCarteira = new Carteira();
                        newCarteira.setCarteira(SessionManager.getCodigoCarteira());
                        String empresaCod = NetworkUtils.getCodigoAtivo(nomeAtivo);
                        String empresa;
                        // The company text is the first Detalhes_Cotacao value for the code; an
                        // empty result makes get(0) throw and the name is used, and a null code
                        // leaves it empty.
                        if (empresaCod != null) {
                            try {
                                String[] codEmpresa = new String[]{empresaCod};
                                List listaDetalhesAtivo = DatabaseHelper.findWithQuery(DetalhesCotacao.class, "Select * from Detalhes_Cotacao where codigo = ?", codEmpresa);
                                DetalhesCotacao detalheAtivo = (DetalhesCotacao) listaDetalhesAtivo.get(0);
                                empresa = detalheAtivo.getValor();
                            } catch (Exception ignored) {
                                empresa = nomeAtivo;
                            }
                        } else {
                            empresa = "";
                        }

                        newCarteira.setEmpresa(empresa);
                        newCarteira.setNome(nomeAtivo);
                        newCarteira.setQtdTotal(String.valueOf(quantidade));
                        walletAssets.add(newCarteira);
                    }
                }
            }

            ArrayList novoWallet = new ArrayList();
            HashSet setNomesAcoesverificacao = new HashSet();

            // Manual movements are those with no source that are not history-only; names held only
            // manually are collected here.
            Iterator manualIterator = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte IS NULL and somente_Historico = 0 and carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo()).iterator();
            while (manualIterator.hasNext()) {
                MovimentacoesCarteira manualMovement = (MovimentacoesCarteira) manualIterator.next();

                boolean encontrado = false;
                Iterator carteiraIterator = walletAssets.iterator();
                while (carteiraIterator.hasNext()) {
                    if (((Carteira) carteiraIterator.next()).getNome().equals(manualMovement.getNomeAcao())) {
                        encontrado = true;
                    }
                }

                if (!encontrado) {
                    setNomesAcoesverificacao.add(manualMovement.getNomeAcao());
                }
            }

            nomesAtivoIterator = setNomesAcoesverificacao.iterator();

            // assets that only have manual movements
            while (nomesAtivoIterator.hasNext()) {
                String nomeManual = (String) nomesAtivoIterator.next();
                Iterator manualQuantidadeIterator = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte IS NULL and somente_Historico = 0 and nome_Acao = ? and carteira = ?", nomeManual, CarteiraFragment.carteiraSelecionada.getCodigo()).iterator();
                int quantidadeManual = 0;

                while (manualQuantidadeIterator.hasNext()) {
                    MovimentacoesCarteira movimentoManual = (MovimentacoesCarteira) manualQuantidadeIterator.next();
                    if (movimentoManual.getTipo().equals("C")) {
                        quantidadeManual += Integer.parseInt(String.valueOf(Integer.parseInt(movimentoManual.getQuantidade().replace(".", "").replace(",", "."))));
                    } else {
                        quantidadeManual -= Integer.parseInt(String.valueOf(Integer.parseInt(movimentoManual.getQuantidade().replace(".", "").replace(",", "."))));
                    }
                }

                // Manual assets whose buys do not exceed their sells are not added.
                if (quantidadeManual <= 0) {
                    continue;
                }

                Carteira novaCarteira = new Carteira();
                novaCarteira.setCarteira(SessionManager.getCodigoCarteira());
                String codigoManual = NetworkUtils.getCodigoAtivo(nomeManual);
                String empresaManual;
                if (codigoManual != null) {
                    try {
                        String[] m_empresaMap2 = new String[]{codigoManual};
                        List listaDetalhes = DatabaseHelper.findWithQuery(DetalhesCotacao.class, "Select * from Detalhes_Cotacao where codigo = ?", m_empresaMap2);
                        DetalhesCotacao detalheAtivo2 = (DetalhesCotacao) listaDetalhes.get(0);
                        empresaManual = detalheAtivo2.getValor();
                    } catch (Exception ignored) {
                        empresaManual = nomeManual;
                    }
                } else {
                    empresaManual = "";
                }

                novaCarteira.setEmpresa(empresaManual);
                novaCarteira.setNome(nomeManual);
                novaCarteira.setQtdTotal(String.valueOf(quantidadeManual));
                // These go to a separate list, joined only after the loop below, so their manual
                // quantity is not added a second time.
                novoWallet.add(novaCarteira);
            }

            Iterator assetQuantidadeIterator = walletAssets.iterator();

            // Adds each remaining asset's net manual quantity to its CEI quantity, so a CEI
            // position of 100 plus a manual C 20 becomes 120.
            while (assetQuantidadeIterator.hasNext()) {
                Carteira walletAsset = (Carteira) assetQuantidadeIterator.next();
                Iterator it = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where fonte IS NULL and somente_Historico = 0 and nome_Acao = ? and carteira = ?", walletAsset.getNome(), CarteiraFragment.carteiraSelecionada.getCodigo()).iterator();
                int qtdManual = 0;

                while (it.hasNext()) {
                    MovimentacoesCarteira movement = (MovimentacoesCarteira) it.next();
                    if (movement.getTipo().equals("C")) {
                        qtdManual += Integer.parseInt(String.valueOf(Integer.parseInt(movement.getQuantidade().replace(".", "").replace(",", "."))));
                    } else {
                        qtdManual -= Integer.parseInt(String.valueOf(Integer.parseInt(movement.getQuantidade().replace(".", "").replace(",", "."))));
                    }
                }

                walletAsset.setQtdTotal(String.valueOf(Integer.parseInt(walletAsset.getQtdTotal().replace(".", "").replace(",", ".")) + qtdManual));
            }

            // All stored positions of the portfolio are deleted, and the rebuilt list saved below
            // replaces them.
            DatabaseHelper.executeQuery("DELETE FROM Carteira WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

            ArrayList carteiraTemp2 = new ArrayList();
            walletAssets.addAll(novoWallet);
            Iterator walletAssetTemp = walletAssets.iterator();

            while (walletAssetTemp.hasNext()) {
                Carteira adicionaTabela = (Carteira) walletAssetTemp.next();
                // The asset code is filled from the name for each position just before saving.
                adicionaTabela.setCodigoAtivo(NetworkUtils.getCodigoAtivo(adicionaTabela.getNome()));
                carteiraTemp2.add(adicionaTabela);
            }

            DatabaseHelper.saveInTx(carteiraTemp2);

            String result = "ok";

            if (result.equals(this.mensagem)) {
                return this.mensagem;
            }

            // Loads the dividend page at index 34 with the login cookies; its Referer is the
            // page's own URL.
            Connection request1 = Jsoup.connect(((String) this.configVars.getList("var").get(34)).replace("cei.", "ceiapp."));
            request1.method(Connection.Method.GET);
            request1.timeout(80000);
            request1.ignoreContentType(true);
            request1.ignoreHttpErrors(true);
            request1.followRedirects(true);
            request1.cookies(loginResponse.cookies());
            request1.header("Host", (String) this.configVars.getList("var").get(14));
            request1.header("Cache-Control", "no-cache");
            request1.header("Accept", "*/*");
            request1.header("Connection", "keep-alive");
            request1.header("Origin", (String) this.configVars.getList("var").get(15));
            request1.header("Referer", ((String) this.configVars.getList("var").get(34)).replace("cei.", "ceiapp."));
            request1.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.97 Safari/537.36 Edg/83.0.478.45");
            Element dividendPage = Jsoup.parse(request1.execute().body());

            Elements dividendTables = null;

            try {
                dividendTables = dividendPage.select("TABLE");
            } catch (Exception ignored) {
            }

            // Returning here leaves the trades and positions already saved; only dividends are
            // skipped.
            if (dividendTables.size() == 0) {
                return this.mensagem;
            }

            System.out.println("Quantidade de tabelas dividendos:" + String.valueOf(dividendTables.size()));
            NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
            ArrayList dividendos = new ArrayList();

            if (dividendTables.size() != 0) {
                Iterator billIterator = dividendTables.iterator();
                // the broker label index follows the number of provisioned and credited tables read so far
                int provisionadosIndex = 0;
                int creditadosIndex = 0;

                while (billIterator.hasNext()) {
                    Element dividendoTable = (Element) billIterator.next();
                    // Only tables with a TR whose first header cell reads "Ativo" are dividend
                    // tables.
                    if (dividendoTable.select("TR").size() <= 0) {
                        continue;
                    }
                    if (dividendoTable.select("TR").get(0).select("TH").size() <= 0 || !dividendoTable.select("TR").get(0).select("TH").get(0).text().equals("Ativo")) {
                        continue;
                    }

                    Elements dividendosRows = dividendoTable.select("TR");

                    // As in the other tables, the header row and the last row are not read.
                    for (int dividendosRowsIndex = 1; dividendosRowsIndex < dividendosRows.size() - 1; ++dividendosRowsIndex) {
                        Elements dividendoTableCelulas = dividendosRows.get(dividendosRowsIndex).select("TD");
                        Dividendos movimentacoesDividendos = new Dividendos();
                        movimentacoesDividendos.setCarteira(SessionManager.getCodigoCarteira());
                        Iterator dividendosRowCelulas = dividendoTableCelulas.iterator();

                        int dividendosRowCelulasIndex = 0;

                        while (dividendosRowCelulas.hasNext()) {
                            Element rowCelula = (Element) dividendosRowCelulas.next();
                            // Cells are matched to fields by the header text at the same position,
                            // and both "Especificação" and "Espec." fill the specification.
                            if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Ativo")) {
                                movimentacoesDividendos.setNomeAtivo(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Especificação") || dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Espec.")) {
                                movimentacoesDividendos.setEspecificacao(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Cód. Negociação")) {
                                movimentacoesDividendos.setCodigoNegociacao(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Prev. Pagamento")) {
                                movimentacoesDividendos.setData(rowCelula.text());
                                movimentacoesDividendos.setTipo("Provisionado");

                                try {
                                    // The label id uses a two-digit index (3 gives "ctl03", 12
                                    // gives "ctl12"); the text after the first hyphen is trimmed,
                                    // so "X - Y" gives "Y", and a missing label or hyphen gives an
                                    // empty broker.
                                    String agenteValorGet = dividendPage.getElementById("ctl00_ContentPlaceHolder1_rptAgenteProventos_ctl" + (provisionadosIndex < 10 ? "0" : "") + String.valueOf(provisionadosIndex) + "_lblAgenteProventos").text();
                                    agenteValorGet = agenteValorGet.split("-")[1];
                                    movimentacoesDividendos.setCorretora(agenteValorGet.trim());
                                } catch (Exception error) {
                                    movimentacoesDividendos.setCorretora("");
                                }
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Data Crédito")) {
                                movimentacoesDividendos.setData(rowCelula.text());
                                movimentacoesDividendos.setTipo("Creditado");

                                try {
                                    String agenteValorGetCreditado = dividendPage.getElementById("ctl00_ContentPlaceHolder1_rptAgenteProventos_ctl" + (creditadosIndex < 10 ? "0" : "") + String.valueOf(creditadosIndex) + "_lblAgenteProventos").text();
                                    agenteValorGetCreditado = agenteValorGetCreditado.split("-")[1];
                                    movimentacoesDividendos.setCorretora(agenteValorGetCreditado.trim());
                                } catch (Exception error) {
                                    movimentacoesDividendos.setCorretora("");
                                }
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Tipo Evento")) {
                                movimentacoesDividendos.setTipoEvento(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Quantidade Base")) {
                                movimentacoesDividendos.setQuantidade(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Fator Cotação")) {
                                movimentacoesDividendos.setFatorCorrecao(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Valor Bruto (R$)")) {
                                movimentacoesDividendos.setValorBruto(rowCelula.text());
                            } else if (dividendoTable.select("TR").get(0).select("TH").get(dividendosRowCelulasIndex).text().equals("Valor Líquido (R$)")) {
                                movimentacoesDividendos.setValorLiquido(rowCelula.text());
                            }

                            ++dividendosRowCelulasIndex;
                        }

                        // Replaces the session code set when the row was created with the selected
                        // portfolio's code.
                        movimentacoesDividendos.setCarteira(CarteiraFragment.carteiraSelecionada.getCodigo());
                        dividendos.add(movimentacoesDividendos);
                        System.out.println("Movimentação dividendos: " + movimentacoesDividendos.toString());
                    }

                    // Only the fourth header cell decides which counter advances; a table with
                    // fewer than four header cells throws here and ends the import in the outer
                    // catch.
                    if (dividendoTable.select("TR").get(0).select("TH").get(3).text().equals("Prev. Pagamento")) {
                        provisionadosIndex++;
                    } else {
                        creditadosIndex++;
                    }
                }
            }

            if (!dividendos.isEmpty()) {
                System.out.println("dividendos size: " + dividendos.size());
                // Dividends with a null broker are deleted in every portfolio, since listAll is
                // not filtered by portfolio.
                Iterator listaDividendosBanco = DatabaseHelper.listAll(Dividendos.class).iterator();

                while (listaDividendosBanco.hasNext()) {
                    Dividendos dividendoBanco = (Dividendos) listaDividendosBanco.next();
                    if (dividendoBanco.getCorretora() == null) {
                        dividendoBanco.delete();
                    }
                }

                // Non-manual provisioned dividends of this portfolio are cleared so the scraped
                // ones replace them; credited and manual rows are kept and deduplicated below.
                DatabaseHelper.executeQuery("DELETE FROM Dividendos WHERE carteira = ? and tipo = ? and manualmente = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "Provisionado", "0");

                List listaDividendosBanco2 = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                ArrayList dividendosNovos = new ArrayList();
                Iterator dividendosIterator = dividendos.iterator();

                while (dividendosIterator.hasNext()) {
                    Dividendos movimentacoesDividendos = (Dividendos) dividendosIterator.next();
                    // The key is asset, event type, quantity, date, gross, net and specification;
                    // a scraped dividend that matches any stored one of the portfolio is not saved
                    // again.
                    String nomeCarteira = movimentacoesDividendos.getNomeAtivo() + movimentacoesDividendos.getTipoEvento() + movimentacoesDividendos.getQuantidade() + movimentacoesDividendos.getData() + movimentacoesDividendos.getValorBruto() + movimentacoesDividendos.getValorLiquido() + movimentacoesDividendos.getEspecificacao();
                    boolean novo = true;
                    Iterator bancoIterator = listaDividendosBanco2.iterator();

                    while (bancoIterator.hasNext()) {
                        Dividendos dividendosBanco = (Dividendos) bancoIterator.next();
                        String nomeCarteira2 = dividendosBanco.getNomeAtivo() + dividendosBanco.getTipoEvento() + dividendosBanco.getQuantidade() + dividendosBanco.getData() + dividendosBanco.getValorBruto() + dividendosBanco.getValorLiquido() + dividendosBanco.getEspecificacao();
                        if (nomeCarteira2.equals(nomeCarteira)) {
                            novo = false;
                        }
                    }

                    if (novo) {
                        // The asset type is derived from the trading code only for dividends that
                        // will be saved.
                        movimentacoesDividendos.setTipodoativo(PortfolioTaxCalculator.getAssetType(movimentacoesDividendos.getCodigoNegociacao()));
                        dividendosNovos.add(movimentacoesDividendos);
                    }
                }

                DatabaseHelper.saveInTx(dividendosNovos);
            }

            return result;
        } catch (Exception error) {
            System.out.println("fail geral: " + error.getMessage());
            return "Servidores sobrecarregados, por favor, verifique sua conexão com a internet e tente novamente.";
        }
    }

    /**
     * Credentials are not set here; startImport supplies them before the task runs.
     */
    public CeiImporter(Context context, ImportCallback callback) {
        this.listener = callback;
        this.context = context;
        this.configVars = new PreferenceStore(context);
    }

    /**
     * Returns dataFinal minus dataInicial in whole days, both as dd/MM/yyyy parsed strictly, and
     * returns 0 when either date fails to parse, so an unreadable date counts as within any
     * window.
     */
    public static int daysBetween(String dataFinal, String dataInicial) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            dateFormat.setLenient(false);
            Date d2 = dateFormat.parse(dataInicial);
            System.out.println(d2);
            Date d1 = dateFormat.parse(dataFinal);
            System.out.println(d1);
            // One hour is added before the division so a 23-hour gap across a daylight-saving
            // change still counts as one day, while 10/03 to 12/03 gives 49 hours and so 2; a date
            // one day in the future gives -23 hours, which truncates to 0.
            long diferenca = d1.getTime() - d2.getTime() + 3600000L;
            System.out.println("Diferenca entre datas em dia: " + (int)(diferenca / 86400000L));
            return (int)(diferenca / 86400000L);
        } catch (Exception error) {
            return 0;
        }
    }

    /**
     * Called from the background thread because installIfNeeded blocks; any failure is only
     * printed, and the import goes on with the device's current provider.
     */
    public static void setupTls(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException error) {
            error.printStackTrace();
        }

        try {
            ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (GooglePlayServicesRepairableException error) {
            error.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException error) {
            error.printStackTrace();
        }
    }
}
