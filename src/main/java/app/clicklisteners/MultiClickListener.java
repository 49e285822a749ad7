/*
 * A second shared click handler for RecyclerView adapters that dispatches on a kind code, passed
 * as the last constructor argument. Each branch casts owner and payload for its own use. Depending
 * on the kind, a click opens a link in an external app, forwards a favourite when online or
 * confirms a manual asset-type change. It can also open a delete or edit dialog, show a wallet
 * item's action sheet, drop an asset from a comparison, open the details screen or share a news
 * item.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DialogActionListener;
import app.adapter.ExpandOrDeleteClickListener;
import app.adapter.FavoritosAdapter;
import app.adapter.SaleTaxAdapter;
import app.comparison.ComparisonAdapter;
import app.comparison.ComparisonFragment;
import app.listener.DialogConfirmListener;
import app.money.ItemMostrarAdapter;
import app.money.MoneyFormatter;
import app.nomeativo.ActivityListAdapter;
import app.screens.NoticiaPresenter;
import app.screens.UnorderedItem;
import app.util.NetworkUtils;
import app.util.TextBuilder;
import app.wallet.CarteiraDialogHost;
import app.wallet.WalletAdapter;
import app.wallet.WalletItem;
import bonus.BonusAdapter;

import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.VendaImposto;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MultiClickListener implements View.OnClickListener {
  public final int kind;
  public final RecyclerView.Adapter owner;
  public final Object payload;

  public MultiClickListener(RecyclerView.Adapter owner, Object payload, int kind) {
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
          // Unlike kind 0 of ActionClickListener2, the site goes to whatever app handles
          // ACTION_VIEW, not to the in-app WebView.
          self.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.site)));
          break;
        }

      case 1:
        {
          FavoritosAdapter self = (FavoritosAdapter) owner;
          Favoritos item = (Favoritos) payload;
          // Without a network connection the favourite is not forwarded; a long toast asks the
          // user to check the connection.
          if (NetworkUtils.isConnected(self.context)) {
            self.callback.onFavoriteSelected(item);
          } else {
            Toast.makeText(
                    self.context,
                    "Por favor, verifique sua conexão com a Internet e tente novamente",
                    Toast.LENGTH_LONG)
                .show();
          }
          break;
        }

      case 2:
        {
          SaleTaxAdapter self = (SaleTaxAdapter) owner;
          VendaImposto item = (VendaImposto) payload;
          AlertDialog.Builder builder = new AlertDialog.Builder(self.context);
          // This is the framework AlertDialog, not the AppCompat one used in kind 5, so its
          // buttons are attached after create() through setButton.
          android.app.AlertDialog dialog = builder.setTitle("Atenção").setMessage("Caso acredite que o app classificou o ativo incorretamente, você pode alterar o seu tipo manualmente. Deseja continuar?").create();

          dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancelar", new DialogConfirmListener(9));
          // Only "Continuar" proceeds, through DialogActionListener kind 0 with the adapter and
          // the sale; "Cancelar" goes to DialogConfirmListener kind 9.
          dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Continuar", new DialogActionListener(0, self, item));

          dialog.show();
          break;
        }

      case 3:
        {
          BonusAdapter self = (BonusAdapter) owner;
          DesdobramentosAgrupamentosBonus eventos = (DesdobramentosAgrupamentosBonus) payload;
        MudancasActivity app = (MudancasActivity) self.listener;
          // Opens the same dialog as ActionClickListener2 kind 4, but in "excluir" mode.
          app.showMudancaDialog("excluir", eventos, null);
          break;
        }

      case 4:
        {
          ActivityListAdapter self = (ActivityListAdapter) owner;
          AtualizacaoNomeAtivo obj = (AtualizacaoNomeAtivo) payload;
          MudancaNomeAtivoActivity app = (MudancaNomeAtivoActivity) self.activity;
          // The hosting activity's name dialog is opened in "editar" mode for this rename entry.
          app.showNameDialog("editar", obj);
          break;
        }

      case 5:
        {
          WalletAdapter self = (WalletAdapter) owner;
          WalletItem item = (WalletItem) payload;
          CarteiraDialogHost host = (CarteiraDialogHost) self.listener;
          androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(host.context);

          LayoutInflater inflater =
              (LayoutInflater)
                  host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          // With a null parent the layout's root layout params are not applied; the inflated view
          // becomes the dialog's whole content.
          View dialogView = inflater.inflate(R.layout.global_modal_item_carteira, null);
          dialogBuilder.setView(dialogView);
          dialogBuilder.setCancelable(true);

          androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
          // The title feature has to be requested before show() creates the content; the
          // transparent window background lets the layout's own shape show through.
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

          dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
          dialog.show();
          TextView txtCodigo = dialogView.findViewById(R.id.txtCodigo);
          String origem = "";
          // On the "apiInvestApp" server the item's display name is preferred, with the exchange
          // flag used when the name is null; on other servers the flag is always used.
          String prefix = host.preferenceStore.getString("servidor");
          if (prefix.equals("apiInvestApp")) {
            origem = item.displayName;
            if (origem == null) {
              origem = MoneyFormatter.exchangeFlag(item.exchangeCode);
            }
          } else {
            origem = MoneyFormatter.exchangeFlag(item.exchangeCode);
          }
          String finalOrigem = origem;
          // A trailing space separates a non-empty origin from the code; an empty origin adds
          // nothing.
          if(!origem.equals("")) {
            finalOrigem = TextBuilder.concat(origem, " ");
          }
          String codigo = item.code;

          // Only the part before the first dot is shown, so a code "ABC.DE" displays as "ABC".
          if (item.code.contains(".")) {
            int index = item.code.indexOf(".");
            codigo = item.code.substring(0, index);
          }
          txtCodigo.setText(TextBuilder.of(finalOrigem).append(codigo).toString());
          TextView btnAlterar = dialogView.findViewById(R.id.btnAlterarQuantidade);
          TextView btnRemover = dialogView.findViewById(R.id.btnRemover);
          // Both action buttons receive the host, the open dialog and the item: change quantity
          // goes to MultiActionClickListener kind 3, remove to ExpandOrDeleteClickListener kind 1.
          btnAlterar.setOnClickListener(new MultiActionClickListener(host, dialog, item, 3));
          btnRemover.setOnClickListener(
              new ExpandOrDeleteClickListener(
                  host, item, dialog, 1));
          break;
        }

      case 6:
        {
          ComparisonAdapter self = (ComparisonAdapter) owner;
          ResultadoBusca obj = (ResultadoBusca) payload;
        ComparisonFragment fragment = self.listener;
          // Removing an asset always frees a slot, so the add button is shown again.
          fragment.btnAddItemComparar.setVisibility(View.VISIBLE);
          // remove drops the first element equal to obj; if none matches, the list is unchanged
          // but the steps below still run.
          fragment.itensParaComparar.remove(obj);
          fragment.mAdapterComparar.notifyDataSetChanged();
          // With no assets left, the loading and chart panels are hidden; otherwise quotes are
          // reloaded for the remaining assets.
          if(fragment.itensParaComparar.size()<1) {
            fragment.layoutLoading.setVisibility(View.GONE);
            fragment.layoutCharts.setVisibility(View.GONE);
          } else {
            fragment.carregarCotacoesComparacao();
          }
          break;
        }

      case 7:
        {
          ItemMostrarAdapter self = (ItemMostrarAdapter) owner;
          ItemMostrar item = (ItemMostrar) payload;
          Intent intent = new Intent(self.context, DetalhesActivity.class);
          // The item reaches the details activity as the "itemMostrar" extra.
          intent.putExtra("itemMostrar", item);
          self.context.startActivity(intent);
          BottomNavigationView bottomNavigation = GlobalMainActivity.bottomNavigation;
          break;
        }

      default:
        {
          NoticiaPresenter self = (NoticiaPresenter) owner;
          UnorderedItem noticia = (UnorderedItem) payload;
          // Logs menu event 10, then builds a plain-text share intent whose text ends with the app
          // name and a store link.
          MenuInferiorActivity.logMenuEvent(10, "compartilhar noticia");
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.putExtra(
              Intent.EXTRA_TEXT,
              "Olha só essa notícia:\n" + (String) null
                  + "\n\nTenha acesso a tudo sobre a Bolsa de Valores em um só lugar, cotações, notícias e muito mais. Baixe o App "
                  + self.context.getString(R.string.app_name)
                  + "\nhttps://play.google.com/store/apps/details?id=com.example.stocksapp");
          shareIntent.setType("text/plain");
          self.context.startActivity(shareIntent);
          break;
        }
    }
  }
}
