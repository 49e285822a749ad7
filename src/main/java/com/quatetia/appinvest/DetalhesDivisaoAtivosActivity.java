/*
 * Shows how the total position splits across assets, as a pie chart and a list of percentages. The
 * "totalPosicao" double and the "lst" parcelable list of Carteira come from the intent. A copy of
 * the list is sorted largest first, and each asset's share is posicaoAtualReais divided by the
 * total, times 100. That share feeds both its list row and its pie slice. Slice names and value
 * labels are hidden for shares of 2.5% or less, and the chart grows taller once there are more
 * than 13 positions.
 */
package com.quatetia.appinvest;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.PctCarteira;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import app.base.BaseActivity;

import app.adapter.CarteiraDivisaoAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DetalhesDivisaoAtivosActivity extends BaseActivity {

    public RecyclerView listDivisao;
    public PieChart pieChart;
    public ArrayList posicoes;
    /**
     * Defaults to 0 when the extra is absent; a zero total makes every share infinite or NaN.
     */
    public double totalPosicao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_divisao_ativos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        pieChart = this.findViewById(R.id.piechart);

        listDivisao = findViewById(R.id.lstDivisao);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listDivisao.setLayoutManager(linearLayoutManager);
        listDivisao.setHasFixedSize(true);
        listDivisao.setNestedScrollingEnabled(false);

        totalPosicao = getIntent().getDoubleExtra("totalPosicao", 0);
        posicoes = getIntent().getExtras().getParcelableArrayList("lst");

        ArrayList<PctCarteira> pctCarteiras = new ArrayList<PctCarteira>();

        if (posicoes.size() > 13) {
            // The product and division are done in int before widening, so fractions are dropped.
            // With 15 positions, 4050/13 gives 311; with 20 positions, 5400/13 gives 415, which is
            // capped at 350.
            double result = posicoes.size() * 270 / 13;
            if ((int) result > 350) {
                result = 350;
            }
            ViewGroup.LayoutParams params = pieChart.getLayoutParams();
            // Converts the dp height to pixels by densityDpi/160. For example, 311 dp at 320 dpi
            // gives 622 px.
            params.height = (int) ((float) getResources()
                    .getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT * (float) result);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pieChart.setLayoutParams(params);
        }

        ArrayList<Carteira> lstOrdenada = new ArrayList();
        // Sorting a copy leaves the list taken from the intent in its original order.
        lstOrdenada.addAll(posicoes);

        Collections.sort(lstOrdenada, new PosicaoComparator());

        ArrayList<PieEntry> pieEntries = new ArrayList<>();

        for (Carteira carteira : lstOrdenada) {

            // For example, 5,000 of a 20,000 total gives 25.0.
            double divisao = (carteira.getPosicaoAtualReais() / totalPosicao) * 100;

            String nome = "";
            // Only slices above 2.5% get a name, while every list row keeps the asset's name.
            if (divisao > 2.5) {
                nome = carteira.getNome();
            }

            // String.format uses the device's default locale, so the decimal separator follows the
            // device.
            pctCarteiras.add(new PctCarteira(carteira.getNome(), String.format("%.2f", divisao) + " %", carteira.getValorAtual()));
            pieEntries.add(new PieEntry((float) carteira.getPosicaoAtualReais(), nome));
        }

        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(2);
        pieDataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueTextSize(11);
        pieData.setValueTextColor(Color.BLACK);

        pieData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The chart passes the raw value in reais, so the percentage is recomputed here.
                // For example, 500 of 40,000 is 1.25 and gives a blank label, while 5,000 gives
                // 12.5 with "%".
                double valuePercent = (value / totalPosicao) * 100;
                String retorno = "";
                if (valuePercent > 2.5) {
                    retorno = String.format("%.1f", valuePercent) + " %";
                }
                return retorno;
            }
        });

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setBackgroundColor(Color.TRANSPARENT);
        pieChart.setEntryLabelTextSize(9);
        pieChart.setEntryLabelColor(Color.BLACK);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);

        Description description = pieChart.getDescription();
        description.setEnabled(false);

        pieChart.setHoleRadius(50);

        pieChart.setData(pieData);
        // Animates both axes over 3000 ms, after which rotation and clicks are turned off.
        pieChart.animateXY(3000, 3000);
        pieChart.invalidate();
        pieChart.setClickable(false);
        pieChart.setRotationEnabled(false);

        CarteiraDivisaoAdapter customAdapter = new CarteiraDivisaoAdapter(DetalhesDivisaoAtivosActivity.this, pctCarteiras);
        listDivisao.setAdapter(customAdapter);
    }
}
