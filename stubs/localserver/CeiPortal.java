package localserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;
import localserver.MarketData.Asset;

import static localserver.MarketData.BR;
import static localserver.QuoteApi.esc;

/**
 * Part of the local server stand-in. The investor's portal (CEI) as the importer walks it: the
 * login (var[5]; the form fields that var[10] and var[11] name hold the CPF and the password), the
 * trades page (var[18]: a GET with the period and the brokers, then per broker a POST that selects
 * it and one with the button var[23] that lists its trades), the position on a date (var[25]) and
 * the dividends (var[34]). Accounts, brokers and trades are in data/cei_accounts.csv and
 * data/cei_trades.csv; prices come from the day's close, dividends from data/dividends.csv.
 */
final class CeiPortal {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String COOKIE = "ASP.NET_SessionId";

    private final LocalServer server;
    private final MarketData data;

    CeiPortal(LocalServer server, MarketData data) {
        this.server = server;
        this.data = data;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** The account row (cpf;password;name;brokers) of the request's session, or null. */
    private String[] account(Request request) {
        String owner = server.sessionOf(request, COOKIE);
        if (owner == null) return null;
        for (String[] r : data.ceiAccounts) if (("cei:" + r[0]).equals(owner)) return r;
        return null;
    }

    /** "308 - CLEAR CORRETORA" by broker id, as the account lists them. */
    private static Map<String, String> brokers(String[] account) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String b : account[3].split("\\|")) out.put(b.substring(0, b.indexOf(' ')), b);
        return out;
    }

    private static Response page(String body) {
        return Response.html("<html><head><meta charset=\"utf-8\"><title>CEI - Canal Eletrônico do Investidor</title></head><body>"
                + "<form method=\"post\">" + body + "</form></body></html>");
    }

    private Response loginPage(String message) {
        return page("<h2>Acesso ao CEI</h2>" + (message == null ? "" : "<p class=\"erro\">" + message + "</p>")
                + "<input name=\"" + esc(server.var(10)) + "\" placeholder=\"CPF/CNPJ\"><input type=\"password\" name=\"" + esc(server.var(11)) + "\">");
    }

    /** var[5]: a page greeting the investor ("Olá") and a session cookie, or the login page again. */
    Response login(Request request) {
        if (!request.method.equals("POST")) return loginPage(null);
        Map<String, String> form = request.form();
        String cpf = digits(form.get(server.var(10))), password = form.get(server.var(11));
        for (String[] r : data.ceiAccounts) {
            if (digits(r[0]).equals(cpf) && !cpf.isEmpty() && r[1].equals(password)) {
                return page("<span id=\"ctl00_lblNome\">" + esc(r[2]) + "</span><p>Olá, " + esc(r[2]) + "!</p>")
                        .setCookie(COOKIE, server.openSession("cei:" + r[0]));
            }
        }
        return loginPage("CPF/CNPJ ou senha inválidos.");
    }

    /** First and last day that the portal has trades for: those of the price data. */
    private LocalDate[] period() {
        List<Asset> b3 = data.b3();
        return new LocalDate[]{b3.get(0).bars.get(0).date, b3.get(0).last().date};
    }

    /**
     * var[18]: the trades form (period labels, broker select, view state); a POST carries the
     * broker chosen (field var[20]) and the dates (var[21], var[22]); with the button (var[23]) it
     * also lists that broker's trades in the period, or says there are none.
     */
    Response trades(Request request) {
        String[] account = account(request);
        if (account == null) return loginPage(null);
        Map<String, String> form = request.method.equals("POST") ? request.form() : new LinkedHashMap<>();
        String broker = form.getOrDefault(server.var(20), "-1");
        LocalDate[] period = period();
        StringBuilder s = new StringBuilder("<span id=\"ctl00_lblNome\">").append(esc(account[2])).append("</span>");
        s.append("<p>Período disponível: <span id=\"ctl00_ContentPlaceHolder1_lblPeriodoInicialBolsa\">").append(period[0].format(DAY))
                .append("</span> a <span id=\"ctl00_ContentPlaceHolder1_lblPeriodoFinalBolsa\">").append(period[1].format(DAY)).append("</span></p>");
        s.append("<select name=\"").append(esc(server.var(20))).append("\"><option value=\"-1\">Selecione</option>");
        for (Map.Entry<String, String> b : brokers(account).entrySet()) {
            s.append("<option value=\"").append(b.getKey()).append(b.getKey().equals(broker) ? "\" selected>" : "\">").append(esc(b.getValue())).append("</option>");
        }
        s.append("</select>").append(viewState(account, broker));
        if (form.containsKey(server.var(23))) {
            LocalDate from = day(form.get(server.var(21)), period[0]), to = day(form.get(server.var(22)), period[1]);
            StringBuilder rows = new StringBuilder();
            int count = 0;
            for (String[] t : trades(account, broker)) {
                LocalDate date = LocalDate.parse(t[2]);
                Asset a = data.findB3(t[4]);
                if (a == null || date.isBefore(from) || date.isAfter(to) || a.indexOn(date) < 0) continue;
                int qty = Integer.parseInt(t[5]);
                double price = a.bars.get(a.indexOn(date)).close;
                boolean fractional = qty < 100 && a.ticker().matches("[A-Z]{4}[3-8]");
                rows.append("<tr><td>").append(date.format(DAY)).append("</td><td>").append(t[3]).append("</td><td>")
                        .append(fractional ? "Mercado Fracionário" : "Mercado a Vista").append("</td><td></td><td>")
                        .append(a.ticker()).append(fractional ? "F" : "").append("</td><td>").append(esc(a.shortName)).append("</td><td>")
                        .append(MarketData.number(qty, 0, BR)).append("</td><td>").append(MarketData.number(price, 2, BR)).append("</td><td>")
                        .append(MarketData.number(qty * price, 2, BR)).append("</td><td>1</td></tr>");
                count++;
            }
            if (count == 0) {
                s.append("<p>Não foram encontrados resultados para esta pesquisa.</p>");
            } else {
                s.append("<table><thead><tr><th>Data do Negócio</th><th>Compra/Venda</th><th>Mercado</th><th>Prazo</th><th>Código Negociação</th>"
                        + "<th>Especificação do Ativo</th><th>Quantidade</th><th>Preço (R$)</th><th>Valor Total (R$)</th><th>Fator Cotação</th></tr></thead><tbody>")
                        .append(rows).append("</tbody><tfoot><tr><td colspan=\"10\">").append(count).append(" negócio(s)</td></tr></tfoot></table>");
            }
        }
        return page(s.toString());
    }

    private String viewState(String[] account, String broker) {
        String state = Integer.toHexString((account[0] + "|" + broker).hashCode());
        return "<input type=\"hidden\" name=\"__VIEWSTATE\" value=\"vs" + state + "\"><input type=\"hidden\" name=\"__EVENTVALIDATION\" value=\"ev" + state + "\">";
    }

    private static LocalDate day(String text, LocalDate otherwise) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            return otherwise;
        }
    }

    /** The account's trades (cpf;broker;date;C|V;ticker;quantity) at the broker ("-1": all), oldest first. */
    private List<String[]> trades(String[] account, String broker) {
        List<String[]> out = new ArrayList<>();
        for (String[] t : data.ceiTrades) {
            if (digits(t[0]).equals(digits(account[0])) && (broker.equals("-1") || t[1].equals(broker))) out.add(t);
        }
        out.sort((x, y) -> x[2].compareTo(y[2]));
        return out;
    }

    /** Quantity of each B3 code held at the broker at the end of the day. */
    private Map<String, Integer> holdings(String[] account, String broker, LocalDate day) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String[] t : trades(account, broker)) {
            if (LocalDate.parse(t[2]).isAfter(day)) continue;
            out.merge(t[4].toUpperCase(), (t[3].equals("C") ? 1 : -1) * Integer.parseInt(t[5]), Integer::sum);
        }
        out.values().removeIf(q -> q <= 0);
        return out;
    }

    /** "PETROBRAS   PN      N2" into the company ("PETROBRAS") and the kind of share ("PN N2"). */
    private static String[] company(Asset a) {
        String n = a.shortName;
        return n.length() > 12 ? new String[]{n.substring(0, 12).trim(), n.substring(12).trim().replaceAll("\\s+", " ")} : new String[]{n.trim(), ""};
    }

    /**
     * var[25]: the investor's name and, per broker, the assets held at the end of the date posted
     * in var[29], priced at that day's close; a table's last row is its total.
     */
    Response position(Request request) {
        String[] account = account(request);
        if (account == null) return loginPage(null);
        LocalDate day = day(request.form().get(server.var(29)), period()[1]);
        StringBuilder s = new StringBuilder("<span id=\"ctl00_lblNome\">").append(esc(account[2])).append("</span>");
        for (Map.Entry<String, String> b : brokers(account).entrySet()) {
            Map<String, Integer> held = holdings(account, b.getKey(), day);
            if (held.isEmpty()) continue;
            s.append("<h3>").append(esc(b.getValue())).append("</h3><table><thead><tr><th>Empresa</th><th>Tipo</th><th>Cód. de Negociação</th>"
                    + "<th>Cod.ISIN</th><th>Preço (R$)*</th><th>Qtde.</th><th>Fator Cotação</th><th>Valor (R$)</th></tr></thead><tbody>");
            double total = 0;
            for (Map.Entry<String, Integer> h : held.entrySet()) {
                Asset a = data.findB3(h.getKey());
                if (a == null || a.indexOn(day) < 0) continue;
                double price = a.bars.get(a.indexOn(day)).close, value = price * h.getValue();
                total += value;
                String[] c = company(a);
                s.append("<tr><td>").append(esc(c[0])).append("</td><td>").append(esc(c[1])).append("</td><td>").append(a.ticker())
                        .append("</td><td>").append(esc(a.fundamentalText("isin"))).append("</td><td>").append(MarketData.number(price, 2, BR))
                        .append("</td><td>").append(MarketData.number(h.getValue(), 0, BR)).append("</td><td>1</td><td>")
                        .append(MarketData.number(value, 2, BR)).append("</td></tr>");
            }
            s.append("</tbody><tfoot><tr><td colspan=\"7\">Total</td><td>").append(MarketData.number(total, 2, BR)).append("</td></tr></tfoot></table>");
        }
        return page(s.toString());
    }

    /**
     * var[34]: per broker, its label (rptAgenteProventos_ctlNN), then the dividends still to be
     * paid (column "Prev. Pagamento") and those paid ("Data Crédito"), for the shares held at the
     * end of each ex-date; interest on equity is paid net of 15 % tax. A table's last row is its total.
     */
    Response dividends(Request request) {
        String[] account = account(request);
        if (account == null) return loginPage(null);
        LocalDate today = LocalDate.now();
        StringBuilder s = new StringBuilder("<span id=\"ctl00_lblNome\">").append(esc(account[2])).append("</span>");
        int n = 0;
        for (Map.Entry<String, String> b : brokers(account).entrySet()) {
            StringBuilder toPay = new StringBuilder(), paid = new StringBuilder();
            double[] totals = new double[4];
            for (String[] d : data.dividends) {
                Asset a = data.findB3(d[0]);
                LocalDate ex = LocalDate.parse(d[2]), payment = LocalDate.parse(d[3]);
                Integer qty = holdings(account, b.getKey(), ex).get(d[0].toUpperCase());
                if (a == null || qty == null || ex.isAfter(today)) continue;
                double gross = qty * Double.parseDouble(d[4]), net = d[1].equals("JCP") ? gross * 0.85 : gross;
                boolean later = payment.isAfter(today);
                totals[later ? 0 : 2] += gross;
                totals[later ? 1 : 3] += net;
                String[] c = company(a);
                (later ? toPay : paid).append("<tr><td>").append(esc(c[0])).append("</td><td>").append(esc(c[1])).append("</td><td>")
                        .append(a.ticker()).append("</td><td>").append(payment.format(DAY)).append("</td><td>")
                        .append(d[1].equals("JCP") ? "JUROS SOBRE CAPITAL PRÓPRIO" : d[1]).append("</td><td>")
                        .append(MarketData.number(qty, 0, BR)).append("</td><td>1</td><td>").append(MarketData.number(gross, 2, BR))
                        .append("</td><td>").append(MarketData.number(net, 2, BR)).append("</td></tr>");
            }
            s.append("<span id=\"ctl00_ContentPlaceHolder1_rptAgenteProventos_ctl").append(n < 10 ? "0" : "").append(n++).append("_lblAgenteProventos\">")
                    .append(esc(b.getValue())).append("</span>");
            s.append(dividendTable("Prev. Pagamento", toPay, totals[0], totals[1]));
            s.append(dividendTable("Data Crédito", paid, totals[2], totals[3]));
        }
        return page(s.toString());
    }

    private static String dividendTable(String dateColumn, StringBuilder rows, double gross, double net) {
        return "<table><thead><tr><th>Ativo</th><th>Espec.</th><th>Cód. Negociação</th><th>" + dateColumn + "</th><th>Tipo Evento</th>"
                + "<th>Quantidade Base</th><th>Fator Cotação</th><th>Valor Bruto (R$)</th><th>Valor Líquido (R$)</th></tr></thead><tbody>"
                + rows + "</tbody><tfoot><tr><td colspan=\"7\">Total</td><td>" + MarketData.number(gross, 2, BR) + "</td><td>"
                + MarketData.number(net, 2, BR) + "</td></tr></tfoot></table>";
    }
}
