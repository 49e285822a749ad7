/*
 * Handles the price-history response for one asset of a batch started by TarefaRentabilidade: each
 * JSON element becomes a RentabilidadeCarteira row appended to a list shared by the whole batch.
 * Success and failure both bump the shared counter under its lock. The callback that brings it to
 * owner.names.size() saves the whole list in one transaction and calls exibirRentabilidade(true)
 * on the CarteiraFragment. Only the response path also stores the "resetarRentabilidade"
 * preference as "ok".
 */
package app.screens;

import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.portfolio.ui.CarteiraFragment;
import app.util.NetworkUtils;
import app.orm.DatabaseHelper;

public
class HistoricoRentabilidadeCallback
        implements
        Callback {

    /**
     * A failed call still counts toward the batch, so the other assets can still complete it.
     */
    public
    void onFailure(
            Call call, IOException e) {
        System.out.println("debug on rentabilidade FAIL "+
                 e.getMessage());


        synchronized (counter) {
        ++counter[0];
        if (counter[0] == this.owner.names.size()) {
            System.out.println("debug on rentabilidade FIM fail");

            DatabaseHelper.
                    saveInTx(rentabilidades);

            ((CarteiraFragment)
                    this.owner.callback).exibirRentabilidade(true);
        }
        }


    }

    /**
     * Expects a JSON array of objects with "data" as yyyy-MM-dd and "fechamento" as the closing
     * price; the other row fields get fixed zero values.
     */
    public
    void onResponse(
            Call call, final Response response2) throws IOException {
        try {
            final String responseStr2 = response2.body().string();


            JSONArray jsonArr = new JSONArray(responseStr2);


            for (int i = 0; i < jsonArr.length(); i++)
            {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                String dateStr = jsonObj.getString("data");


                long diasmiles;
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // A date that fails to parse is stored as 0 milliseconds instead of dropping the
                // row.
                try {
                    diasmiles = sdf.parse(dateStr).
                            getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    diasmiles = 0;
                }

                RentabilidadeCarteira aDados = new RentabilidadeCarteira();
                aDados.setCodigoApiativo("0");
                aDados.setNomeAtivo(ativo);
                // Kept as millisecond text; TarefaRentabilidade later reads it with Long.parseLong
                // to decide where the next download starts.
                aDados.setDataMiles(String.valueOf(diasmiles));
                aDados.setPrecoMax("0");
                aDados.setPrecoMin("0");

                aDados.setPrecoAtual(jsonObj.
                        getString("fechamento"));

                aDados.setVarPct("0");
                aDados.setVarReal("0");
                aDados.setRentabilidadecalculadastatus(false);
                aDados.setCarteira(CarteiraFragment.
                        carteiraSelecionada.
                        getCodigo());

                // The type is read from the shared one-element array at the moment each row is
                // built.
                aDados.setTipodoativo(tipoAtivo[0]);


                if (ativo != null &&
                        aDados.getPrecoAtual() != null) {
                    // Appended under the counter lock because other assets' callbacks add to the
                    // same list.
                    synchronized (counter) {
                    rentabilidades.add(aDados);
                    }
                }

                System.out.println(
                        "debug on rentabilidade " +
                                "rentabilidade salva " +
                                aDados.
                                        getNomeAtivo() + aDados.
                                getTipodoativo()

                );

            }


        } catch (Exception exc) {
            // A JSON error abandons the rest of this asset's rows but keeps those already added;
            // the count below still runs.
            System.out.println("debug on rentabilidade fail" +
                    " recuperar objeto " + ativo + " "
                    +                    exc.getMessage()
                    + " " +
                    exc.getLocalizedMessage());

        }

        // Reached after success or a caught error, so each response counts once.
        synchronized (counter) {
        ++this.counter[0];
        if (this.counter[0] == this.owner.names.size()) {
            System.out.println(
                    "debug on rentabilidade FIM " + ativo);

            NetworkUtils.savePreference(this.owner.context, "resetarRentabilidade", "ok");

            DatabaseHelper.saveInTx(rentabilidades);
            System.out.println("FIM SALVAR " +
                    "RENTABILIDADE " +
                    "HISTORICO " + ativo);

            ((CarteiraFragment)
                    this.owner.callback).exibirRentabilidade(true);
        }
        }


    }

    public final
    CarregadorCarteira owner;

    public final
    String ativo;

    public final
    String[] tipoAtivo;

    /**
     * Same list and counter objects for every callback of one run; counter also serves as the
     * lock.
     */
    public final
    List rentabilidades;

    public final
    int[] counter;

    // Construtor
    public
    HistoricoRentabilidadeCallback(
            CarregadorCarteira owner, String ativo,
            String[] tipoAtivo,
            List rentabilidades, int[] counter){
        this.owner = owner;
        this.ativo = ativo;
        this.tipoAtivo = tipoAtivo;
        this.rentabilidades = rentabilidades;
        this.counter = counter;
    }
}
