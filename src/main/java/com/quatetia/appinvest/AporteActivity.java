/*
 * Hosts buy and sell tabs for one asset in a ViewPager, titled from the intent's "Operacao" and
 * "nomeAcao" extras. A static flag, operacaoConcluida, is cleared on each creation and read on
 * back press. When the flag is true, back returns RESULT_OK; otherwise the default back behavior
 * runs.
 */
package com.quatetia.appinvest;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.screens.NovoAporteFragment;
import app.screens.TabsPagerAdapter;
import app.screens.VendaAtivoFragment;

import app.util.TextBuilder;

import app.base.BaseActivity;

import app.listener.ActionClickListener;

public class AporteActivity extends BaseActivity {

    public CustomTabLayout tabLayout;
    public ViewPager viewPager;
    public TabsPagerAdapter pagerAdapter;

    /**
     * Static, so it is shared by every instance and reachable without a reference to the activity;
     * onCreate resets it to false.
     */
    public static boolean operacaoConcluida;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aporte);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        operacaoConcluida = false;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new ActionClickListener(AporteActivity.this, 4));
        }

        // Any "Operacao" value other than "Adicionar" gives the maintenance title; a missing extra
        // throws NullPointerException.
        String tiptitle = getIntent().getStringExtra("Operacao").equals("Adicionar") ? "Nova Negociação - " : "Manutenção Histórico - ";

        getSupportActionBar().setTitle(TextBuilder.of(tiptitle).append(getIntent().getExtras().getString("nomeAcao").toUpperCase()).toString());

        viewPager = findViewById(R.id.viewPager);
        // State saving is turned off for the pager, and an offscreen limit of 4 keeps both tab
        // fragments alive while the user switches between them.
        viewPager.setSaveEnabled(false);
        viewPager.setOffscreenPageLimit(4);
        tabLayout = findViewById(R.id.tabLayout);

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new NovoAporteFragment(), "Compra");
        pagerAdapter.addFragment(new VendaAtivoFragment(), "Venda");

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public final void onBackPressed() {
        if(operacaoConcluida){
            System.out.println("cai aqui result ok debug");
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
