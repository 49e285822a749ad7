/*
 * Handles clicks on a QuoteListAdapter row, with the action picked by kind. Kind 0 asks the user
 * to confirm an action on a currency pair: its yes button goes to DialogClickListener kind 3 with
 * the same adapter and item, and its no button goes to DialogConfirmListener kind 11. Any other
 * kind opens DetalhesActivity for the item. The adapter's context is used both to build the dialog
 * and to start the activity.
 */
package app.quotes;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.adapter.DialogClickListener;
import app.listener.DialogConfirmListener;

public final class ItemActionListener implements View.OnClickListener {

	public final QuoteListAdapter owner;
	public final ItemMostrar item;
	public final int kind;

	public ItemActionListener(QuoteListAdapter owner, ItemMostrar item, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
			case 0:
				// ask for confirmation on the currency pair
				QuoteListAdapter adapter = owner;
				ItemMostrar itemMostrar = item;
				AlertDialog.Builder alert = new AlertDialog.Builder(adapter.context);
				// The pair is shown as the two currency codes joined by a slash, for example
				// "USD/BRL", so kind 0 needs both getMoeda1 and getMoeda2 to be set.
				alert.setMessage(String.format(adapter.context.getString(R.string.tem_certeza), itemMostrar.getMoeda1().getCodigo() + "/" + itemMostrar.getMoeda2().getCodigo()));
				alert.setPositiveButton(adapter.context.getString(R.string.YES_app), new DialogClickListener(3, adapter, itemMostrar));
				alert.setNegativeButton(adapter.context.getString(R.string.NO_app), new DialogConfirmListener(11));
				AlertDialog alerta = alert.create();
				alerta.show();
				break;
			// Every kind other than 0 lands here, so an unexpected kind opens the details screen.
			default:
				// open item details
				adapter = owner;
				itemMostrar = item;
				Intent telaDetalhes = new Intent(adapter.context, DetalhesActivity.class);
				// The item goes under the key "itemMostrar", the same key SearchFragment.onResult
				// uses, so DetalhesActivity gets its item the same way from both paths.
				telaDetalhes.putExtra("itemMostrar", itemMostrar);
				adapter.context.startActivity(telaDetalhes);
				BottomNavigationView bottomNav = GlobalMainActivity.bottomNavigation;
		}
	}
}
