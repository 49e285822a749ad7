/*
 * Handles a successful unlike request for a feed item. When the server result is true, it removes
 * the item's id from the stored liked-ids list, lowers the shown like count by one and sets the
 * button back to its white "Curtir" style. Whatever the result, the adapter is made clickable
 * again, so a new like or unlike can be sent.
 */
package app.clicklisteners;

import android.content.res.ColorStateList;

import androidx.core.view.ViewCompat;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public final class LikeCallback implements ApiClient.ApiCallback {
  public final Object presenter;
  public final Object item;
  public final Object holder;

  public LikeCallback(FeedAdapter presenter, FeedItem item, FeedAdapter.FeedViewHolder holder) {
    this.presenter = presenter;
    this.item = item;
    this.holder = holder;
  }

  @Override
  public final Boolean onSuccess(Object v) {
    FeedAdapter self = (FeedAdapter) presenter;
    FeedItem item = (FeedItem) this.item;
    FeedAdapter.FeedViewHolder viewHolder = (FeedAdapter.FeedViewHolder) holder;
    if((Boolean) v) {                                                              //dislike
        ArrayList<String> idsCurtidos = self.preferences.getList("ids_feed_curtidos");
        idsCurtidos.remove(item.id);
        self.preferences.saveList("ids_feed_curtidos", idsCurtidos);
        System.out.println(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", ""));
        // The count is read back from the label by stripping every non-digit, so "12 curtidas"
        // gives 12; a label with no digits makes parseInt throw NumberFormatException.
        int curtidas = Integer.parseInt(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", ""));
        // The guard keeps the count from going below zero; at zero the label text is left as it
        // was.
        if(curtidas>0) {
            curtidas--;
            viewHolder.likesCount.setText(curtidas + (curtidas == 1 ? " curtida" : " curtidas"));
        }
        viewHolder.likeButton.setText("Curtir");
      viewHolder.likeButton.setTextColor(self.context.getResources().getColor(R.color.branco));
      ViewCompat.setBackgroundTintList(viewHolder.background, ColorStateList.valueOf(self.context.getResources().getColor(R.color.branco)));
    }
    self.clickable = true;

    return true;
  }
}
