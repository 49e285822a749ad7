/*
 * Dispatches trade and sharing clicks for a CarteiraFragment by a fixed action code. The actions
 * are CEI sync, opening EscolhaTipoAporteVenda, opening the asset-split details, filtering by AÇÃO
 * or OPÇÃO, or sharing a chart layout as an image.
 */
package app.portfolio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.money.MoneyFormatter;

import com.quatetia.appinvest.DetalhesDivisaoAtivosActivity;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;

import java.util.ArrayList;

public final class TradeClickListener implements View.OnClickListener {

    public final CarteiraFragment owner;
    public final int action;

    public TradeClickListener(CarteiraFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final CarteiraFragment o = owner;
        switch (action) {
            case 0: {
                o.sincronizarCei();
                break;
            }
            case 1: {
                var cart = CarteiraFragment.carteiraSelecionada;
                // Without a portfolio, or with code "0", the new-portfolio dialog opens with
                // "manualmente". Otherwise EscolhaTipoAporteVenda starts with request code 1.
                if(cart == null || cart.getCodigo().equals("0")) o.abrirDialogNovaCarteira("manualmente");
                else o.startActivityForResult(new Intent(o.contexto, EscolhaTipoAporteVenda.class), 1);
                break;
            }
            case 2: {
                var dadosVoltar = new Bundle();
                // The static asset list is copied into a new ArrayList and sent as the parcelable
                // extra "lst", with posicaoTotal sent as "totalPosicao".
                ArrayList listaAtivos = new ArrayList<>(CarteiraFragment.ativosCarteira);
                dadosVoltar.putParcelableArrayList("lst", listaAtivos);
                o.startActivity(new Intent(o.contexto, DetalhesDivisaoAtivosActivity.class).putExtras(dadosVoltar).putExtra("totalPosicao", o.posicaoTotal));
                break;
            }
            case 3: {
                CarteiraFragment.tipoAtivoFiltro = "AÇÃO";
                o.filtrarPorTipo("AÇÃO");
                break;
            }
            case 4: {
                CarteiraFragment.tipoAtivoFiltro = "OPÇÃO";
                o.filtrarPorTipo("OPÇÃO");
                break;
            }
            case 5: {
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutGraficoRentabilidade);
                break;
            }
            default: {
                // Any action code without its own case shares layoutRentabilidadePorcentagem.
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutRentabilidadePorcentagem);
                break;
            }
        }
    }
}
