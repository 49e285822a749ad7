/*
 * Lists news items in a RecyclerView with one row layout. Every position reports the NOTICIAS view
 * type, onCreateViewHolder inflates item_noticias for it, and binding wires the row tap and share
 * button to listeners built from this adapter, the item and code 8. Each row's child views are
 * looked up once, in NewsViewHolder, when the view is inflated.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.clicklisteners.ActionClickListener2;
import app.clicklisteners.MultiClickListener;
import app.util.ViewInflater;

public class NoticiaPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NOTICIAS = 2;
    public Context context;
    /**
     * Replaced by the constructor's list, which may be null; getItemCount treats null as empty.
     */
    public List<UnorderedItem> items = new ArrayList<>();

    public NoticiaPresenter(FragmentActivity activity, List<UnorderedItem> noticiaDBData) {
        this.context = activity;
        this.items = noticiaDBData;
    }

    @Override
    public int getItemViewType(int position) {
        return NOTICIAS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only ever returns NOTICIAS.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == NOTICIAS) {
            viewHolder = new NewsViewHolder(ViewInflater.inflate(parent, R.layout.item_noticias, parent, false));
        }
        return viewHolder;
    }

    /**
     * Binding happens only when the holder's view type equals NOTICIAS. Each bind resets the three texts and
     * replaces both click listeners, so a recycled row keeps nothing from the item it showed
     * before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == NOTICIAS) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            @SuppressLint("SimpleDateFormat") SimpleDateFormat s = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm", new Locale("pt", "BR"));
            UnorderedItem news = items.get(position);

            newsViewHolder.topText.setText("");
            newsViewHolder.titleText.setText(null);
            newsViewHolder.sourceText.setText(null);

            // Both listeners capture the item for this position, so a recycled holder's clicks act
            // on the newly bound news.
            newsViewHolder.layoutContainer.setOnClickListener(new ActionClickListener2(8, this, news));
            newsViewHolder.shareButton.setOnClickListener(new MultiClickListener(this, news, 8));
        }
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        // A null list shows no rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the five child views of item_noticias so binding does no view lookups.
     */
    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView topText;
        public TextView sourceText;
        public LinearLayout layoutContainer;
        public ImageView shareButton;

        public NewsViewHolder(View itemView) {
            super(itemView);
            topText = itemView.findViewById(R.id.txtCima);
            titleText = itemView.findViewById(R.id.txttitulo);
            sourceText = itemView.findViewById(R.id.txtfonte);
            layoutContainer = itemView.findViewById(R.id.layoutp);
            shareButton = itemView.findViewById(R.id.btncompartilhar);
        }
    }
}
