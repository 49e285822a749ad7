/*
 * Stores, with no logic of its own, a large set of values named for sale totals, profit or loss,
 * tax before and after deductions, and deduction amounts and flags, plus report lists and summary
 * figures. Most values are split by the categories Acoes, FIIs, ETFs and Opcoes, and many again
 * into ST and DT (or Day) variants. Other code writes each value through a setter or one of the
 * few public fields and reads it back through the matching getter. No method here derives one
 * field from another, so any consistency between related fields is the caller's job. Many
 * quantities exist twice, as a double and as a String, with nothing keeping each pair in step.
 * Instances are Serializable, and toString renders a large subset of the fields.
 */
package com.quatetia.appinvest.Entidades;

import java.io.Serializable;
import java.util.List;

import app.orm.DatabaseHelper;

import androidx.annotation.Keep;

@Keep
public class ImpostoRenda extends DatabaseHelper implements Serializable {

    /**
     * No constructor is declared, so instances come only from the implicit no-arg constructor,
     * which runs DatabaseHelper's no-arg constructor. Every field therefore starts at its Java
     * default: null for Strings and lists, 0.0 for doubles, 0 for ints and false for booleans.
     * This field is stored exactly as given, with no parsing or format check, and toString prints
     * it as mes='null' until setMes runs.
     */
    private String mes;
    /**
     * Free-form String. Nothing here limits it to the category names used in the field names
     * below, and changing it neither selects nor clears any per-category field.
     */
    private String tipoAtivo;
    /**
     * Independent of totalVendidoDouble: setting one never updates the other, so a caller that
     * writes only the double leaves this String null.
     */
    private String totalVendido; // Verificar se usa ainda
    /**
     * Declared public and also exposed through getCarteira and setCarteira, and both paths reach
     * this same field. Because the setter does no checking, a direct write skips nothing. It is
     * left out of toString, so it never appears in that dump.
     */
    public String carteira;
    /**
     * This and totalPrejuizo are the text counterparts of totalLucroDouble and
     * totalPrejuizoDouble. As with every String/double pair in this class, each side is written
     * separately and the two can disagree.
     */
    private String totalLucro;
    private String totalPrejuizo;
    /**
     * Paired with impostoAPagarDouble only by name; neither setter touches the other field.
     */
    private String impostoAPagar;
    /**
     * Its double counterpart is totalDayTradeDouble. toString prints both, the String quoted and
     * the double bare, so a mismatch between them shows up in one dump.
     */
    private String totalDayTrade;
    /**
     * Kept as text, so ordering or comparing deadlines needs parsing somewhere else; this class
     * never interprets the value.
     */
    private String dataLimitePagamento;
    /**
     * A primitive boolean, so isStatusPago returns false on a new instance until
     * setStatusPago(true) is called. There is no "unset" state separate from false.
     */
    private boolean statusPago;

    /**
     * These three doubles start at 0.0, so a getter called before its setter returns 0.0 rather
     * than signalling a missing value. Callers cannot tell an unset total from a real zero.
     */
    private double totalVendidoDouble;
    private double totalLucroDouble;
    private double totalPrejuizoDouble;

    //ABATIMENTO ATUAL ST
    private double abaterAcoesDoubleST;
    /**
     * Each category in this ST block has an abater/abatido pair. The class enforces no relation
     * between the two, such as one not exceeding the other; both start at 0.0 and accept any
     * value, including negatives.
     */
    private double abatidoAcoesDoubleST;
    private double abaterFIIsDoubleST;
    private double abatidoFIIsDoubleST;
    private double abaterETFsDoubleST;
    private double abatidoETFsDoubleST;
    private double abaterOpcoesDoubleST;
    private double abatidoOpcoesDoubleST;

    //ABATIMENTO ATUAL DT
    private double abaterAcoesDoubleDT;
    /**
     * Same layout as the ST block above but stored separately. Writing an ST value never changes
     * its DT counterpart, and the reverse also holds.
     */
    private double abatidoAcoesDoubleDT;
    private double abaterFIIsDoubleDT;
    private double abatidoFIIsDoubleDT;
    private double abaterETFsDoubleDT;
    private double abatidoETFsDoubleDT;
    private double abaterOpcoesDoubleDT;
    private double abatidoOpcoesDoubleDT;

    //SOFREU ABATIMENTO ATUAL ST
    private boolean sofreuAbatimentoAcoesST;
    /**
     * This flag and its neighbouring ST flags default to false and are set apart from the
     * abater/abatido amounts. A flag can read true while both amounts are 0.0 unless the caller
     * keeps them consistent. None of these flags is printed by toString.
     */
    private boolean sofreuAbatimentoFIIsST;
    private boolean sofreuAbatimentoETFsST;
    private boolean sofreuAbatimentoOpcoesST;

    //SOFREU ABATIMENTO ATUAL DT
    private boolean sofreuAbatimentoAcoesDT;
    /**
     * The DT flags behave like the ST ones: false by default, independent of the amounts, and
     * absent from toString.
     */
    private boolean sofreuAbatimentoFIIsDT;
    private boolean sofreuAbatimentoETFsDT;
    private boolean sofreuAbatimentoOpcoesDT;

    /**
     * A single double holds either sign, and nothing here separates profit from loss. Whatever
     * sign the caller stores is what the getter returns.
     */
    private double lucroPrejuizoSwingTradeDouble;
    private double lucroPrejuizoDayTradeDouble;
    /**
     * The ST and DT sale totals here are never summed into totalVendidoDouble by this class. Any
     * overall figure must be computed and set by the caller.
     */
    private double totalVendidoSwingTradeDouble;
    private double totalVendidoDayTradeDouble;
    /**
     * Despite the Double at the end of their names, these four fields are Strings, and their
     * accessors take and return String. Nothing converts the doubles declared just above into
     * them.
     */
    private String txtLucroPrejuizoSwingTradeDouble;
    private String txtLucroPrejuizoDayTradeDouble;
    private String txtTotalVendidoSwingTradeDouble;
    private String txtTotalVendidoDayTradeDouble;

    //ST
    private String txtVendaTotalAcoes;
    /**
     * The unsuffixed txtVendaTotal set is separate from the DT and ST sets below. The three sets
     * share no storage, so filling one leaves the others null.
     */
    private String txtVendaTotalFIIs;
    private String txtVendaTotalETFs;
    private String txtVendaTotalOpcoes;

    //DT
    private String txtVendaTotalAcoesDT;
    /**
     * DT set of sale-total texts; each stays null until its own setter runs.
     */
    private String txtVendaTotalFIIsDT;
    private String txtVendaTotalETFsDT;
    private String txtVendaTotalOpcoesDT;

    //ST
    private String txtVendaTotalAcoesST;
    /**
     * The block above is also marked ST, but these ST-suffixed fields are distinct variables with
     * their own accessors. setTxtVendaTotalAcoes does not reach txtVendaTotalAcoesST.
     */
    private String txtVendaTotalFIIsST;
    private String txtVendaTotalETFsST;
    private String txtVendaTotalOpcoesST;

    //ST
    private double valorVendaTotalAcoesDouble;
    /**
     * The unsuffixed double sale totals, kept apart from the DT and ST doubles. toString prints
     * all three sets one after another, which makes them easy to compare in a single dump.
     */
    private double valorVendaTotalFIIsDouble;
    private double valorVendaTotalETFsDouble;
    private double valorVendaTotalOpcoesDouble;

    //DT
    private double valorVendaTotalAcoesDoubleDT;
    /**
     * The DT doubles are not added into the unsuffixed totals here, so any figure covering both
     * groups has to be set explicitly.
     */
    private double valorVendaTotalFIIsDoubleDT;
    private double valorVendaTotalETFsDoubleDT;
    private double valorVendaTotalOpcoesDoubleDT;

    //ST
    private double valorVendaTotalAcoesDoubleST;
    /**
     * A third independent set of doubles; nothing in this class computes the unsuffixed value as
     * ST plus DT. For example, setting valorVendaTotalAcoesDoubleST to 100.0 and
     * valorVendaTotalAcoesDoubleDT to 50.0 leaves valorVendaTotalAcoesDouble at 0.0.
     */
    private double valorVendaTotalFIIsDoubleST;
    private double valorVendaTotalETFsDoubleST;
    private double valorVendaTotalOpcoesDoubleST;

    /**
     * No double field shares this base name, so text is the only form in which this class stores
     * these four values.
     */
    private String txtLucroPrejuizoTotalAcoes;
    private String txtLucroPrejuizoTotalFIIs;
    private String txtLucroPrejuizoTotalETFs;
    private String txtLucroPrejuizoTotalOpcoes;

    /**
     * Text forms of the values whose doubles follow in the valorImpostoSemAbatTotal...Double
     * fields; they are paired by name only.
     */
    private String txtImpostoSemAbatTotalAcoes;
    private String txtImpostoSemAbatTotalFIIs;
    private String txtImpostoSemAbatTotalETFs;
    private String txtImpostoSemAbatTotalOpcoes;

    /**
     * These default to 0.0. toString prints them right after the text sale totals, ahead of the
     * txtLucroPrejuizoTotal and txtImpostoSemAbatTotal texts.
     */
    private double valorImpostoSemAbatTotalAcoesDouble;
    private double valorImpostoSemAbatTotalFIIsDouble;
    private double valorImpostoSemAbatTotalETFsDouble;
    private double valorImpostoSemAbatTotalOpcoesDouble;

    /**
     * In these Day-suffixed text fields and the doubles below, ETFs is declared before FIIs. That
     * only changes declaration and toString order, not how the fields are accessed.
     */
    private String txtValorImpostoAcoesDay;
    private String txtValorImpostoETFsDay;
    private String txtValorImpostoFIIsDay;
    private String txtValorImpostoOpcoesDay;

    /**
     * The Day doubles are separate from the DT-suffixed valorImpostoFinal...DT fields further
     * down, which are different variables with their own accessors.
     */
    private double valorImpostoAcoesDoubleDay;
    private double valorImpostoETFsDoubleDay;
    private double valorImpostoFIIsDoubleDay;
    private double valorImpostoOpcoesDoubleDay;

    //SWING
    private String txtValorImpostoAcoes;
    /**
     * Text forms for the Swing block; no setter here builds them from the doubles that follow.
     */
    private String txtValorImpostoETFs;
    private String txtValorImpostoFIIs;
    private String txtValorImpostoOpcoes;

    //SWING
    private double valorImpostoAcoesDouble;
    /**
     * These Swing doubles are distinct from the ST-suffixed valorImpostoFinal fields and from the
     * valorImpostoSemAbatTotal doubles. The class keeps all of them side by side with no link
     * between them.
     */
    private double valorImpostoETFsDouble;
    private double valorImpostoFIIsDouble;
    private double valorImpostoOpcoesDouble;


    //SWING TRADE
    private String txtValorLucroPrejuizoAcoes;
    /**
     * Swing text forms of the profit-or-loss values; each stays null until set.
     */
    private String txtValorLucroPrejuizoETFs;
    private String txtValorLucroPrejuizoFIIs;
    private String txtValorLucroPrejuizoOpcoes;

    //SWING TRADE
    private double valorLucroPrejuizoAcoesDouble;
    /**
     * These Swing doubles are separate from the ST-suffixed doubles declared just below, which
     * have their own accessors.
     */
    private double valorLucroPrejuizoETFsDouble;
    private double valorLucroPrejuizoFIIsDouble;
    private double valorLucroPrejuizoOpcoesDouble;

    //ST
    private double valorLucroPrejuizoAcoesDoubleST;
    /**
     * Each ST double here has a Bk copy declared below it. The class never copies one into the
     * other, so a Bk field holds whatever the caller last set, or 0.0 if it was never set.
     */
    private double valorLucroPrejuizoETFsDoubleST;
    private double valorLucroPrejuizoFIIsDoubleST;
    private double valorLucroPrejuizoOpcoesDoubleST;
    /**
     * toString does not print the Bk fields, so their values are visible only through their
     * getters.
     */
    private double valorLucroPrejuizoAcoesDoubleSTBk;
    private double valorLucroPrejuizoETFsDoubleSTBk;
    private double valorLucroPrejuizoFIIsDoubleSTBk;
    private double valorLucroPrejuizoOpcoesDoubleSTBk;

    //DAY TRADE
    private String txtValorLucroPrejuizoAcoesDay;
    /**
     * Day text forms, each independent of the Day doubles below.
     */
    private String txtValorLucroPrejuizoETFsDay;
    private String txtValorLucroPrejuizoFIIsDay;
    private String txtValorLucroPrejuizoOpcoesDay;

    //DAY TRADE
    private double valorLucroPrejuizoAcoesDayDouble;
    /**
     * toString prints these Day doubles after the Swing texts and before the Day texts.
     */
    private double valorLucroPrejuizoETFsDayDouble;
    private double valorLucroPrejuizoFIIsDayDouble;
    private double valorLucroPrejuizoOpcoesDayDouble;

    //DT
    private double valorLucroPrejuizoAcoesDayDoubleBk;
    /**
     * DT Bk copies of the Day doubles. Like the ST Bk fields, they are never filled automatically
     * and are not part of toString.
     */
    private double valorLucroPrejuizoETFsDayDoubleBk;
    private double valorLucroPrejuizoFIIsDayDoubleBk;
    private double valorLucroPrejuizoOpcoesDayDoubleBk;

    //SWING TRADE
    private String txtValorImpostoSwing;

    //DAY TRADE
    private String txtValorImpostoDayTrade;

    //APENAS IMPOSTOS DE BDR
    public boolean somenteImpostoBDR;

    /**
     * Double form of impostoAPagar; neither setter updates the other field.
     */
    private double impostoAPagarDouble;
    /**
     * Stands alone: it is not subtracted from impostoAPagarDouble or any other field here.
     * toString prints it as the last entry.
     */
    private double impostoAbatidoPrejuizoPassadoDouble;
    /**
     * Double counterpart of the totalDayTrade String, written through its own setter.
     */
    private double totalDayTradeDouble;
    /**
     * A public int counter that also has accessors. It defaults to 0, and arithmetic done on it by
     * callers wraps silently past Integer.MAX_VALUE.
     */
    public int qtdTotalTrade;
    /**
     * Same visibility and default as qtdTotalTrade. No code here relates the two counts to each
     * other or to any list size.
     */
    public int qtdTotalNaoTrade;
    /**
     * A public double that is also reachable through getValorImpostoTrade and
     * setValorImpostoTrade; both paths share this field.
     */
    public double valorImpostoTrade;

    /**
     * Each category has an unsuffixed final value plus ST and DT variants, and the unsuffixed one
     * is not their sum here. For example, ST 30.0 and DT 20.0 leave valorImpostoFinalAcoes at 0.0
     * until it is set.
     */
    private double valorImpostoFinalAcoes;
    private double valorImpostoFinalAcoesST;
    private double valorImpostoFinalAcoesDT;

    private double valorImpostoFinalFIIs;
    private double valorImpostoFinalFIIsST;
    private double valorImpostoFinalFIIsDT;

    private double valorImpostoFinalETFs;
    private double valorImpostoFinalETFsST;
    private double valorImpostoFinalETFsDT;

    /**
     * toString opens with these twelve fields, ordered unsuffixed, DT, ST within each category,
     * which differs from the unsuffixed, ST, DT declaration order here.
     */
    private double valorImpostoFinalOpcoes;
    private double valorImpostoFinalOpcoesST;
    private double valorImpostoFinalOpcoesDT;

    /**
     * A single field with no ST/DT split and no text counterpart. toString omits it.
     */
    private double valorLucroPrejuizoAcaoBDR;

    /**
     * toString omits these four final abatido values, and the class enforces no relation between
     * them and the ST and DT abater/abatido fields above.
     */
    private double valorAbatidoFinalAcoes;
    private double valorAbatidoFinalFIIs;
    private double valorAbatidoFinalETFs;
    private double valorAbatidoFinalOpcoes;

    //Informações que deveram ser exibidas após a conclusão do relatório
    private List<MovimentacoesCarteira> lstMovimentacoes;
    /**
     * Lists are stored by reference: each setter keeps the caller's list object and each getter
     * returns that same object, so changes made through either side are seen by both. All lists
     * start null rather than empty, so callers must check for null before iterating.
     */
    private List<String> lstDatasPrejuizosPassados;
    /**
     * Java serialization of this object succeeds only if each set list's implementation and its
     * elements are themselves serializable. Otherwise writing the object throws
     * NotSerializableException.
     */
    private List<VendaImposto> lstVendasImposto;

    /**
     * Free text that stays null until set; toString does not print it.
     */
    private String resumoMensagemProblemas;
    /**
     * Stored by reference like the lists above, and also left out of toString.
     */
    private List<CompraNaoEncontradaImposto> listaComprasNaoEncontradas;

    /**
     * These summary doubles have no automatic link to the per-category values;
     * resumoValorImpostoFinal is not computed from the valorImpostoFinal fields. Neither appears
     * in toString.
     */
    private double resumoValorImpostoSemAbatimento;
    private double resumoValorImpostoFinal;


    /**
     * Reads the public carteira field. Because that field can be written directly, its value may
     * have been set without setCarteira ever running.
     */
    public String getCarteira() { return carteira; }

    public void setCarteira(String carteira) { this.carteira = carteira; }

    /**
     * Returns only the text form. The numeric form is getImpostoAPagarDouble, which is stored
     * separately and may differ.
     */
    public String getImpostoAPagar() {
        return impostoAPagar;
    }

    public void setImpostoAPagar(String impostoAPagar) {
        this.impostoAPagar = impostoAPagar;
    }

    public String getTotalDayTrade() {
        return totalDayTrade;
    }

    public void setTotalDayTrade(String totalDayTrade) {
        this.totalDayTrade = totalDayTrade;
    }

    /**
     * Returns tipoAtivo as stored; no other getter's result depends on it.
     */
    public String getTipoAtivo() {
        return tipoAtivo;
    }

    public String getMes() {
        return mes;
    }

    public String getTotalVendido() {
        return totalVendido;
    }

    public String getTotalLucro() {
        return totalLucro;
    }

    public String getTotalPrejuizo() {
        return totalPrejuizo;
    }

    public void setTipoAtivo(String tipoAtivo) {
        this.tipoAtivo = tipoAtivo;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    /**
     * Does not update totalVendidoDouble, so a caller changing the sale total must call both
     * setters to keep the two aligned.
     */
    public void setTotalVendido(String totalVendido) {
        this.totalVendido = totalVendido;
    }

    public void setTotalLucro(String totalLucro) {
        this.totalLucro = totalLucro;
    }

    public void setTotalPrejuizo(String totalPrejuizo) {
        this.totalPrejuizo = totalPrejuizo;
    }

    /**
     * Uses the is prefix, the bean-style name for a primitive boolean getter.
     */
    public boolean isStatusPago() {
        return statusPago;
    }

    public void setStatusPago(boolean statusPago) {
        this.statusPago = statusPago;
    }

    public String getDataLimitePagamento() {
        return dataLimitePagamento;
    }

    public void setDataLimitePagamento(String dataLimitePagamento) {
        this.dataLimitePagamento = dataLimitePagamento;
    }

    /**
     * Returns the stored double unchanged, with no rounding, including NaN or an infinity if a
     * caller set one.
     */
    public double getTotalVendidoDouble() {
        return totalVendidoDouble;
    }

    public void setTotalVendidoDouble(double totalVendidoDouble) {
        this.totalVendidoDouble = totalVendidoDouble;
    }

    public double getTotalLucroDouble() {
        return totalLucroDouble;
    }

    public void setTotalLucroDouble(double totalLucroDouble) {
        this.totalLucroDouble = totalLucroDouble;
    }

    public double getTotalPrejuizoDouble() {
        return totalPrejuizoDouble;
    }

    public void setTotalPrejuizoDouble(double totalPrejuizoDouble) {
        this.totalPrejuizoDouble = totalPrejuizoDouble;
    }

    /**
     * Each ST abater/abatido accessor reads or writes exactly one field with no validation, so
     * negative or oversized amounts are accepted as given.
     */
    public double getAbaterAcoesDoubleST() {
        return abaterAcoesDoubleST;
    }

    public void setAbaterAcoesDoubleST(double abaterAcoesDoubleST) {
        this.abaterAcoesDoubleST = abaterAcoesDoubleST;
    }

    public double getAbatidoAcoesDoubleST() {
        return abatidoAcoesDoubleST;
    }

    public void setAbatidoAcoesDoubleST(double abatidoAcoesDoubleST) {
        this.abatidoAcoesDoubleST = abatidoAcoesDoubleST;
    }

    public double getAbaterFIIsDoubleST() {
        return abaterFIIsDoubleST;
    }

    public void setAbaterFIIsDoubleST(double abaterFIIsDoubleST) {
        this.abaterFIIsDoubleST = abaterFIIsDoubleST;
    }

    public double getAbatidoFIIsDoubleST() {
        return abatidoFIIsDoubleST;
    }

    public void setAbatidoFIIsDoubleST(double abatidoFIIsDoubleST) {
        this.abatidoFIIsDoubleST = abatidoFIIsDoubleST;
    }

    public double getAbaterETFsDoubleST() {
        return abaterETFsDoubleST;
    }

    public void setAbaterETFsDoubleST(double abaterETFsDoubleST) {
        this.abaterETFsDoubleST = abaterETFsDoubleST;
    }

    public double getAbatidoETFsDoubleST() {
        return abatidoETFsDoubleST;
    }

    public void setAbatidoETFsDoubleST(double abatidoETFsDoubleST) {
        this.abatidoETFsDoubleST = abatidoETFsDoubleST;
    }

    public double getAbaterOpcoesDoubleST() {
        return abaterOpcoesDoubleST;
    }

    public void setAbaterOpcoesDoubleST(double abaterOpcoesDoubleST) {
        this.abaterOpcoesDoubleST = abaterOpcoesDoubleST;
    }

    public double getAbatidoOpcoesDoubleST() {
        return abatidoOpcoesDoubleST;
    }

    public void setAbatidoOpcoesDoubleST(double abatidoOpcoesDoubleST) {
        this.abatidoOpcoesDoubleST = abatidoOpcoesDoubleST;
    }

    /**
     * The DT accessors mirror the ST ones. Calling the wrong one stores the value in the other
     * group without any error.
     */
    public double getAbaterAcoesDoubleDT() {
        return abaterAcoesDoubleDT;
    }

    public void setAbaterAcoesDoubleDT(double abaterAcoesDoubleDT) {
        this.abaterAcoesDoubleDT = abaterAcoesDoubleDT;
    }

    public double getAbatidoAcoesDoubleDT() {
        return abatidoAcoesDoubleDT;
    }

    public void setAbatidoAcoesDoubleDT(double abatidoAcoesDoubleDT) {
        this.abatidoAcoesDoubleDT = abatidoAcoesDoubleDT;
    }

    public double getAbaterFIIsDoubleDT() {
        return abaterFIIsDoubleDT;
    }

    public void setAbaterFIIsDoubleDT(double abaterFIIsDoubleDT) {
        this.abaterFIIsDoubleDT = abaterFIIsDoubleDT;
    }

    public double getAbatidoFIIsDoubleDT() {
        return abatidoFIIsDoubleDT;
    }

    public void setAbatidoFIIsDoubleDT(double abatidoFIIsDoubleDT) {
        this.abatidoFIIsDoubleDT = abatidoFIIsDoubleDT;
    }

    public double getAbaterETFsDoubleDT() {
        return abaterETFsDoubleDT;
    }

    public void setAbaterETFsDoubleDT(double abaterETFsDoubleDT) {
        this.abaterETFsDoubleDT = abaterETFsDoubleDT;
    }

    public double getAbatidoETFsDoubleDT() {
        return abatidoETFsDoubleDT;
    }

    public void setAbatidoETFsDoubleDT(double abatidoETFsDoubleDT) {
        this.abatidoETFsDoubleDT = abatidoETFsDoubleDT;
    }

    public double getAbaterOpcoesDoubleDT() {
        return abaterOpcoesDoubleDT;
    }

    public void setAbaterOpcoesDoubleDT(double abaterOpcoesDoubleDT) {
        this.abaterOpcoesDoubleDT = abaterOpcoesDoubleDT;
    }

    public double getAbatidoOpcoesDoubleDT() {
        return abatidoOpcoesDoubleDT;
    }

    public void setAbatidoOpcoesDoubleDT(double abatidoOpcoesDoubleDT) {
        this.abatidoOpcoesDoubleDT = abatidoOpcoesDoubleDT;
    }

    /**
     * Each flag getter returns false until its own setter is called with true; setting one flag
     * leaves every other flag unchanged.
     */
    public boolean isSofreuAbatimentoAcoesST() {
        return sofreuAbatimentoAcoesST;
    }

    public void setSofreuAbatimentoAcoesST(boolean sofreuAbatimentoAcoesST) {
        this.sofreuAbatimentoAcoesST = sofreuAbatimentoAcoesST;
    }

    public boolean isSofreuAbatimentoFIIsST() {
        return sofreuAbatimentoFIIsST;
    }

    public void setSofreuAbatimentoFIIsST(boolean sofreuAbatimentoFIIsST) {
        this.sofreuAbatimentoFIIsST = sofreuAbatimentoFIIsST;
    }

    public boolean isSofreuAbatimentoETFsST() {
        return sofreuAbatimentoETFsST;
    }

    public void setSofreuAbatimentoETFsST(boolean sofreuAbatimentoETFsST) {
        this.sofreuAbatimentoETFsST = sofreuAbatimentoETFsST;
    }

    public boolean isSofreuAbatimentoOpcoesST() {
        return sofreuAbatimentoOpcoesST;
    }

    public void setSofreuAbatimentoOpcoesST(boolean sofreuAbatimentoOpcoesST) {
        this.sofreuAbatimentoOpcoesST = sofreuAbatimentoOpcoesST;
    }

    public boolean isSofreuAbatimentoAcoesDT() {
        return sofreuAbatimentoAcoesDT;
    }

    public void setSofreuAbatimentoAcoesDT(boolean sofreuAbatimentoAcoesDT) {
        this.sofreuAbatimentoAcoesDT = sofreuAbatimentoAcoesDT;
    }

    public boolean isSofreuAbatimentoFIIsDT() {
        return sofreuAbatimentoFIIsDT;
    }

    public void setSofreuAbatimentoFIIsDT(boolean sofreuAbatimentoFIIsDT) {
        this.sofreuAbatimentoFIIsDT = sofreuAbatimentoFIIsDT;
    }

    public boolean isSofreuAbatimentoETFsDT() {
        return sofreuAbatimentoETFsDT;
    }

    public void setSofreuAbatimentoETFsDT(boolean sofreuAbatimentoETFsDT) {
        this.sofreuAbatimentoETFsDT = sofreuAbatimentoETFsDT;
    }

    public boolean isSofreuAbatimentoOpcoesDT() {
        return sofreuAbatimentoOpcoesDT;
    }

    public void setSofreuAbatimentoOpcoesDT(boolean sofreuAbatimentoOpcoesDT) {
        this.sofreuAbatimentoOpcoesDT = sofreuAbatimentoOpcoesDT;
    }

    /**
     * Returns the value as stored; nothing here separates a positive result from a negative one.
     */
    public double getLucroPrejuizoSwingTradeDouble() {
        return lucroPrejuizoSwingTradeDouble;
    }

    public void setLucroPrejuizoSwingTradeDouble(double lucroPrejuizoSwingTradeDouble) {
        this.lucroPrejuizoSwingTradeDouble = lucroPrejuizoSwingTradeDouble;
    }

    public double getLucroPrejuizoDayTradeDouble() {
        return lucroPrejuizoDayTradeDouble;
    }

    public void setLucroPrejuizoDayTradeDouble(double lucroPrejuizoDayTradeDouble) {
        this.lucroPrejuizoDayTradeDouble = lucroPrejuizoDayTradeDouble;
    }

    public double getTotalVendidoSwingTradeDouble() {
        return totalVendidoSwingTradeDouble;
    }

    public void setTotalVendidoSwingTradeDouble(double totalVendidoSwingTradeDouble) {
        this.totalVendidoSwingTradeDouble = totalVendidoSwingTradeDouble;
    }

    public double getTotalVendidoDayTradeDouble() {
        return totalVendidoDayTradeDouble;
    }

    public void setTotalVendidoDayTradeDouble(double totalVendidoDayTradeDouble) {
        this.totalVendidoDayTradeDouble = totalVendidoDayTradeDouble;
    }

    /**
     * The name ends in Double but the getter returns String, matching the field's type.
     */
    public String getTxtLucroPrejuizoSwingTradeDouble() {
        return txtLucroPrejuizoSwingTradeDouble;
    }

    public void setTxtLucroPrejuizoSwingTradeDouble(String txtLucroPrejuizoSwingTradeDouble) {
        this.txtLucroPrejuizoSwingTradeDouble = txtLucroPrejuizoSwingTradeDouble;
    }

    public String getTxtLucroPrejuizoDayTradeDouble() {
        return txtLucroPrejuizoDayTradeDouble;
    }

    public void setTxtLucroPrejuizoDayTradeDouble(String txtLucroPrejuizoDayTradeDouble) {
        this.txtLucroPrejuizoDayTradeDouble = txtLucroPrejuizoDayTradeDouble;
    }

    public String getTxtTotalVendidoSwingTradeDouble() {
        return txtTotalVendidoSwingTradeDouble;
    }

    public void setTxtTotalVendidoSwingTradeDouble(String txtTotalVendidoSwingTradeDouble) {
        this.txtTotalVendidoSwingTradeDouble = txtTotalVendidoSwingTradeDouble;
    }

    public String getTxtTotalVendidoDayTradeDouble() {
        return txtTotalVendidoDayTradeDouble;
    }

    public void setTxtTotalVendidoDayTradeDouble(String txtTotalVendidoDayTradeDouble) {
        this.txtTotalVendidoDayTradeDouble = txtTotalVendidoDayTradeDouble;
    }

    /**
     * Accessors for the unsuffixed sale-total texts, which are stored apart from the DT and ST
     * texts further down.
     */
    public String getTxtVendaTotalAcoes() {
        return txtVendaTotalAcoes;
    }

    public void setTxtVendaTotalAcoes(String txtVendaTotalAcoes) {
        this.txtVendaTotalAcoes = txtVendaTotalAcoes;
    }

    public String getTxtVendaTotalFIIs() {
        return txtVendaTotalFIIs;
    }

    public void setTxtVendaTotalFIIs(String txtVendaTotalFIIs) {
        this.txtVendaTotalFIIs = txtVendaTotalFIIs;
    }

    public String getTxtVendaTotalETFs() {
        return txtVendaTotalETFs;
    }

    public void setTxtVendaTotalETFs(String txtVendaTotalETFs) {
        this.txtVendaTotalETFs = txtVendaTotalETFs;
    }

    public String getTxtVendaTotalOpcoes() {
        return txtVendaTotalOpcoes;
    }

    public void setTxtVendaTotalOpcoes(String txtVendaTotalOpcoes) {
        this.txtVendaTotalOpcoes = txtVendaTotalOpcoes;
    }

    /**
     * DT sale-total text accessors; each returns null until its setter runs.
     */
    public String getTxtVendaTotalAcoesDT() {
        return txtVendaTotalAcoesDT;
    }

    public void setTxtVendaTotalAcoesDT(String txtVendaTotalAcoesDT) {
        this.txtVendaTotalAcoesDT = txtVendaTotalAcoesDT;
    }

    public String getTxtVendaTotalFIIsDT() {
        return txtVendaTotalFIIsDT;
    }

    public void setTxtVendaTotalFIIsDT(String txtVendaTotalFIIsDT) {
        this.txtVendaTotalFIIsDT = txtVendaTotalFIIsDT;
    }

    public String getTxtVendaTotalETFsDT() {
        return txtVendaTotalETFsDT;
    }

    public void setTxtVendaTotalETFsDT(String txtVendaTotalETFsDT) {
        this.txtVendaTotalETFsDT = txtVendaTotalETFsDT;
    }

    public String getTxtVendaTotalOpcoesDT() {
        return txtVendaTotalOpcoesDT;
    }

    public void setTxtVendaTotalOpcoesDT(String txtVendaTotalOpcoesDT) {
        this.txtVendaTotalOpcoesDT = txtVendaTotalOpcoesDT;
    }

    /**
     * setTxtVendaTotalAcoesST and setTxtVendaTotalAcoes write different fields, so reading one
     * after setting the other returns null.
     */
    public String getTxtVendaTotalAcoesST() {
        return txtVendaTotalAcoesST;
    }

    public void setTxtVendaTotalAcoesST(String txtVendaTotalAcoesST) {
        this.txtVendaTotalAcoesST = txtVendaTotalAcoesST;
    }

    public String getTxtVendaTotalFIIsST() {
        return txtVendaTotalFIIsST;
    }

    public void setTxtVendaTotalFIIsST(String txtVendaTotalFIIsST) {
        this.txtVendaTotalFIIsST = txtVendaTotalFIIsST;
    }

    public String getTxtVendaTotalETFsST() {
        return txtVendaTotalETFsST;
    }

    public void setTxtVendaTotalETFsST(String txtVendaTotalETFsST) {
        this.txtVendaTotalETFsST = txtVendaTotalETFsST;
    }

    public String getTxtVendaTotalOpcoesST() {
        return txtVendaTotalOpcoesST;
    }

    public void setTxtVendaTotalOpcoesST(String txtVendaTotalOpcoesST) {
        this.txtVendaTotalOpcoesST = txtVendaTotalOpcoesST;
    }

    /**
     * Unsuffixed sale-total doubles. None is filled from the DT or ST accessors that follow.
     */
    public double getValorVendaTotalAcoesDouble() {
        return valorVendaTotalAcoesDouble;
    }

    public void setValorVendaTotalAcoesDouble(double valorVendaTotalAcoesDouble) {
        this.valorVendaTotalAcoesDouble = valorVendaTotalAcoesDouble;
    }

    public double getValorVendaTotalFIIsDouble() {
        return valorVendaTotalFIIsDouble;
    }

    public void setValorVendaTotalFIIsDouble(double valorVendaTotalFIIsDouble) {
        this.valorVendaTotalFIIsDouble = valorVendaTotalFIIsDouble;
    }

    public double getValorVendaTotalETFsDouble() {
        return valorVendaTotalETFsDouble;
    }

    public void setValorVendaTotalETFsDouble(double valorVendaTotalETFsDouble) {
        this.valorVendaTotalETFsDouble = valorVendaTotalETFsDouble;
    }

    public double getValorVendaTotalOpcoesDouble() {
        return valorVendaTotalOpcoesDouble;
    }

    public void setValorVendaTotalOpcoesDouble(double valorVendaTotalOpcoesDouble) {
        this.valorVendaTotalOpcoesDouble = valorVendaTotalOpcoesDouble;
    }

    public double getValorVendaTotalAcoesDoubleDT() {
        return valorVendaTotalAcoesDoubleDT;
    }

    public void setValorVendaTotalAcoesDoubleDT(double valorVendaTotalAcoesDoubleDT) {
        this.valorVendaTotalAcoesDoubleDT = valorVendaTotalAcoesDoubleDT;
    }

    public double getValorVendaTotalFIIsDoubleDT() {
        return valorVendaTotalFIIsDoubleDT;
    }

    public void setValorVendaTotalFIIsDoubleDT(double valorVendaTotalFIIsDoubleDT) {
        this.valorVendaTotalFIIsDoubleDT = valorVendaTotalFIIsDoubleDT;
    }

    public double getValorVendaTotalETFsDoubleDT() {
        return valorVendaTotalETFsDoubleDT;
    }

    public void setValorVendaTotalETFsDoubleDT(double valorVendaTotalETFsDoubleDT) {
        this.valorVendaTotalETFsDoubleDT = valorVendaTotalETFsDoubleDT;
    }

    public double getValorVendaTotalOpcoesDoubleDT() {
        return valorVendaTotalOpcoesDoubleDT;
    }

    public void setValorVendaTotalOpcoesDoubleDT(double valorVendaTotalOpcoesDoubleDT) {
        this.valorVendaTotalOpcoesDoubleDT = valorVendaTotalOpcoesDoubleDT;
    }

    /**
     * ST sale-total doubles; each defaults to 0.0 if never set.
     */
    public double getValorVendaTotalAcoesDoubleST() {
        return valorVendaTotalAcoesDoubleST;
    }

    public void setValorVendaTotalAcoesDoubleST(double valorVendaTotalAcoesDoubleST) {
        this.valorVendaTotalAcoesDoubleST = valorVendaTotalAcoesDoubleST;
    }

    public double getValorVendaTotalFIIsDoubleST() {
        return valorVendaTotalFIIsDoubleST;
    }

    public void setValorVendaTotalFIIsDoubleST(double valorVendaTotalFIIsDoubleST) {
        this.valorVendaTotalFIIsDoubleST = valorVendaTotalFIIsDoubleST;
    }

    public double getValorVendaTotalETFsDoubleST() {
        return valorVendaTotalETFsDoubleST;
    }

    public void setValorVendaTotalETFsDoubleST(double valorVendaTotalETFsDoubleST) {
        this.valorVendaTotalETFsDoubleST = valorVendaTotalETFsDoubleST;
    }

    public double getValorVendaTotalOpcoesDoubleST() {
        return valorVendaTotalOpcoesDoubleST;
    }

    public void setValorVendaTotalOpcoesDoubleST(double valorVendaTotalOpcoesDoubleST) {
        this.valorVendaTotalOpcoesDoubleST = valorVendaTotalOpcoesDoubleST;
    }

    /**
     * Accessors for text-only values; no double accessor exists for these names.
     */
    public String getTxtLucroPrejuizoTotalAcoes() {
        return txtLucroPrejuizoTotalAcoes;
    }

    public void setTxtLucroPrejuizoTotalAcoes(String txtLucroPrejuizoTotalAcoes) {
        this.txtLucroPrejuizoTotalAcoes = txtLucroPrejuizoTotalAcoes;
    }

    public String getTxtLucroPrejuizoTotalFIIs() {
        return txtLucroPrejuizoTotalFIIs;
    }

    public void setTxtLucroPrejuizoTotalFIIs(String txtLucroPrejuizoTotalFIIs) {
        this.txtLucroPrejuizoTotalFIIs = txtLucroPrejuizoTotalFIIs;
    }

    public String getTxtLucroPrejuizoTotalETFs() {
        return txtLucroPrejuizoTotalETFs;
    }

    public void setTxtLucroPrejuizoTotalETFs(String txtLucroPrejuizoTotalETFs) {
        this.txtLucroPrejuizoTotalETFs = txtLucroPrejuizoTotalETFs;
    }

    public String getTxtLucroPrejuizoTotalOpcoes() {
        return txtLucroPrejuizoTotalOpcoes;
    }

    public void setTxtLucroPrejuizoTotalOpcoes(String txtLucroPrejuizoTotalOpcoes) {
        this.txtLucroPrejuizoTotalOpcoes = txtLucroPrejuizoTotalOpcoes;
    }

    public String getTxtImpostoSemAbatTotalAcoes() {
        return txtImpostoSemAbatTotalAcoes;
    }

    public void setTxtImpostoSemAbatTotalAcoes(String txtImpostoSemAbatTotalAcoes) {
        this.txtImpostoSemAbatTotalAcoes = txtImpostoSemAbatTotalAcoes;
    }

    public String getTxtImpostoSemAbatTotalFIIs() {
        return txtImpostoSemAbatTotalFIIs;
    }

    public void setTxtImpostoSemAbatTotalFIIs(String txtImpostoSemAbatTotalFIIs) {
        this.txtImpostoSemAbatTotalFIIs = txtImpostoSemAbatTotalFIIs;
    }

    public String getTxtImpostoSemAbatTotalETFs() {
        return txtImpostoSemAbatTotalETFs;
    }

    public void setTxtImpostoSemAbatTotalETFs(String txtImpostoSemAbatTotalETFs) {
        this.txtImpostoSemAbatTotalETFs = txtImpostoSemAbatTotalETFs;
    }

    public String getTxtImpostoSemAbatTotalOpcoes() {
        return txtImpostoSemAbatTotalOpcoes;
    }

    public void setTxtImpostoSemAbatTotalOpcoes(String txtImpostoSemAbatTotalOpcoes) {
        this.txtImpostoSemAbatTotalOpcoes = txtImpostoSemAbatTotalOpcoes;
    }

    /**
     * Double accessors for the values whose texts come through the txtImpostoSemAbatTotal
     * accessors above; the two are set separately.
     */
    public double getValorImpostoSemAbatTotalAcoesDouble() {
        return valorImpostoSemAbatTotalAcoesDouble;
    }

    public void setValorImpostoSemAbatTotalAcoesDouble(double valorImpostoSemAbatTotalAcoesDouble) {
        this.valorImpostoSemAbatTotalAcoesDouble = valorImpostoSemAbatTotalAcoesDouble;
    }

    public double getValorImpostoSemAbatTotalFIIsDouble() {
        return valorImpostoSemAbatTotalFIIsDouble;
    }

    public void setValorImpostoSemAbatTotalFIIsDouble(double valorImpostoSemAbatTotalFIIsDouble) {
        this.valorImpostoSemAbatTotalFIIsDouble = valorImpostoSemAbatTotalFIIsDouble;
    }

    public double getValorImpostoSemAbatTotalETFsDouble() {
        return valorImpostoSemAbatTotalETFsDouble;
    }

    public void setValorImpostoSemAbatTotalETFsDouble(double valorImpostoSemAbatTotalETFsDouble) {
        this.valorImpostoSemAbatTotalETFsDouble = valorImpostoSemAbatTotalETFsDouble;
    }

    public double getValorImpostoSemAbatTotalOpcoesDouble() {
        return valorImpostoSemAbatTotalOpcoesDouble;
    }

    public void setValorImpostoSemAbatTotalOpcoesDouble(double valorImpostoSemAbatTotalOpcoesDouble) {
        this.valorImpostoSemAbatTotalOpcoesDouble = valorImpostoSemAbatTotalOpcoesDouble;
    }

    /**
     * Day text accessors, ordered Acoes, ETFs, FIIs, Opcoes to match the field declarations.
     */
    public String getTxtValorImpostoAcoesDay() {
        return txtValorImpostoAcoesDay;
    }

    public void setTxtValorImpostoAcoesDay(String txtValorImpostoAcoesDay) {
        this.txtValorImpostoAcoesDay = txtValorImpostoAcoesDay;
    }

    public String getTxtValorImpostoETFsDay() {
        return txtValorImpostoETFsDay;
    }

    public void setTxtValorImpostoETFsDay(String txtValorImpostoETFsDay) {
        this.txtValorImpostoETFsDay = txtValorImpostoETFsDay;
    }

    public String getTxtValorImpostoFIIsDay() {
        return txtValorImpostoFIIsDay;
    }

    public void setTxtValorImpostoFIIsDay(String txtValorImpostoFIIsDay) {
        this.txtValorImpostoFIIsDay = txtValorImpostoFIIsDay;
    }

    public String getTxtValorImpostoOpcoesDay() {
        return txtValorImpostoOpcoesDay;
    }

    public void setTxtValorImpostoOpcoesDay(String txtValorImpostoOpcoesDay) {
        this.txtValorImpostoOpcoesDay = txtValorImpostoOpcoesDay;
    }

    /**
     * Day doubles. They are unrelated to the DT-suffixed final values read by
     * getValorImpostoFinalAcoesDT and its neighbours.
     */
    public double getValorImpostoAcoesDoubleDay() {
        return valorImpostoAcoesDoubleDay;
    }

    public void setValorImpostoAcoesDoubleDay(double valorImpostoAcoesDoubleDay) {
        this.valorImpostoAcoesDoubleDay = valorImpostoAcoesDoubleDay;
    }

    public double getValorImpostoETFsDoubleDay() {
        return valorImpostoETFsDoubleDay;
    }

    public void setValorImpostoETFsDoubleDay(double valorImpostoETFsDoubleDay) {
        this.valorImpostoETFsDoubleDay = valorImpostoETFsDoubleDay;
    }

    public double getValorImpostoFIIsDoubleDay() {
        return valorImpostoFIIsDoubleDay;
    }

    public void setValorImpostoFIIsDoubleDay(double valorImpostoFIIsDoubleDay) {
        this.valorImpostoFIIsDoubleDay = valorImpostoFIIsDoubleDay;
    }

    public double getValorImpostoOpcoesDoubleDay() {
        return valorImpostoOpcoesDoubleDay;
    }

    public void setValorImpostoOpcoesDoubleDay(double valorImpostoOpcoesDoubleDay) {
        this.valorImpostoOpcoesDoubleDay = valorImpostoOpcoesDoubleDay;
    }

    /**
     * Swing text accessors; each is independent of its double counterpart below.
     */
    public String getTxtValorImpostoAcoes() {
        return txtValorImpostoAcoes;
    }

    public void setTxtValorImpostoAcoes(String txtValorImpostoAcoes) {
        this.txtValorImpostoAcoes = txtValorImpostoAcoes;
    }

    public String getTxtValorImpostoETFs() {
        return txtValorImpostoETFs;
    }

    public void setTxtValorImpostoETFs(String txtValorImpostoETFs) {
        this.txtValorImpostoETFs = txtValorImpostoETFs;
    }

    public String getTxtValorImpostoFIIs() {
        return txtValorImpostoFIIs;
    }

    public void setTxtValorImpostoFIIs(String txtValorImpostoFIIs) {
        this.txtValorImpostoFIIs = txtValorImpostoFIIs;
    }

    public String getTxtValorImpostoOpcoes() {
        return txtValorImpostoOpcoes;
    }

    public void setTxtValorImpostoOpcoes(String txtValorImpostoOpcoes) {
        this.txtValorImpostoOpcoes = txtValorImpostoOpcoes;
    }

    public double getValorImpostoAcoesDouble() {
        return valorImpostoAcoesDouble;
    }

    public void setValorImpostoAcoesDouble(double valorImpostoAcoesDouble) {
        this.valorImpostoAcoesDouble = valorImpostoAcoesDouble;
    }

    public double getValorImpostoETFsDouble() {
        return valorImpostoETFsDouble;
    }

    public void setValorImpostoETFsDouble(double valorImpostoETFsDouble) {
        this.valorImpostoETFsDouble = valorImpostoETFsDouble;
    }

    public double getValorImpostoFIIsDouble() {
        return valorImpostoFIIsDouble;
    }

    public void setValorImpostoFIIsDouble(double valorImpostoFIIsDouble) {
        this.valorImpostoFIIsDouble = valorImpostoFIIsDouble;
    }

    public double getValorImpostoOpcoesDouble() {
        return valorImpostoOpcoesDouble;
    }

    public void setValorImpostoOpcoesDouble(double valorImpostoOpcoesDouble) {
        this.valorImpostoOpcoesDouble = valorImpostoOpcoesDouble;
    }

    public String getTxtValorLucroPrejuizoAcoes() {
        return txtValorLucroPrejuizoAcoes;
    }

    public void setTxtValorLucroPrejuizoAcoes(String txtValorLucroPrejuizoAcoes) {
        this.txtValorLucroPrejuizoAcoes = txtValorLucroPrejuizoAcoes;
    }

    public String getTxtValorLucroPrejuizoETFs() {
        return txtValorLucroPrejuizoETFs;
    }

    public void setTxtValorLucroPrejuizoETFs(String txtValorLucroPrejuizoETFs) {
        this.txtValorLucroPrejuizoETFs = txtValorLucroPrejuizoETFs;
    }

    public String getTxtValorLucroPrejuizoFIIs() {
        return txtValorLucroPrejuizoFIIs;
    }

    public void setTxtValorLucroPrejuizoFIIs(String txtValorLucroPrejuizoFIIs) {
        this.txtValorLucroPrejuizoFIIs = txtValorLucroPrejuizoFIIs;
    }

    public String getTxtValorLucroPrejuizoOpcoes() {
        return txtValorLucroPrejuizoOpcoes;
    }

    public void setTxtValorLucroPrejuizoOpcoes(String txtValorLucroPrejuizoOpcoes) {
        this.txtValorLucroPrejuizoOpcoes = txtValorLucroPrejuizoOpcoes;
    }

    /**
     * Swing profit-or-loss doubles, stored apart from the ST-suffixed ones reached by
     * getValorLucroPrejuizoAcoesDoubleST.
     */
    public double getValorLucroPrejuizoAcoesDouble() {
        return valorLucroPrejuizoAcoesDouble;
    }

    public void setValorLucroPrejuizoAcoesDouble(double valorLucroPrejuizoAcoesDouble) {
        this.valorLucroPrejuizoAcoesDouble = valorLucroPrejuizoAcoesDouble;
    }

    public double getValorLucroPrejuizoETFsDouble() {
        return valorLucroPrejuizoETFsDouble;
    }

    public void setValorLucroPrejuizoETFsDouble(double valorLucroPrejuizoETFsDouble) {
        this.valorLucroPrejuizoETFsDouble = valorLucroPrejuizoETFsDouble;
    }

    public double getValorLucroPrejuizoFIIsDouble() {
        return valorLucroPrejuizoFIIsDouble;
    }

    public void setValorLucroPrejuizoFIIsDouble(double valorLucroPrejuizoFIIsDouble) {
        this.valorLucroPrejuizoFIIsDouble = valorLucroPrejuizoFIIsDouble;
    }

    public double getValorLucroPrejuizoOpcoesDouble() {
        return valorLucroPrejuizoOpcoesDouble;
    }

    public void setValorLucroPrejuizoOpcoesDouble(double valorLucroPrejuizoOpcoesDouble) {
        this.valorLucroPrejuizoOpcoesDouble = valorLucroPrejuizoOpcoesDouble;
    }

    public String getTxtValorLucroPrejuizoAcoesDay() {
        return txtValorLucroPrejuizoAcoesDay;
    }

    public void setTxtValorLucroPrejuizoAcoesDay(String txtValorLucroPrejuizoAcoesDay) {
        this.txtValorLucroPrejuizoAcoesDay = txtValorLucroPrejuizoAcoesDay;
    }

    public String getTxtValorLucroPrejuizoETFsDay() {
        return txtValorLucroPrejuizoETFsDay;
    }

    public void setTxtValorLucroPrejuizoETFsDay(String txtValorLucroPrejuizoETFsDay) {
        this.txtValorLucroPrejuizoETFsDay = txtValorLucroPrejuizoETFsDay;
    }

    public String getTxtValorLucroPrejuizoFIIsDay() {
        return txtValorLucroPrejuizoFIIsDay;
    }

    public void setTxtValorLucroPrejuizoFIIsDay(String txtValorLucroPrejuizoFIIsDay) {
        this.txtValorLucroPrejuizoFIIsDay = txtValorLucroPrejuizoFIIsDay;
    }

    public String getTxtValorLucroPrejuizoOpcoesDay() {
        return txtValorLucroPrejuizoOpcoesDay;
    }

    public void setTxtValorLucroPrejuizoOpcoesDay(String txtValorLucroPrejuizoOpcoesDay) {
        this.txtValorLucroPrejuizoOpcoesDay = txtValorLucroPrejuizoOpcoesDay;
    }

    /**
     * Day profit-or-loss doubles; their Bk copies are read through separate getters further down.
     */
    public double getValorLucroPrejuizoAcoesDayDouble() {
        return valorLucroPrejuizoAcoesDayDouble;
    }

    public void setValorLucroPrejuizoAcoesDayDouble(double valorLucroPrejuizoAcoesDayDouble) {
        this.valorLucroPrejuizoAcoesDayDouble = valorLucroPrejuizoAcoesDayDouble;
    }

    public double getValorLucroPrejuizoETFsDayDouble() {
        return valorLucroPrejuizoETFsDayDouble;
    }

    public void setValorLucroPrejuizoETFsDayDouble(double valorLucroPrejuizoETFsDayDouble) {
        this.valorLucroPrejuizoETFsDayDouble = valorLucroPrejuizoETFsDayDouble;
    }

    public double getValorLucroPrejuizoFIIsDayDouble() {
        return valorLucroPrejuizoFIIsDayDouble;
    }

    public void setValorLucroPrejuizoFIIsDayDouble(double valorLucroPrejuizoFIIsDayDouble) {
        this.valorLucroPrejuizoFIIsDayDouble = valorLucroPrejuizoFIIsDayDouble;
    }

    public double getValorLucroPrejuizoOpcoesDayDouble() {
        return valorLucroPrejuizoOpcoesDayDouble;
    }

    public void setValorLucroPrejuizoOpcoesDayDouble(double valorLucroPrejuizoOpcoesDayDouble) {
        this.valorLucroPrejuizoOpcoesDayDouble = valorLucroPrejuizoOpcoesDayDouble;
    }

    /**
     * txtValorImpostoSwing and txtValorImpostoDayTrade have no double form anywhere in this class.
     */
    public String getTxtValorImpostoSwing() {
        return txtValorImpostoSwing;
    }

    public void setTxtValorImpostoSwing(String txtValorImpostoSwing) {
        this.txtValorImpostoSwing = txtValorImpostoSwing;
    }

    public String getTxtValorImpostoDayTrade() {
        return txtValorImpostoDayTrade;
    }

    public void setTxtValorImpostoDayTrade(String txtValorImpostoDayTrade) {
        this.txtValorImpostoDayTrade = txtValorImpostoDayTrade;
    }

    /**
     * Reads the public somenteImpostoBDR field, which callers can also set directly. It defaults
     * to false, is not printed by toString, and changes nothing that any other getter returns.
     */
    public boolean isSomenteImpostoBDR() {
        return somenteImpostoBDR;
    }

    public void setSomenteImpostoBDR(boolean somenteImpostoBDR) {
        this.somenteImpostoBDR = somenteImpostoBDR;
    }

    public double getImpostoAPagarDouble() {
        return impostoAPagarDouble;
    }

    public void setImpostoAPagarDouble(double impostoAPagarDouble) {
        this.impostoAPagarDouble = impostoAPagarDouble;
    }

    /**
     * Returns the stored value only; reading it does not reduce impostoAPagarDouble or any other
     * figure.
     */
    public double getImpostoAbatidoPrejuizoPassadoDouble() {
        return impostoAbatidoPrejuizoPassadoDouble;
    }

    public void setImpostoAbatidoPrejuizoPassadoDouble(double impostoAbatidoPrejuizoPassadoDouble) {
        this.impostoAbatidoPrejuizoPassadoDouble = impostoAbatidoPrejuizoPassadoDouble;
    }

    public double getTotalDayTradeDouble() {
        return totalDayTradeDouble;
    }

    public void setTotalDayTradeDouble(double totalDayTradeDouble) {
        this.totalDayTradeDouble = totalDayTradeDouble;
    }

    /**
     * Accessor for the public valorImpostoTrade field; a direct write to the field is seen here
     * too.
     */
    public double getValorImpostoTrade() {
        return valorImpostoTrade;
    }

    public void setValorImpostoTrade(double valorImpostoTrade) {
        this.valorImpostoTrade = valorImpostoTrade;
    }

    public double getValorLucroPrejuizoAcoesDoubleST() {
        return valorLucroPrejuizoAcoesDoubleST;
    }

    public void setValorLucroPrejuizoAcoesDoubleST(double valorLucroPrejuizoAcoesDoubleST) {
        this.valorLucroPrejuizoAcoesDoubleST = valorLucroPrejuizoAcoesDoubleST;
    }

    public double getValorLucroPrejuizoETFsDoubleST() {
        return valorLucroPrejuizoETFsDoubleST;
    }

    public void setValorLucroPrejuizoETFsDoubleST(double valorLucroPrejuizoETFsDoubleST) {
        this.valorLucroPrejuizoETFsDoubleST = valorLucroPrejuizoETFsDoubleST;
    }

    public double getValorLucroPrejuizoFIIsDoubleST() {
        return valorLucroPrejuizoFIIsDoubleST;
    }

    public void setValorLucroPrejuizoFIIsDoubleST(double valorLucroPrejuizoFIIsDoubleST) {
        this.valorLucroPrejuizoFIIsDoubleST = valorLucroPrejuizoFIIsDoubleST;
    }

    public double getValorLucroPrejuizoOpcoesDoubleST() {
        return valorLucroPrejuizoOpcoesDoubleST;
    }

    public void setValorLucroPrejuizoOpcoesDoubleST(double valorLucroPrejuizoOpcoesDoubleST) {
        this.valorLucroPrejuizoOpcoesDoubleST = valorLucroPrejuizoOpcoesDoubleST;
    }

    /**
     * Bk getters return 0.0 until their setters run, whatever the matching ST or Day field holds.
     */
    public double getValorLucroPrejuizoAcoesDoubleSTBk() {
        return valorLucroPrejuizoAcoesDoubleSTBk;
    }

    public void setValorLucroPrejuizoAcoesDoubleSTBk(double valorLucroPrejuizoAcoesDoubleSTBk) {
        this.valorLucroPrejuizoAcoesDoubleSTBk = valorLucroPrejuizoAcoesDoubleSTBk;
    }

    public double getValorLucroPrejuizoETFsDoubleSTBk() {
        return valorLucroPrejuizoETFsDoubleSTBk;
    }

    public void setValorLucroPrejuizoETFsDoubleSTBk(double valorLucroPrejuizoETFsDoubleSTBk) {
        this.valorLucroPrejuizoETFsDoubleSTBk = valorLucroPrejuizoETFsDoubleSTBk;
    }

    public double getValorLucroPrejuizoFIIsDoubleSTBk() {
        return valorLucroPrejuizoFIIsDoubleSTBk;
    }

    public void setValorLucroPrejuizoFIIsDoubleSTBk(double valorLucroPrejuizoFIIsDoubleSTBk) {
        this.valorLucroPrejuizoFIIsDoubleSTBk = valorLucroPrejuizoFIIsDoubleSTBk;
    }

    public double getValorLucroPrejuizoOpcoesDoubleSTBk() {
        return valorLucroPrejuizoOpcoesDoubleSTBk;
    }

    public void setValorLucroPrejuizoOpcoesDoubleSTBk(double valorLucroPrejuizoOpcoesDoubleSTBk) {
        this.valorLucroPrejuizoOpcoesDoubleSTBk = valorLucroPrejuizoOpcoesDoubleSTBk;
    }

    public double getValorLucroPrejuizoAcoesDayDoubleBk() {
        return valorLucroPrejuizoAcoesDayDoubleBk;
    }

    public void setValorLucroPrejuizoAcoesDayDoubleBk(double valorLucroPrejuizoAcoesDayDoubleBk) {
        this.valorLucroPrejuizoAcoesDayDoubleBk = valorLucroPrejuizoAcoesDayDoubleBk;
    }

    public double getValorLucroPrejuizoETFsDayDoubleBk() {
        return valorLucroPrejuizoETFsDayDoubleBk;
    }

    public void setValorLucroPrejuizoETFsDayDoubleBk(double valorLucroPrejuizoETFsDayDoubleBk) {
        this.valorLucroPrejuizoETFsDayDoubleBk = valorLucroPrejuizoETFsDayDoubleBk;
    }

    public double getValorLucroPrejuizoFIIsDayDoubleBk() {
        return valorLucroPrejuizoFIIsDayDoubleBk;
    }

    public void setValorLucroPrejuizoFIIsDayDoubleBk(double valorLucroPrejuizoFIIsDayDoubleBk) {
        this.valorLucroPrejuizoFIIsDayDoubleBk = valorLucroPrejuizoFIIsDayDoubleBk;
    }

    public double getValorLucroPrejuizoOpcoesDayDoubleBk() {
        return valorLucroPrejuizoOpcoesDayDoubleBk;
    }

    public void setValorLucroPrejuizoOpcoesDayDoubleBk(double valorLucroPrejuizoOpcoesDayDoubleBk) {
        this.valorLucroPrejuizoOpcoesDayDoubleBk = valorLucroPrejuizoOpcoesDayDoubleBk;
    }

    /**
     * Unsuffixed final values; setting the ST or DT variant through the setters further down
     * leaves these unchanged.
     */
    public double getValorImpostoFinalAcoes() {
        return valorImpostoFinalAcoes;
    }

    public void setValorImpostoFinalAcoes(double valorImpostoFinalAcoes) {
        this.valorImpostoFinalAcoes = valorImpostoFinalAcoes;
    }

    public double getValorImpostoFinalFIIs() {
        return valorImpostoFinalFIIs;
    }

    public void setValorImpostoFinalFIIs(double valorImpostoFinalFIIs) {
        this.valorImpostoFinalFIIs = valorImpostoFinalFIIs;
    }

    public double getValorImpostoFinalETFs() {
        return valorImpostoFinalETFs;
    }

    public void setValorImpostoFinalETFs(double valorImpostoFinalETFs) {
        this.valorImpostoFinalETFs = valorImpostoFinalETFs;
    }

    public double getValorImpostoFinalOpcoes() {
        return valorImpostoFinalOpcoes;
    }

    public void setValorImpostoFinalOpcoes(double valorImpostoFinalOpcoes) {
        this.valorImpostoFinalOpcoes = valorImpostoFinalOpcoes;
    }

    /**
     * Returns the stored list reference, or null if setLstMovimentacoes was never called.
     */
    public List<MovimentacoesCarteira> getLstMovimentacoes() {
        return lstMovimentacoes;
    }

    public void setLstMovimentacoes(List<MovimentacoesCarteira> lstMovimentacoes) {
        this.lstMovimentacoes = lstMovimentacoes;
    }

    /**
     * Final abatido values, readable only through these getters because toString leaves them out.
     */
    public double getValorAbatidoFinalAcoes() {
        return valorAbatidoFinalAcoes;
    }

    public void setValorAbatidoFinalAcoes(double valorAbatidoFinalAcoes) {
        this.valorAbatidoFinalAcoes = valorAbatidoFinalAcoes;
    }

    public double getValorAbatidoFinalFIIs() {
        return valorAbatidoFinalFIIs;
    }

    public void setValorAbatidoFinalFIIs(double valorAbatidoFinalFIIs) {
        this.valorAbatidoFinalFIIs = valorAbatidoFinalFIIs;
    }

    public double getValorAbatidoFinalETFs() {
        return valorAbatidoFinalETFs;
    }

    public void setValorAbatidoFinalETFs(double valorAbatidoFinalETFs) {
        this.valorAbatidoFinalETFs = valorAbatidoFinalETFs;
    }

    public double getValorAbatidoFinalOpcoes() {
        return valorAbatidoFinalOpcoes;
    }

    public void setValorAbatidoFinalOpcoes(double valorAbatidoFinalOpcoes) {
        this.valorAbatidoFinalOpcoes = valorAbatidoFinalOpcoes;
    }

    /**
     * Returns the list the caller passed in, not a copy, so edits to it change what later getters
     * return.
     */
    public List<String> getLstDatasPrejuizosPassados() {
        return lstDatasPrejuizosPassados;
    }

    public void setLstDatasPrejuizosPassados(List<String> lstDatasPrejuizosPassados) {
        this.lstDatasPrejuizosPassados = lstDatasPrejuizosPassados;
    }

    public List<VendaImposto> getLstVendasImposto() {
        return lstVendasImposto;
    }

    public void setLstVendasImposto(List<VendaImposto> lstVendasImposto) {
        this.lstVendasImposto = lstVendasImposto;
    }

    /**
     * ST and DT final-value accessors for each category, interleaved per category rather than
     * grouped by ST and DT.
     */
    public double getValorImpostoFinalAcoesST() {
        return valorImpostoFinalAcoesST;
    }

    public void setValorImpostoFinalAcoesST(double valorImpostoFinalAcoesST) {
        this.valorImpostoFinalAcoesST = valorImpostoFinalAcoesST;
    }

    public double getValorImpostoFinalAcoesDT() {
        return valorImpostoFinalAcoesDT;
    }

    public void setValorImpostoFinalAcoesDT(double valorImpostoFinalAcoesDT) {
        this.valorImpostoFinalAcoesDT = valorImpostoFinalAcoesDT;
    }

    public double getValorImpostoFinalFIIsST() {
        return valorImpostoFinalFIIsST;
    }

    public void setValorImpostoFinalFIIsST(double valorImpostoFinalFIIsST) {
        this.valorImpostoFinalFIIsST = valorImpostoFinalFIIsST;
    }

    public double getValorImpostoFinalFIIsDT() {
        return valorImpostoFinalFIIsDT;
    }

    public void setValorImpostoFinalFIIsDT(double valorImpostoFinalFIIsDT) {
        this.valorImpostoFinalFIIsDT = valorImpostoFinalFIIsDT;
    }

    public double getValorImpostoFinalETFsST() {
        return valorImpostoFinalETFsST;
    }

    public void setValorImpostoFinalETFsST(double valorImpostoFinalETFsST) {
        this.valorImpostoFinalETFsST = valorImpostoFinalETFsST;
    }

    public double getValorImpostoFinalETFsDT() {
        return valorImpostoFinalETFsDT;
    }

    public void setValorImpostoFinalETFsDT(double valorImpostoFinalETFsDT) {
        this.valorImpostoFinalETFsDT = valorImpostoFinalETFsDT;
    }

    public double getValorImpostoFinalOpcoesST() {
        return valorImpostoFinalOpcoesST;
    }

    public void setValorImpostoFinalOpcoesST(double valorImpostoFinalOpcoesST) {
        this.valorImpostoFinalOpcoesST = valorImpostoFinalOpcoesST;
    }

    public double getValorImpostoFinalOpcoesDT() {
        return valorImpostoFinalOpcoesDT;
    }

    public void setValorImpostoFinalOpcoesDT(double valorImpostoFinalOpcoesDT) {
        this.valorImpostoFinalOpcoesDT = valorImpostoFinalOpcoesDT;
    }

    /**
     * A single value, with no per-category or ST/DT variant in this class.
     */
    public double getValorLucroPrejuizoAcaoBDR() {
        return valorLucroPrejuizoAcaoBDR;
    }

    public void setValorLucroPrejuizoAcaoBDR(double valorLucroPrejuizoAcaoBDR) {
        this.valorLucroPrejuizoAcaoBDR = valorLucroPrejuizoAcaoBDR;
    }

    public double getResumoValorImpostoSemAbatimento() {
        return resumoValorImpostoSemAbatimento;
    }

    public void setResumoValorImpostoSemAbatimento(double resumoValorImpostoSemAbatimento) {
        this.resumoValorImpostoSemAbatimento = resumoValorImpostoSemAbatimento;
    }

    /**
     * Returns null until setResumoMensagemProblemas is called with a value.
     */
    public String getResumoMensagemProblemas() {
        return resumoMensagemProblemas;
    }

    public void setResumoMensagemProblemas(String resumoMensagemProblemas) {
        this.resumoMensagemProblemas = resumoMensagemProblemas;
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<CompraNaoEncontradaImposto> getListaComprasNaoEncontradas() {
        return listaComprasNaoEncontradas;
    }

    public void setListaComprasNaoEncontradas(List<CompraNaoEncontradaImposto> listaComprasNaoEncontradas) {
        this.listaComprasNaoEncontradas = listaComprasNaoEncontradas;
    }

    public double getResumoValorImpostoFinal() {
        return resumoValorImpostoFinal;
    }

    public void setResumoValorImpostoFinal(double resumoValorImpostoFinal) {
        this.resumoValorImpostoFinal = resumoValorImpostoFinal;
    }

    /**
     * Accessors for the public counters; the int values are returned as stored, with no bounds
     * check.
     */
    public int getQtdTotalTrade() {
        return qtdTotalTrade;
    }

    public void setQtdTotalTrade(int qtdTotalTrade) {
        this.qtdTotalTrade = qtdTotalTrade;
    }

    public int getQtdTotalNaoTrade() {
        return qtdTotalNaoTrade;
    }

    public void setQtdTotalNaoTrade(int qtdTotalNaoTrade) {
        this.qtdTotalNaoTrade = qtdTotalNaoTrade;
    }

    /**
     * Overrides Object.toString. It reads each printed field directly, so a field added to the
     * class appears in the output only if it is also added to the concatenation below.
     */
    @Override
    public String toString() {
        // Builds one long string by concatenation in a fixed order: the twelve valorImpostoFinal
        // fields, the ST profit-or-loss doubles, sale totals, tax and profit-or-loss values, the
        // basic String fields, the abater/abatido amounts, the trade counters, and finally
        // impostoAbatidoPrejuizoPassadoDouble. String fields appear in single quotes, and a null
        // one prints as 'null'. Doubles use Double.toString, so 12000000.0 prints as 1.2E7 and an
        // unset value as 0.0. Lists, flags, carteira, somenteImpostoBDR, the Bk fields, the
        // valorAbatidoFinal fields, valorLucroPrejuizoAcaoBDR and the resumo fields are not
        // included.
        return "ImpostoRenda{" +
                "valorImpostoFinalAcoes=" + valorImpostoFinalAcoes +
                ", valorImpostoFinalAcoesDT=" + valorImpostoFinalAcoesDT +
                ", valorImpostoFinalAcoesST=" + valorImpostoFinalAcoesST +
                ", valorImpostoFinalFIIs=" + valorImpostoFinalFIIs +
                ", valorImpostoFinalFIIsDT=" + valorImpostoFinalFIIsDT +
                ", valorImpostoFinalFIIsST=" + valorImpostoFinalFIIsST +
                ", valorImpostoFinalETFs=" + valorImpostoFinalETFs +
                ", valorImpostoFinalETFsDT=" + valorImpostoFinalETFsDT +
                ", valorImpostoFinalETFsST=" + valorImpostoFinalETFsST +
                ", valorImpostoFinalOpcoes=" + valorImpostoFinalOpcoes +
                ", valorImpostoFinalOpcoesDT=" + valorImpostoFinalOpcoesDT +
                ", valorImpostoFinalOpcoesST=" + valorImpostoFinalOpcoesST +
                ", valorLucroPrejuizoAcoesDoubleST=" + valorLucroPrejuizoAcoesDoubleST +
                ", valorLucroPrejuizoETFsDoubleST=" + valorLucroPrejuizoETFsDoubleST +
                ", valorLucroPrejuizoFIIsDoubleST=" + valorLucroPrejuizoFIIsDoubleST +
                ", valorLucroPrejuizoOpcoesDoubleST=" + valorLucroPrejuizoOpcoesDoubleST +
                ", valorVendaTotalAcoesDouble=" + valorVendaTotalAcoesDouble +
                ", valorVendaTotalFIIsDouble=" + valorVendaTotalFIIsDouble +
                ", valorVendaTotalETFsDouble=" + valorVendaTotalETFsDouble +
                ", valorVendaTotalOpcoesDouble=" + valorVendaTotalOpcoesDouble +
                ", valorVendaTotalAcoesDoubleDT=" + valorVendaTotalAcoesDoubleDT +
                ", valorVendaTotalFIIsDoubleDT=" + valorVendaTotalFIIsDoubleDT +
                ", valorVendaTotalETFsDoubleDT=" + valorVendaTotalETFsDoubleDT +
                ", valorVendaTotalOpcoesDoubleDT=" + valorVendaTotalOpcoesDoubleDT +
                ", valorVendaTotalAcoesDoubleST=" + valorVendaTotalAcoesDoubleST +
                ", valorVendaTotalFIIsDoubleST=" + valorVendaTotalFIIsDoubleST +
                ", valorVendaTotalETFsDoubleST=" + valorVendaTotalETFsDoubleST +
                ", valorVendaTotalOpcoesDoubleST=" + valorVendaTotalOpcoesDoubleST +
                ", txtVendaTotalAcoes='" + txtVendaTotalAcoes + '\'' +
                ", txtVendaTotalFIIs='" + txtVendaTotalFIIs + '\'' +
                ", txtVendaTotalETFs='" + txtVendaTotalETFs + '\'' +
                ", txtVendaTotalOpcoes='" + txtVendaTotalOpcoes + '\'' +
                ", txtVendaTotalAcoesDT='" + txtVendaTotalAcoesDT + '\'' +
                ", txtVendaTotalFIIsDT='" + txtVendaTotalFIIsDT + '\'' +
                ", txtVendaTotalETFsDT='" + txtVendaTotalETFsDT + '\'' +
                ", txtVendaTotalOpcoesDT='" + txtVendaTotalOpcoesDT + '\'' +
                ", txtVendaTotalAcoesST='" + txtVendaTotalAcoesST + '\'' +
                ", txtVendaTotalFIIsST='" + txtVendaTotalFIIsST + '\'' +
                ", txtVendaTotalETFsST='" + txtVendaTotalETFsST + '\'' +
                ", txtVendaTotalOpcoesST='" + txtVendaTotalOpcoesST + '\'' +
                ", valorImpostoSemAbatTotalAcoesDouble=" + valorImpostoSemAbatTotalAcoesDouble +
                ", valorImpostoSemAbatTotalFIIsDouble=" + valorImpostoSemAbatTotalFIIsDouble +
                ", valorImpostoSemAbatTotalETFsDouble=" + valorImpostoSemAbatTotalETFsDouble +
                ", valorImpostoSemAbatTotalOpcoesDouble=" + valorImpostoSemAbatTotalOpcoesDouble +
                ", txtLucroPrejuizoTotalAcoes='" + txtLucroPrejuizoTotalAcoes + '\'' +
                ", txtLucroPrejuizoTotalFIIs='" + txtLucroPrejuizoTotalFIIs + '\'' +
                ", txtLucroPrejuizoTotalETFs='" + txtLucroPrejuizoTotalETFs + '\'' +
                ", txtLucroPrejuizoTotalOpcoes='" + txtLucroPrejuizoTotalOpcoes + '\'' +
                ", txtImpostoSemAbatTotalAcoes='" + txtImpostoSemAbatTotalAcoes + '\'' +
                ", txtImpostoSemAbatTotalFIIs='" + txtImpostoSemAbatTotalFIIs + '\'' +
                ", txtImpostoSemAbatTotalETFs='" + txtImpostoSemAbatTotalETFs + '\'' +
                ", txtImpostoSemAbatTotalOpcoes='" + txtImpostoSemAbatTotalOpcoes + '\'' +
                ", valorImpostoAcoesDoubleDay=" + valorImpostoAcoesDoubleDay +
                ", valorImpostoETFsDoubleDay=" + valorImpostoETFsDoubleDay +
                ", valorImpostoFIIsDoubleDay=" + valorImpostoFIIsDoubleDay +
                ", valorImpostoOpcoesDoubleDay=" + valorImpostoOpcoesDoubleDay +
                ", txtValorImpostoAcoesDay='" + txtValorImpostoAcoesDay + '\'' +
                ", txtValorImpostoETFsDay='" + txtValorImpostoETFsDay + '\'' +
                ", txtValorImpostoFIIsDay='" + txtValorImpostoFIIsDay + '\'' +
                ", txtValorImpostoOpcoesDay='" + txtValorImpostoOpcoesDay + '\'' +
                ", valorImpostoAcoesDouble=" + valorImpostoAcoesDouble +
                ", valorImpostoETFsDouble=" + valorImpostoETFsDouble +
                ", valorImpostoFIIsDouble=" + valorImpostoFIIsDouble +
                ", valorImpostoOpcoesDouble=" + valorImpostoOpcoesDouble +
                ", txtValorImpostoAcoes='" + txtValorImpostoAcoes + '\'' +
                ", txtValorImpostoETFs='" + txtValorImpostoETFs + '\'' +
                ", txtValorImpostoFIIs='" + txtValorImpostoFIIs + '\'' +
                ", txtValorImpostoOpcoes='" + txtValorImpostoOpcoes + '\'' +
                ", valorLucroPrejuizoAcoesDouble=" + valorLucroPrejuizoAcoesDouble +
                ", valorLucroPrejuizoETFsDouble=" + valorLucroPrejuizoETFsDouble +
                ", valorLucroPrejuizoFIIsDouble=" + valorLucroPrejuizoFIIsDouble +
                ", valorLucroPrejuizoOpcoesDouble=" + valorLucroPrejuizoOpcoesDouble +
                ", txtValorLucroPrejuizoAcoes='" + txtValorLucroPrejuizoAcoes + '\'' +
                ", txtValorLucroPrejuizoETFs='" + txtValorLucroPrejuizoETFs + '\'' +
                ", txtValorLucroPrejuizoFIIs='" + txtValorLucroPrejuizoFIIs + '\'' +
                ", txtValorLucroPrejuizoOpcoes='" + txtValorLucroPrejuizoOpcoes + '\'' +
                ", valorLucroPrejuizoAcoesDayDouble=" + valorLucroPrejuizoAcoesDayDouble +
                ", valorLucroPrejuizoETFsDayDouble=" + valorLucroPrejuizoETFsDayDouble +
                ", valorLucroPrejuizoFIIsDayDouble=" + valorLucroPrejuizoFIIsDayDouble +
                ", valorLucroPrejuizoOpcoesDayDouble=" + valorLucroPrejuizoOpcoesDayDouble +
                ", txtValorLucroPrejuizoAcoesDay='" + txtValorLucroPrejuizoAcoesDay + '\'' +
                ", txtValorLucroPrejuizoETFsDay='" + txtValorLucroPrejuizoETFsDay + '\'' +
                ", txtValorLucroPrejuizoFIIsDay='" + txtValorLucroPrejuizoFIIsDay + '\'' +
                ", txtValorLucroPrejuizoOpcoesDay='" + txtValorLucroPrejuizoOpcoesDay + '\'' +
                ", txtValorImpostoSwing='" + txtValorImpostoSwing + '\'' +
                ", txtValorImpostoDayTrade='" + txtValorImpostoDayTrade + '\'' +
                ", tipoAtivo='" + tipoAtivo + '\'' +
                ", mes='" + mes + '\'' +
                ", totalVendido='" + totalVendido + '\'' +
                ", totalLucro='" + totalLucro + '\'' +
                ", totalPrejuizo='" + totalPrejuizo + '\'' +
                ", impostoAPagar='" + impostoAPagar + '\'' +
                ", totalDayTrade='" + totalDayTrade + '\'' +
                ", dataLimitePagamento='" + dataLimitePagamento + '\'' +
                ", statusPago=" + statusPago +
                ", totalVendidoDouble=" + totalVendidoDouble +
                ", totalLucroDouble=" + totalLucroDouble +
                ", totalPrejuizoDouble=" + totalPrejuizoDouble +
                ", abaterAcoesDoubleST=" + abaterAcoesDoubleST +
                ", abatidoAcoesDoubleST=" + abatidoAcoesDoubleST +
                ", abaterFIIsDoubleST=" + abaterFIIsDoubleST +
                ", abatidoFIIsDoubleST=" + abatidoFIIsDoubleST +
                ", abaterETFsDoubleST=" + abaterETFsDoubleST +
                ", abatidoETFsDoubleST=" + abatidoETFsDoubleST +
                ", abaterOpcoesDoubleST=" + abaterOpcoesDoubleST +
                ", abatidoOpcoesDoubleST=" + abatidoOpcoesDoubleST +
                ", abaterAcoesDoubleDT=" + abaterAcoesDoubleDT +
                ", abatidoAcoesDoubleDT=" + abatidoAcoesDoubleDT +
                ", abaterFIIsDoubleDT=" + abaterFIIsDoubleDT +
                ", abatidoFIIsDoubleDT=" + abatidoFIIsDoubleDT +
                ", abaterETFsDoubleDT=" + abaterETFsDoubleDT +
                ", abatidoETFsDoubleDT=" + abatidoETFsDoubleDT +
                ", abaterOpcoesDoubleDT=" + abaterOpcoesDoubleDT +
                ", abatidoOpcoesDoubleDT=" + abatidoOpcoesDoubleDT +
                ", lucroPrejuizoSwingTradeDouble=" + lucroPrejuizoSwingTradeDouble +
                ", lucroPrejuizoDayTradeDouble=" + lucroPrejuizoDayTradeDouble +
                ", totalVendidoSwingTradeDouble=" + totalVendidoSwingTradeDouble +
                ", totalVendidoDayTradeDouble=" + totalVendidoDayTradeDouble +
                ", txtLucroPrejuizoSwingTradeDouble='" + txtLucroPrejuizoSwingTradeDouble + '\'' +
                ", txtLucroPrejuizoDayTradeDouble='" + txtLucroPrejuizoDayTradeDouble + '\'' +
                ", txtTotalVendidoSwingTradeDouble='" + txtTotalVendidoSwingTradeDouble + '\'' +
                ", txtTotalVendidoDayTradeDouble='" + txtTotalVendidoDayTradeDouble + '\'' +
                ", qtdTotalTrade=" + qtdTotalTrade +
                ", qtdTotalNaoTrade=" + qtdTotalNaoTrade +
                ", valorImpostoTrade=" + valorImpostoTrade +
                ", impostoAPagarDouble=" + impostoAPagarDouble +
                ", totalDayTradeDouble=" + totalDayTradeDouble +
                ", impostoAbatidoPrejuizoPassadoDouble=" + impostoAbatidoPrejuizoPassadoDouble +
                '}';
    }
}
