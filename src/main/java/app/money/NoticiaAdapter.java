/*
 * Binds news items to RecyclerView rows with one view type. Each row shows a date line, title and
 * source, and wires two click listeners built with this adapter and the item: one for the whole
 * row, one for the share button. The date line prefers the item's own date string and otherwise
 * formats its date with the device's locale and 12- or 24-hour setting.
 */
package app.money;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.joda.time.base.AbstractDateTime;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ActionClickListener2;
import app.util.ViewInflater;

import com.quatetia.appinvest.AppGlobal.Entidades.Noticia;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NoticiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount
     * treats null as no rows.
     */
    public List<Noticia> noticias = new ArrayList<>();
    public Context context;

    public NoticiaAdapter(FragmentActivity context, List<Noticia> noticias) {
        this.context = context;
        this.noticias = noticias;
    }

    /**
     * Every position uses type 2, the only type onCreateViewHolder inflates.
     */
    @Override
    public int getItemViewType(int position) {
        // noticias
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                View v3 = ViewInflater.inflate(parent, R.layout.item_noticias, parent, false);
                return new NoticiaViewHolder(v3);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 2:
                NoticiaViewHolder holderItem = (NoticiaViewHolder) holder;
                Noticia item = noticias.get(position);
                AbstractDateTime data = item.getData();
                // The day pattern is localized first, then the time part is added for the device's
                // clock setting, and the joined skeleton is localized again; e.g. a 24-hour device
                // adds "HH:mm".
                String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
                String timeFormat = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";

                String dateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), bestDateTimePattern + " " + timeFormat);

                // A ready date string wins; otherwise a null date gives an empty line, and a
                // present one is formatted by the Joda date's toString with the pattern.
                if (item.getDataString() != null) {
                    holderItem.cimaView.setText(item.getDataString());
                } else {
                    holderItem.cimaView.setText(item.getData() != null ? data.toString(dateTimePattern) : "");
                }

                holderItem.tituloView.setText(item.getTitulo());
                holderItem.fonteView.setText(item.getFonte());
                // Row taps and share taps use different listener classes, with action codes 9 and
                // 7.
                holderItem.layoutView.setOnClickListener(new ActionClickListener(9, this, item));
                holderItem.compartilharButton.setOnClickListener(new ActionClickListener2(7, this, item));

        }
    }


    @Override
    public int getItemCount() {
        return noticias == null ? 0 : noticias.size();
    }

    public static final class NoticiaViewHolder extends RecyclerView.ViewHolder {
        public TextView cimaView;
        public TextView tituloView;
        public TextView fonteView;
        public LinearLayout layoutView;
        public ImageView compartilharButton;

        public NoticiaViewHolder(View itemView) {
            super(itemView);
            cimaView = itemView.findViewById(R.id.txtCima);
            tituloView = itemView.findViewById(R.id.txttitulo);
            fonteView = itemView.findViewById(R.id.txtfonte);
            layoutView = itemView.findViewById(R.id.layoutp);
            compartilharButton = itemView.findViewById(R.id.btncompartilhar);
        }
    }
}
