/*
 * One click handler shared by several adapters, dialog hosts and presenters, where the kind code
 * given at construction picks the branch that runs. Each branch casts owner and payload to the
 * types it expects, so a wrong pairing is only found when the view is clicked, as a
 * ClassCastException. Depending on the kind, a click opens a web page, a monthly dividend list, an
 * uncovered-sale screen or an edit or delete dialog. It can also ask to confirm a wallet deletion,
 * forward a search result or share a news item.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DialogClickListener;
import app.adapter.ProventosMesAdapter;
import app.adapter.SaleTaxAdapter;
import app.listener.DialogConfirmListener;
import app.portfolio.ui.DividendsFragment;
import app.money.NoticiaAdapter;
import app.quotes.BuscaPresenter;
import app.screens.NoticiaPresenter;
import app.screens.UnorderedItem;
import app.tipoativo.TipoAtivoAdapter;
import app.util.MonthGroup;
import app.wallet.CarteiraDialogHost;
import bonus.BonusAdapter;

import com.quatetia.appinvest.WebView;
import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.ProventosMensalActivity;
import com.quatetia.appinvest.R;
import com.quatetia.appinvest.VendaDescobertaActivity;

import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
  /**
   * Selects the branch: 0 to 7 have their own cases and any other value falls to the default
   * branch.
   */
  public final int kind;
  public final Object owner;
  public final Object payload;

  public ActionClickListener2(int kind, Object owner, Object payload) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  public final void onClick(View v) {
    switch (kind) {
      case 0:
        {
          FeedAdapter self = (FeedAdapter) owner;
          FeedItem item = (FeedItem) payload;
          // The feed item's site goes to the in-app WebView activity under the extra key "link".
          self.context.startActivity(
              new Intent(self.context, WebView.class).putExtra("link", item.site));
          break;
        }

      case 1:
        {
          ProventosMesAdapter self = (ProventosMesAdapter) owner;
          MonthGroup grupo = (MonthGroup) payload;
          DividendsFragment fragment = (DividendsFragment) self.listener;
        // Status "P" gives the title "Provisionados - " plus the month; any other status gives
        // "Creditados - " plus the month.
        String titulo = fragment.currentStatus.equals("P") ? "Provisionados" + " - " + grupo.month : "Creditados" + " - " + grupo.month;
          ArrayList<Dividendos> proventosAMostrar = new ArrayList<>();
          for(Dividendos d : (ArrayList<Dividendos>) fragment.dividends) {
            // Only the characters at indices 3 through 9 of the date are compared with the group's
            // month, so a date shorter than ten characters throws StringIndexOutOfBoundsException.
            if(d.getData().substring(3, 10).equals(grupo.month)) {
              d.setIdSecundario(d.getId());
              // The matching objects from fragment.dividends are added themselves, not copies.
              proventosAMostrar.add(d);
            }
          }

          // The result comes back to the fragment's onActivityResult with request code 0, not to
          // the hosting activity.
          fragment.startActivityForResult(new Intent(fragment.getActivity(), ProventosMensalActivity.class).putExtra("proventos", proventosAMostrar).putExtra("title", titulo).putExtra("fonte", "fragmentProventos"), 0);
          break;
        }

      case 2:
        {
          SaleTaxAdapter self = (SaleTaxAdapter) owner;
          VendaImposto item = (VendaImposto) payload;
          // The fragment wins when both are set, so its onActivityResult receives request code 1;
          // with neither set the click does nothing.
          if(self.fragment!=null) {
            self.fragment.startActivityForResult(new Intent(self.context, VendaDescobertaActivity.class).putExtra("vendaDescoberta", item), 1);
          } else if(self.activity!=null) {
            self.activity.startActivityForResult(new Intent(self.context, VendaDescobertaActivity.class).putExtra("vendaDescoberta", item), 1);
          }
          break;
        }

      case 3:
        {
          TipoAtivoAdapter self = (TipoAtivoAdapter) owner;
          TipoAtivo tipoAtivo = (TipoAtivo) payload;
          AtualizacaoTipoAtivoActivity app = (AtualizacaoTipoAtivoActivity) self.activity;
          // Deletion is handed to the hosting activity's type dialog in "excluir" mode.
          app.showTipoDialog("excluir", tipoAtivo, null);
          break;
        }

      case 4:
        {
          BonusAdapter self = (BonusAdapter) owner;
          DesdobramentosAgrupamentosBonus eventos = (DesdobramentosAgrupamentosBonus) payload;
        MudancasActivity app = (MudancasActivity) self.listener;
          // Opens the same dialog as MultiClickListener kind 3, but in "editar" mode.
          app.showMudancaDialog("editar", eventos, null);
          break;
        }

      case 5:
        {
          CarteiraDialogHost self = (CarteiraDialogHost) owner;
          AlertDialog dialog = (AlertDialog) payload;
          AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(self.context);
          // Nothing is removed here: YES passes the wallet dialog to DialogClickListener kind 2,
          // while NO uses DialogConfirmListener kind 10.
          dialogBuilder.setMessage(R.string.tem_certeza_apagar_carteira)
          .setPositiveButton(R.string.YES_app, new DialogClickListener(2, self, dialog))
          .setNegativeButton(R.string.NO_app, new DialogConfirmListener(10));
          dialogBuilder.create().show();
          break;
        }

      case 6:
        {
          BuscaPresenter self = (BuscaPresenter) owner;
          ResultadoBusca item = (ResultadoBusca) payload;
          // Selecting a search row only forwards the result to the presenter's callback.
          self.callback.onResult(item);
          break;
        }

      case 7:
        {
          NoticiaAdapter self = (NoticiaAdapter) owner;
          Noticia item = (Noticia) payload;
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          // The shared text is the news link followed by two localized lines and a store link,
          // each part separated by blank lines.
          String mensagem = item.getLink() + "\n\n" + self.context.getString(R.string.da_uma_olhada2) + "\n\n" + self.context.getString(R.string.da_uma_olhada3) + "\n" + "\nhttps://play.google.com/store/apps/details?id=com.example.stocksapp";

          shareIntent.putExtra(Intent.EXTRA_TEXT, mensagem);
          shareIntent.setType("text/plain");
          self.context.startActivity(shareIntent);
          break;
        }

      default:
        {
          NoticiaPresenter self = (NoticiaPresenter) owner;
          UnorderedItem noticia = (UnorderedItem) payload;
          MenuInferiorActivity.logMenuEvent(9, "abrir noticia");
          throw null;
        }
    }
  }
}
