/*
 * Sets up a news list inside a pull-to-refresh layout. onCreateView starts with an empty list,
 * hands it to a NoticiaPresenter adapter on a vertical LinearLayoutManager, and routes refresh
 * gestures to a DispatchListener built with this fragment and code 16; onResume only logs.
 */
package app.screens;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.input.DispatchListener;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public class NoticiasFragment extends Fragment {

    public static final int INITIAL_VALUE = 0;
    public SwipeRefreshLayout swipeLayout;

    public ArrayList noticias;
    public RecyclerView recyclerView;

    public NoticiaPresenter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_noticias, container, false);

        String assunto = (String) this.getArguments().get("assunto");

        PreferenceManager.getDefaultSharedPreferences(getContext());

        final LinearLayout layoutCarregando = v.findViewById(R.id.layoutCarregando);
        TextView layoutVazio = v.findViewById(R.id.layoutVazio);
        TextView txtAtualizacao = v.findViewById(R.id.txtAtualizacao);
        txtAtualizacao.setText("");
        swipeLayout = v.findViewById(R.id.swipe_layout);
        // swipeLayout and recyclerView are public fields, so the DispatchListener that receives
        // this fragment can reach them.
        swipeLayout.setOnRefreshListener(new DispatchListener(this, 16));

        // noticias is a raw ArrayList, so any element type compiles; the adapter is given this
        // same instance.
        noticias = new ArrayList();


        recyclerView = v.findViewById(R.id.recyclerview);
        adapter = new NoticiaPresenter(getActivity(), noticias);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // Focus and nested scrolling are turned off, so the list neither takes initial focus nor
        // scrolls on its own inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("On resume: fragment noticias");
    }
}
