/*
 * Kind 0 finishes a feed like and mirrors LikeCallback. On a true result it adds the item's id to
 * the stored liked-ids list, raises the shown count by one and paints the button yellow with the
 * label "Curtido". The adapter is made clickable again whatever the result. Any other kind chains
 * a series request for a comparison asset and hands the result received here on to the next
 * callback.
 */
package app.clicklisteners;

import android.content.res.ColorStateList;

import app.comparison.ComparisonFragment;
import app.comparison.SearchResultCallback;
import androidx.core.view.ViewCompat;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.R;

import java.util.ArrayList;

/**
 * Success callback of the feed like request (kind 0) and of the comparison's series request (any
 * other kind); owner, payload and extra are cast per kind.
 */
public final class MultiTaskCallback
    implements ApiClient.ApiCallback {
  public final int kind;
  public final Object owner;
  public final Object payload;
  public final Object extra;

  public MultiTaskCallback(Object owner, Object payload, Object extra, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
    this.extra = extra;
  }

  @Override
  public final Boolean onSuccess(Object v) {
    switch (kind) {
      case 0:
        {
          FeedAdapter self = (FeedAdapter) owner;
          FeedItem item = (FeedItem) payload;
          FeedAdapter.FeedViewHolder viewHolder = (FeedAdapter.FeedViewHolder) extra;
          if((Boolean) v) {
            ArrayList<String> idsCurtidos = self.preferences.getList("ids_feed_curtidos");
            // ArrayList.add does not check for duplicates, so a second successful like of the same
            // item stores its id twice.
            idsCurtidos.add(item.id);
            self.preferences.saveList("ids_feed_curtidos", idsCurtidos);
            System.out.println(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", ""));
            // The digits in the label are parsed and one is added, so "1 curtida" becomes "2
            // curtidas"; a label without digits throws NumberFormatException.
            int curtidas = Integer.parseInt(viewHolder.likesCount.getText().toString().replaceAll("[^0-9]", "")) + 1;
            viewHolder.likesCount.setText(curtidas + (curtidas == 1 ? " curtida" : " curtidas"));
            viewHolder.likeButton.setText("Curtido");
            viewHolder.likeButton.setTextColor(self.context.getResources().getColor(R.color.Amarelo));
            ViewCompat.setBackgroundTintList(viewHolder.background, ColorStateList.valueOf(self.context.getResources().getColor(R.color.Amarelo)));
          }
          self.clickable = true;
          break;
        }

      default:
        {
          ComparisonFragment self = (ComparisonFragment) owner;
          ResultadoBusca ativo = (ResultadoBusca) payload;
          String chave = (String) extra;
          // Fetches one month of daily points for the asset. The earlier result v and the key go
          // along to SearchResultCallback.
          self.fetchSeries(self.getActivity(), ativo.getCodigo(), "1m", "1d", null, null)
              .setCallback(new SearchResultCallback(self, ativo, v, chave));
          break;
        }
    }

    // Returns true for every kind and every result.
    return true;
  }
}
