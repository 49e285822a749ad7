/*
 * Lists ResumoDiario entries in a RecyclerView, one item_resumo_diario row each, with views looked
 * up once in ResumoDiarioViewHolder. Each bind renders the entry's content as HTML after turning
 * its line breaks into tags. It also hides assinarView and writes the entry's date.
 */
package app.adapter;

import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.ResumoDiario;
import com.quatetia.appinvest.R;

import java.util.List;

public final class ResumoDiarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ResumoDiario> items;

    public ResumoDiarioAdapter(FragmentActivity context, List<ResumoDiario> items) {
        this.items = items;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_resumo_diario, parent, false);
        return new ResumoDiarioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ResumoDiarioViewHolder holder = (ResumoDiarioViewHolder) viewHolder;
        ResumoDiario item = items.get(i);

        // getConteudo must not be null, since both branches call replaceAll on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Raw line breaks would be dropped by HTML parsing, so they become tags first. The
            // order matters: "\r\n" becomes a single "<br>". From API 24 the call uses the legacy mode;
            // older versions use the single-argument fromHtml.
            holder.conteudoView.setText(  Html.fromHtml(item.getConteudo().replaceAll("\r?\n", "<br>").replaceAll("\r", "<br>"), Html.FROM_HTML_MODE_LEGACY) );
        } else {
            // For example, "Alta\r\nBaixa\rFim" becomes "Alta<br>Baixa<br>Fim" before parsing,
            // with one tag per break.
            holder.conteudoView.setText(Html.fromHtml(item.getConteudo().replaceAll("\r?\n", "<br>").replaceAll("\r", "<br>")));
        }


        // Hidden on every bind, so no row ever shows this text.
        holder.assinarView.setVisibility(View.GONE);

        holder.dataView.setText(item.getData());

    }

    public static class ResumoDiarioViewHolder extends RecyclerView.ViewHolder {
        public TextView dataView;
        public TextView conteudoView;
        public TextView assinarView;

        public ResumoDiarioViewHolder(View v) {
            super(v);

            dataView = v.findViewById(R.id.txtData);
            conteudoView = v.findViewById(R.id.txtConteudo);

            assinarView = v.findViewById(R.id.txtAssinar);
            LinearLayout layout = v.findViewById(R.id.layout);
        }
    }

}
