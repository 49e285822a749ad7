package com.quatetia.appinvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The fixed-income calculator: the form, the calculation and the results screen. */
@RunWith(RobolectricTestRunner.class)
public class CalculadoraTest {

    @Test
    public void calculaRendaFixa() {
        RendaFixaActivity form = formulario("1000", "100", "12");
        form.checkCDBPre.performClick();
        assertEquals(View.VISIBLE, form.viewCDBPre.getVisibility());
        form.rentabilidadeCdbPre.setText("12");
        form.checkTesouro.performClick();
        form.taxaSelicTesouro.setText("10");
        form.taxaCorretagemTesouro.setText("0");
        form.taxaCustodiaTesouro.setText("0,25");
        form.calcularButton.performClick();

        List<List<String>> linhas = resultados(form);
        // 12% a year is 1.12^(1/12) - 1 a month: 1000·1.12 + 100·(1.12 - 1)/0.0094888 = 2384.65
        // gross on 2200 invested; 12 months pay 20% of the 184.65 gain, 36.93. Values are cut,
        // not rounded, to two places.
        assertEquals(Arrays.asList("CDB Pré-Fixado", "2.347,71", "147,71", "2.384,64", "184,64", "6,71%", "36,92", "20,00%"),
                linhas.get(0));
        // The Selic bond takes the initial amount only: 1000·1.10 = 1100, less 0.25% custody on
        // the mean 1050 (2.63) and 20% of the 100 gain.
        assertEquals(Arrays.asList("Tesouro LFT", "1.077,37", "77,37", "1.100,00", "100,00", "7,73%", "20,00", "20,00%"),
                linhas.get(1));
    }

    @Test
    public void aliquotaPorPrazo() {
        // The regressive table: up to 6 months 22.5%, up to 12 20%, up to 24 17.5%, then 15%.
        assertEquals(0.225, RendaFixaActivity.rentaFixaIR(6), 0);
        assertEquals(0.200, RendaFixaActivity.rentaFixaIR(7), 0);
        assertEquals(0.200, RendaFixaActivity.rentaFixaIR(12), 0);
        assertEquals(0.175, RendaFixaActivity.rentaFixaIR(13), 0);
        assertEquals(0.175, RendaFixaActivity.rentaFixaIR(24), 0);
        assertEquals(0.150, RendaFixaActivity.rentaFixaIR(25), 0);
    }

    @Test
    public void lciLcaIsentaDeImposto() {
        RendaFixaActivity form = formulario("10000", "", "24");
        form.checkLCILCA.performClick();
        form.taxaLcilca.setText("12");
        form.rentabilidadeLcilca.setText("90");
        form.calcularButton.performClick();

        // 90% of a 12% DI: 0.9·(1.12^(1/12) - 1) a month, 10000·1.0085399^24 = 12264.06, all of
        // it net.
        assertEquals(Arrays.asList("LCI/LCA", "12.264,05", "2.264,05", "12.264,05", "2.264,05", "22,64%", "0,00", "0,00%"),
                resultados(form).get(0));
    }

    @Test
    public void entradaInvalidaMostraAviso() {
        // Months left empty: nothing is calculated.
        RendaFixaActivity form = formulario("1000", "", "");
        form.checkPoupanca.performClick();
        form.rentabilidadePoupanca.setText("6");
        form.calcularButton.performClick();
        assertEquals("Número de meses deve ser maior que zero.", aviso());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A checked product without its rate.
        form.tempo.setText("12");
        form.rentabilidadePoupanca.setText("");
        form.calcularButton.performClick();
        assertEquals("Digite um valor para rentabilidade da poupança.", aviso());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void valorAcimaDoLimiteMostraAviso() {
        // An amount past the whole-number range reads as no amount, as in the fields' first parse.
        RendaFixaActivity form = formulario("5000000000", "", "12");
        form.checkPoupanca.performClick();
        form.rentabilidadePoupanca.setText("6");
        form.calcularButton.performClick();
        assertEquals("Você deve preencher um valor inicial ou aporte para poder calcular.", aviso());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void tesouroSoComAporteMensal() {
        // The Selic bond takes the initial amount only: with none it earns nothing, 0% of nothing.
        RendaFixaActivity form = formulario("", "100", "12");
        form.checkTesouro.performClick();
        form.taxaSelicTesouro.setText("10");
        form.taxaCorretagemTesouro.setText("0");
        form.taxaCustodiaTesouro.setText("0,25");
        form.calcularButton.performClick();

        assertEquals(Arrays.asList("Tesouro LFT", "0,00", "0,00", "0,00", "0,00", "0,00%", "0,00", "20,00%"),
                resultados(form).get(0));
    }

    /** The calculators' menu opens the form, filled with the amount, monthly amount and months. */
    static RendaFixaActivity formulario(String valorInicial, String aporte, String meses) {
        CalculadoraActivity menu = Robolectric.buildActivity(CalculadoraActivity.class).setup().get();
        menu.findViewById(R.id.rendafixa).performClick();
        Intent abrir = shadowOf(menu).getNextStartedActivity();
        RendaFixaActivity form = Robolectric.buildActivity(RendaFixaActivity.class, abrir).setup().get();
        form.valorInicial.setText(valorInicial);
        form.aporte.setText(aporte);
        form.tempo.setText(meses);
        return form;
    }

    /** The rows of the results screen that the form started: each title and its seven values. */
    static List<List<String>> resultados(RendaFixaActivity form) {
        Intent resultados = shadowOf(form).getNextStartedActivity();
        ResultadoCalculadoraActivity tela = Robolectric.buildActivity(ResultadoCalculadoraActivity.class, resultados).setup().get();
        RecyclerView lista = tela.listResultados;
        List<List<String>> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder linha = lista.getAdapter().createViewHolder(lista, 0);
            lista.getAdapter().bindViewHolder(linha, i);
            List<String> textos = new ArrayList<>();
            for (int id : new int[]{R.id.titulo, R.id.valorFinalLiquido, R.id.rendimentoLiquido, R.id.valorFinalBruto,
                    R.id.rendimentoBruto, R.id.rentabilidade, R.id.valorImposto, R.id.aliquotaImposto}) {
                textos.add(((TextView) linha.itemView.findViewById(id)).getText().toString());
            }
            linhas.add(textos);
        }
        return linhas;
    }

    static String aviso() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String mensagem = shadowOf(d).getMessage().toString();
        d.dismiss();
        return mensagem;
    }
}
