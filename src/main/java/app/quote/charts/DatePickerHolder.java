/*
 * Shows a date-filtered list of quotes taken from the hosting DetalhesActivity, with two date
 * labels that open pickers. onCreateView copies and reverses the activity's daily quotes and takes
 * element 0 and element 31 (or the last one) as the window's two ends. It writes those dates into
 * the labels, filters the copy with filterByDate and hands the result to HistoryAdapter.
 * StartDateListener and EndDateListener later overwrite the labels and the endDate/startDate
 * fields, and the filter button's ClickListener receives this fragment. The host must be a
 * DetalhesActivity with at least one daily quote.
 */
package app.quote.charts;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;
import app.clicklisteners.ClickListener;
import app.listener.MultiClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;
import androidx.core.view.ViewCompat;

public class DatePickerHolder extends Fragment {
    /**
     * Always 0, assigned once in the static block; the listeners only read it.
     */
    public static final int defaultFlag;
    public RecyclerView recycler;
    public HistoryAdapter adapter;
    public TextView startDateView;
    public TextView endDateView;
    public TextView filterButton;
    public ArrayList quotes;
    public ArrayList filteredQuotes;
    /**
     * startDate is the upper bound given to filterByDate and is shown in endDateView; endDate is
     * the lower bound and is shown in startDateView.
     */
    public DateTime startDate;
    public DateTime endDate;
    public ItemMostrar item;
    /**
     * Overwritten in onCreateView by the activity's casasDecimais before HistoryAdapter receives
     * it.
     */
    public int displayMode = 2;

    static {
        defaultFlag = 0;
    }

    /**
     * Both arguments use the same unit as Cotacao.getData(), scaled by 1000 into DateTime and back.
     * The lower bound is rebuilt with 0, 0 and the upper with 23, 59, and both ends are inclusive.
     * Returns a new list and leaves quotes unchanged.
     */
    public final ArrayList filterByDate(long dataInicio, long dataFim) {
        // Worked example: if dataInicio and dataFim are both 90000, both fall on the day that
        // starts at 86400, so the bounds become 86400 and 86400 + 23*3600 + 59*60 = 172740.
        AbstractDateTime dtInicio = new DateTime(dataInicio * 1000L, DateTimeZone.UTC);
        AbstractDateTime dtFim = new DateTime(dataFim * 1000L, DateTimeZone.UTC);

        dataInicio = new DateTime(dtInicio.getYear(), dtInicio.getMonthOfYear(), dtInicio.getDayOfMonth(), 0, 0, DateTimeZone.UTC).getMillis() / 1000L;
        // The upper end has zero seconds, so a quote stamped 172770 on that same day falls outside
        // the range.
        dataFim = new DateTime(dtFim.getYear(), dtFim.getMonthOfYear(), dtFim.getDayOfMonth(), 23, 59, DateTimeZone.UTC).getMillis() / 1000L;

        ArrayList<Cotacao> lista = new ArrayList<Cotacao>();

        for (Cotacao cotacao : (ArrayList<Cotacao>) this.quotes) {
            if (cotacao.getData() >= dataInicio && cotacao.getData() <= dataFim) {
                lista.add(cotacao);
            }
        }
        return lista;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(com.quatetia.appinvest.R.layout.global_fragment_detalhes_historico, container, false);

        PreferenceManager.getDefaultSharedPreferences(getContext());
        // The cast needs the host to be a DetalhesActivity and throws ClassCastException
        // otherwise.
        displayMode = ((DetalhesActivity) getActivity()).casasDecimais;

        //recycler view
        recycler = mView.findViewById(R.id.recyclerHistorico);

        //date filter
        startDateView = mView.findViewById(R.id.txtFiltroInicio);
        endDateView = mView.findViewById(R.id.txtFiltroFim);
        filterButton = mView.findViewById(R.id.btnFiltrar);

        this.item = ((DetalhesActivity) getActivity()).itemMostrar;
        List cotacoes = ((DetalhesActivity) getActivity()).cotacoesDiarias;
        // Copying first means the reverse below reorders only this fragment's list.
        this.quotes = new ArrayList(cotacoes);

        if (item.getTipo().equals("CURRENCY")) {
            quotes = DetalhesActivity.copiarCotacoes(quotes);
        }

        Collections.reverse(this.quotes);

        String dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy");
        DateTime oldestDate;
        // With 31 or fewer quotes the far end is the last element, otherwise index 31, so the
        // window spans at most 32 entries: 100 quotes give indices 0 and 31, and 10 quotes give 0
        // and 9. An empty list makes get(0) throw IndexOutOfBoundsException.
        if (this.quotes.size() <= 31) {
            this.startDate = new DateTime(((Cotacao) this.quotes.get(0)).getData() * 1000L, DateTimeZone.UTC);
            this.endDateView.setText(this.startDate.toString(dateFormat));
            oldestDate = new DateTime(((Cotacao) this.quotes.get(this.quotes.size() - 1)).getData() * 1000L, DateTimeZone.UTC);
        } else {
            this.startDate = new DateTime(((Cotacao) this.quotes.get(0)).getData() * 1000L, DateTimeZone.UTC);
            this.endDateView.setText(this.startDate.toString(dateFormat));
            oldestDate = new DateTime(((Cotacao) this.quotes.get(31)).getData() * 1000L, DateTimeZone.UTC);
        }
        this.endDate = oldestDate;
        // The labels are crossed: startDateView shows endDate and endDateView shows startDate,
        // which matches the argument order filterByDate receives below.
        this.startDateView.setText(this.endDate.toString(dateFormat));

        // The dialog opens on the date parsed back from the label text, using getMonthOfYear() - 1
        // because DatePickerDialog months are zero-based.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new StartDateListener(this, dateFormat),
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.startDateView.getText().toString()).getYear(),
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.startDateView.getText().toString()).getMonthOfYear() - 1,
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.startDateView.getText().toString()).getDayOfMonth());

        // A View keeps one click listener, so this one is replaced by the listener set after the
        // end-date picker is built.
        this.startDateView.setOnClickListener(new DatePickerClickListener(datePickerDialog, 0));

        DatePickerDialog datePickerDialog2 = new DatePickerDialog(getContext(), new EndDateListener(this, dateFormat),
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.endDateView.getText().toString()).getYear(),
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.endDateView.getText().toString()).getMonthOfYear() - 1,
                DateTimeFormat.forPattern(dateFormat).parseDateTime(this.endDateView.getText().toString()).getDayOfMonth());

        // Opening the end-date picker is handed to MultiClickListener with code 12.
        this.endDateView.setOnClickListener(new MultiClickListener(datePickerDialog2, 12));
        this.startDateView.setOnClickListener(new DatePickerClickListener(datePickerDialog, 1));

        // endDate goes in as the lower bound and startDate as the upper bound, and the result
        // feeds the adapter created next.
        this.filteredQuotes = this.filterByDate(this.endDate.getMillis() / 1000L, this.startDate.getMillis() / 1000L);
        this.adapter = new HistoryAdapter(this.displayMode, getContext(), this.item.getTipo(), this.filteredQuotes);

        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.getActivity(), 1, false);
        this.recycler.setLayoutManager(layoutManager);
        this.recycler.setAdapter(this.adapter);
        this.recycler.setFocusable(false);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(this.recycler, false);

        this.filterButton.setOnClickListener(new ClickListener(this, 7));

        return mView;
    }

}
