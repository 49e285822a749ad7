/*
 * Binds each FeedItem to an item_feed row and gives the row three click listeners: the like
 * button's gets the adapter, the item and the holder, while the share button and the whole row get
 * listeners with the item. A post counts as liked when its id is in the stored list
 * "ids_feed_curtidos", and that lookup sets the button's text and colour on each bind.
 */
package app.clicklisteners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

/**
 * Shows the feed posts. A post's like button likes or unlikes it (one request at a time, while
 * clickable is set); the share button and the row open the post.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
    public Context context;
    /**
     * A raw list whose elements must be FeedItem, or onBindViewHolder throws ClassCastException.
     */
    public ArrayList items;
    public PreferenceStore preferences;
    public boolean clickable = true;

    public FeedAdapter(FragmentActivity context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.preferences = new PreferenceStore(context);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty feed instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedViewHolder(ViewInflater.inflate(parent, R.layout.item_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        FeedItem item = (FeedItem) items.get(position);
        holder.titulo.setText(item.titulo);
        holder.autor.setText(item.autor + " - " + item.data);
        holder.descricao.setText(item.descricao);
        // Only the exact string "1" takes the singular, so "1" shows "1 curtida" and "0" or "2"
        // shows "0 curtidas" or "2 curtidas".
        holder.likesCount.setText(item.curtidas + ("1".equals(item.curtidas) ? " curtida" : " curtidas"));
        // The liked ids are read again on each bind, so a like saved elsewhere appears once the
        // row is bound again.
        boolean curtido = preferences.getList("ids_feed_curtidos").contains(item.id);
        // One colour serves the button text and the background tint: yellow when liked, white
        // otherwise.
        int cor = context.getResources().getColor(curtido ? R.color.Amarelo : R.color.branco);
        holder.likeButton.setText(curtido ? "Curtido" : "Curtir");
        holder.likeButton.setTextColor(cor);
        ViewCompat.setBackgroundTintList(holder.background, ColorStateList.valueOf(cor));
        // The listeners are recreated on each bind because rows are recycled and must act on the
        // item now shown.
        holder.likeButton.setOnClickListener(new MultiActionClickListener(this, item, holder, 0));
        holder.shareButton.setOnClickListener(new ActionClickListener(0, this, item));
        holder.itemView.setOnClickListener(new ActionClickListener2(0, this, item));
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public TextView titulo;
        public TextView autor;
        public TextView descricao;
        public TextView likesCount;
        public TextView likeButton;
        public View background;
        public View shareButton;

        public FeedViewHolder(View view) {
            super(view);
            titulo = view.findViewById(R.id.txtTitulo);
            autor = view.findViewById(R.id.txtAutor);
            descricao = view.findViewById(R.id.txtDescricao);
            likesCount = view.findViewById(R.id.txtCurtidas);
            likeButton = view.findViewById(R.id.btnCurtir);
            background = view.findViewById(R.id.layoutCurtir);
            shareButton = view.findViewById(R.id.btnCompartilhar);
        }
    }
}
