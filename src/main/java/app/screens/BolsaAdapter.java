/*
 * Binds a list of Bolsa entries to rows that show a name and two info texts, with the second text
 * tinted by its sign. A row tap goes to whichever listener was supplied, but only while the device
 * reports a network connection. Each of the three constructors fills a different set of fields.
 * The first and third set showInfo and create dataHelper. The second marks the list as "indices"
 * and leaves dataHelper null. onBindViewHolder branches on which listener and listType are set.
 */
package app.screens;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.IndicesListener;
import app.tabs.DetalhesListener;
import app.portfolio.ui.QuotesFragment;
import app.util.NetworkUtils;
import app.util.PreferenceStore;
import app.util.ViewInflater;

import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;

public final class BolsaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public IndicesListener itemListener;
    public DetalhesListener indexListener;
    public List<Bolsa> bolsas;
    public Context context;
    public PreferenceStore dataHelper;
    public boolean showInfo;

    public String listType;

    /**
     * Given an ArrayList argument, Java picks the more specific ArrayList overload below, so this
     * constructor is reached when the list's static type is List.
     */
    public BolsaAdapter(List<Bolsa> bolsas, QuotesFragment itemListener, FragmentActivity context)
    {
        this.itemListener = itemListener;
        this.bolsas = bolsas;
        this.context = context;
        this.showInfo = true;
        dataHelper = new PreferenceStore(context);
    }

    public BolsaAdapter(ArrayList<Bolsa> bolsas, QuotesFragment itemListener, FragmentActivity context)
    {
        // Only this constructor sets listType, which the badge rule in onBindViewHolder checks.
        this.listType = "indices";
        this.itemListener = itemListener;
        this.bolsas = bolsas;
        this.context = context;
        this.showInfo = false;
    }

    public BolsaAdapter(ArrayList<Bolsa> bolsas, DetalhesListener indexListener, FragmentActivity context)
    {
        this.indexListener = indexListener;
        this.bolsas = bolsas;
        this.context = context;
        this.showInfo = true;
        dataHelper = new PreferenceStore(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup,
            int i
    ) {
        View view = ViewInflater.inflate(viewGroup, R.layout.bolsa_item, viewGroup, false);

        return new BolsaAdapter.BolsaViewHolder(view);
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return bolsas == null ? 0 : bolsas.size();
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            final int position
    ) {
        BolsaViewHolder bolsaViewHolder = ((BolsaViewHolder) holder);

        String nome = bolsas.get(position).getNome();
        String info1 = bolsas.get(position).getInfo1();
        String info2 = bolsas.get(position).getInfo2();

        // The logo is hidden on every bind, whatever the entry.
        bolsaViewHolder.logoImage.setVisibility(View.GONE);

        // showInfo is true only from the constructors that also create dataHelper; the second
        // constructor leaves both off.
        if (showInfo) {
            String var = (String) dataHelper.getList("var").get(33);
        }

        // Only the displayed text is trimmed, e.g. "ABC3.SA" shows as "ABC3". The tap handler
        // still passes the untrimmed name from the list.
        nome = nome.replace(".SA", "");
        nome = nome.replace("derived", "");

        bolsaViewHolder.nomeText.setText(nome);
        bolsaViewHolder.info1Text.setText(info1);
        bolsaViewHolder.info2Text.setText(info2);

        // Green for "+", red for "-". Text with neither sign gets the view's original color.
        if (info2 != null && info2.contains("+")) {
            bolsaViewHolder.info2Text.setTextColor(Color.parseColor("#0ca341"));
        } else if(info2 != null && info2.contains("-")) {
            bolsaViewHolder.info2Text.setTextColor(context.getResources().getColor(R.color.colorVermelhoSuave));
        } else {
            // Holders are recycled, so without this reset a row that once showed a rise or fall
            // would keep that color. "+" is tested first, so text containing both signs turns
            // green.
            bolsaViewHolder.info2Text.setTextColor(bolsaViewHolder.info2DefaultColors);
        }

        // The handler captures the position from this bind. Each listener that is set is called in
        // turn, and each shows its own offline toast.
        bolsaViewHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    if (NetworkUtils.isConnected(context)) {
                        itemListener.onBolsaSelected(bolsas.get(position));
                    } else {
                        Toast.makeText(
                                context,
                                "Por favor, verifique sua conexão com a Internet e tente novamente",
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }

                if (indexListener != null) {
                    if(NetworkUtils.isConnected(context)) {
                        indexListener.onQuoteSelected(bolsas.get(position).getNome());
                    } else {
                        Toast.makeText(context,
                                "Por favor, verifique sua conexão com a Internet e tente novamente", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // && binds tighter than ||, so the badge is hidden when this is the indices list and the
        // name is not IBOVESPA in any case, or when there is no itemListener. With the second
        // constructor, for example, "ibovespa" shows the badge and any other name hides it.
        if ((listType != null && listType.equals("indices")) &&
                !bolsas.get(position).getNome().equalsIgnoreCase("IBOVESPA") ||
                itemListener == null
        )
            bolsaViewHolder.badgeImage.setVisibility(View.GONE);
        else bolsaViewHolder.badgeImage.setVisibility(View.VISIBLE);

        // With the third constructor itemListener is null, which hid the badge above; this turns
        // it back on.
        if (indexListener != null)
            bolsaViewHolder.badgeImage.setVisibility(View.VISIBLE);
    }

    public static final class BolsaViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout layoutRow;
        public ImageView badgeImage, logoImage;
        public TextView nomeText, info1Text, info2Text;
        public final ColorStateList info2DefaultColors;

        public BolsaViewHolder(View view)
        {
            super(view);

            nomeText = view.findViewById(R.id.nome);
            info1Text = view.findViewById(R.id.info1);
            info2Text =  view.findViewById(R.id.info2);
            // Captured once at creation, before any bind tints the text, so the neutral case can
            // restore it.
            info2DefaultColors = info2Text.getTextColors();
            layoutRow = view.findViewById(R.id.layout);
            badgeImage = view.findViewById(R.id.imageView);
            logoImage = view.findViewById(R.id.logo);
        }
    }
}
