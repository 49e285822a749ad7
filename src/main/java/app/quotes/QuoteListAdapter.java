/*
 * Adapter that shows a list of currency-pair quotes in a RecyclerView, one row layout per item.
 * Binding a row looks up the item with the same code in previousItems. If the value went up or
 * down, the value's background flashes green or red and fades out. The variation text is coloured
 * by its sign. The remove button and the row itself get ItemActionListener handlers with actions 0
 * and 1. Any exception while binding leaves the row blank, with a retry message.
 */
package app.quotes;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;
import app.wallet.FlashUpdateListenerExtended;

import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class QuoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;
	public QuoteActionListener listener;
	/**
	 * Items currently displayed; a null list makes getItemCount report zero rows.
	 */
	public List<ItemMostrar> items;
	/**
	 * Earlier snapshot of the items, matched to the current ones by code. It must not be null: the
	 * bind loop would throw, and the row would show the retry text.
	 */
	public List<ItemMostrar> previousItems;

	public static final class QuoteViewHolder extends RecyclerView.ViewHolder {

		public TextView pairCodeText;
		public TextView pairNameText;
		public TextView valueText;
		public TextView variationText;
		public LinearLayout layout;
		public ImageView externalIcon;
		public TextView lastUpdateText;
		public ImageView removeButton;
		public final ColorStateList variationDefaultColors;

		public QuoteViewHolder(View itemView) {
			super(itemView);

			this.pairCodeText = itemView.findViewById(R.id.nome1);
			this.pairNameText = itemView.findViewById(R.id.nome2);
			this.valueText = itemView.findViewById(R.id.valor);
			this.variationText = itemView.findViewById(R.id.variacao);
			// Taken before any setTextColor call, so a recycled row can get back its layout's own
			// colours when the variation has no sign.
			this.variationDefaultColors = this.variationText.getTextColors();
			this.layout = itemView.findViewById(R.id.layout);
			TextView tipo = itemView.findViewById(R.id.tipo);
			TextView bolsa = itemView.findViewById(R.id.bolsa);
			this.lastUpdateText = itemView.findViewById(R.id.ultimaAtualizacao);
			this.externalIcon = itemView.findViewById(R.id.iconeExternal);
			this.removeButton = itemView.findViewById(R.id.btnRemover);

		}
	}

	public QuoteListAdapter(QuoteActionListener listener, List<ItemMostrar> items, ArrayList<ItemMostrar> previousItems,
			FragmentActivity context, FragmentActivity activity) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.previousItems = previousItems;

		PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		switch (viewType) {
			// getItemViewType always returns 0, so this is the only branch that runs; any other
			// type would return null.
			case 0:
				view = ViewInflater.inflate(parent, R.layout.global_item_lista_cambio, parent, false);
				return new QuoteViewHolder(view);
			default:
				return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
		try {
			final ItemMostrar item = items.get(position);

			ItemMostrar previousItem = null;

			// The loop does not break, so if several entries share a code, the last one wins.
			for (ItemMostrar i : previousItems) {
				if (i.getCodigo().equals(item.getCodigo())) {
					previousItem = i;
				}
			}

			viewHolder.pairNameText.setVisibility(View.VISIBLE);
			viewHolder.pairCodeText.setText(item.getMoeda1().getCodigo() + "/" + item.getMoeda2().getCodigo());
			viewHolder.pairNameText.setText(item.getMoeda1().getNome() + "/" + item.getMoeda2().getNome());
			viewHolder.removeButton.setOnClickListener(new ItemActionListener(this, item, 0));

			int tendencia = 0;

			if (previousItem != null) {
				// Every non-digit is stripped before the values are compared, e.g. "5,20" and
				// "5,30" become 520 and 530, which gives tendencia 1. A value with no digits makes
				// parseLong throw, which sends the row to the catch block.
				Long previousValue = Long.parseLong(previousItem.getValor().replaceAll("[^0-9]", ""));
				Long currentValue = Long.parseLong(item.getValor().replaceAll("[^0-9]", ""));

				if (currentValue > previousValue) {
					tendencia = 1;
				} else if (currentValue < previousValue) {
					tendencia = -1;
				}
			}

			// caso a valor do item tenha mudado, tratar o efeito de animaçao baseado na
			// tendencia
			ValueAnimator colorAnimation;

			// The green fade runs 2 seconds from verdeLucro to 0 (transparent). Unchanged values,
			// or items with no previous match, start no animation.
			if (tendencia == 1) {
				viewHolder.valueText.setBackgroundColor(context.getResources().getColor(R.color.verdeLucro));

				colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
						context.getResources().getColor(R.color.verdeLucro), 0);
				colorAnimation.setDuration(2000);
				FlashUpdateListenerExtended listener = new FlashUpdateListenerExtended(viewHolder, 2);
				colorAnimation.addUpdateListener(listener);
				colorAnimation.start();

			} else if (tendencia == -1) {
				viewHolder.valueText.setBackgroundColor(context.getResources().getColor(R.color.vermelhoPrejuizo));

				// The red fade uses 3 seconds and a different update listener from the green case.
				colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),
						context.getResources().getColor(R.color.vermelhoPrejuizo), 0);
				colorAnimation.setDuration(3000);
				AnimationUpdateListener listener = new AnimationUpdateListener(viewHolder, 0);
				colorAnimation.addUpdateListener(listener);
				colorAnimation.start();
			}

			viewHolder.valueText.setText(item.getValor());

			viewHolder.lastUpdateText.setText(item.getUltimaAtualizacao());

			String content = item.getVariacao();

			// "+" is tested first, so a text containing both signs turns green. Text with neither
			// sign gets the view's original color.
			if (content.contains("+")) {
				viewHolder.variationText.setTextColor(context.getResources().getColor(R.color.verdeLucro));
			} else if (content.contains("-")) {
				viewHolder.variationText.setTextColor(context.getResources().getColor(R.color.vermelhoPrejuizo));
			} else {
				viewHolder.variationText.setTextColor(viewHolder.variationDefaultColors);
			}

			viewHolder.variationText.setText(content);

			viewHolder.externalIcon.setVisibility(View.VISIBLE);
			// Action 1 is attached to the whole row; the remove button at the top of the bind uses
			// action 0.
			viewHolder.layout.setOnClickListener(new ItemActionListener(this, item, 1));

		} catch (Exception e) {
			// The row is cleared and its click listeners are dropped, so a recycled view does not
			// keep the handlers or texts of an earlier item.
			viewHolder.pairCodeText.setText("");
			viewHolder.pairNameText.setText("");
			viewHolder.valueText.setText(context.getString(R.string.tentar_novamente));
			viewHolder.lastUpdateText.setText("");
			viewHolder.variationText.setText("");
			viewHolder.removeButton.setOnClickListener(null);
			viewHolder.layout.setOnClickListener(null);
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
