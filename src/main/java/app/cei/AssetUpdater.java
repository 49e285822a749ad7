/*
 * Downloads three JSON lists one after another on an AsyncTask and replaces local database tables
 * with them, then starts a CarteiraUpdateThread for the host. The URLs come from entries 73, 66
 * and 68 of the stored "var" list. A table is replaced only when its download yields more rows
 * than a threshold (10, 20, 5), so short responses leave the old rows in place. falhou is set true
 * before the work and false only after all three steps finish, while onPostExecute runs either
 * way.
 */
package app.cei;

import app.util.NetworkUtils;
import app.util.PreferenceStore;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import app.callback.UpdateListener;

import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.TipoAtivo;

import app.listener.CarteiraUpdateThread;
import app.listener.SettingsFragment;

import app.orm.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AssetUpdater {
    public PreferenceStore config;
    public Context context;
    public UpdateListener host;
    /** Whether the last download failed; CarteiraUpdateThread's report reads it. */
    public boolean falhou;

    public AssetUpdater(FragmentActivity context, UpdateListener host) {
        this.context = context;
        this.host = host;
        config = new PreferenceStore(context);
    }

    /**
     * Inner class, so it reads and writes config, host, context and falhou of the enclosing
     * AssetUpdater.
     */
    public final class DownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onPostExecute(Void args) {
            UpdateListener updateListener = host;
            // The cast assumes host is a SettingsFragment; any other UpdateListener throws
            // ClassCastException here on the main thread.
            SettingsFragment fragment = (SettingsFragment) updateListener;
            new CarteiraUpdateThread(fragment).start();
        }

        @Override
        public final Void doInBackground(Void... params) {
            // Any exception, such as a network error, bad JSON, a missing key or a short date,
            // skips every later step and marks the download failed. Lists already saved by
            // earlier steps stay as they are.
            falhou = true;
            try {
                // The same User-Agent header is sent on all three requests.
                String referer = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36";

                System.out.println("agrupamento log inicio agrupamento");

                Request request = new Request.Builder()
                        .header("User-Agent", referer)
                        .url((String) config.getList("var").get(73)).get().build();
                Response response = new OkHttpClient().newCall(request).execute();
                // The body goes to the JSON parser whatever the status code; a body that isn't a
                // JSON array throws into the catch.
                String result = response.body().string();
                System.out.println("json string lista agrupamento ativo" + result);

                JSONArray json = new JSONArray(result);
                ArrayList<DesdobramentosAgrupamentosBonus> agrupamentos = new ArrayList<DesdobramentosAgrupamentosBonus>();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jObj = json.getJSONObject(i);
                    String codigo = jObj.getString("codigo");
                    String data = jObj.getString("data");
                    String[] arrData = data.split("-");

                    String fator = jObj.getString("fator");
                    // A decimal point becomes a comma, e.g. "1.5" is stored as "1,5".
                    fator = fator.replace(".", ",");

                    String tipo = jObj.getString("tipo");

                    // Only the first character of tipo is kept; an empty tipo throws
                    // StringIndexOutOfBoundsException.
                    char tipoC = tipo.charAt(0);

                    // Reorders year-month-day parts into day/month/year, e.g. "Y-M-D" becomes
                    // "D/M/Y".
                    data = arrData[2] + "/" + arrData[1] + "/" + arrData[0];
                    DesdobramentosAgrupamentosBonus dAgrupamentos = new DesdobramentosAgrupamentosBonus(codigo, data, fator, String.valueOf(tipoC));

                    agrupamentos.add(dAgrupamentos);
                }

                System.out.println("agrupamento log fim download agrupamento");
                // Only logs the rows currently stored, before any replacement.
                for (DesdobramentosAgrupamentosBonus agrupamento : DatabaseHelper.listAll(DesdobramentosAgrupamentosBonus.class)) {
                    System.out.println("debug desdobramento " + agrupamento);
                }

                // At least 11 rows are needed. All old rows are deleted first, so if a save throws
                // partway, the table keeps only the rows saved so far.
                if (agrupamentos.size() > 10) {
                    DatabaseHelper.deleteAll(DesdobramentosAgrupamentosBonus.class);
                    for (DesdobramentosAgrupamentosBonus agrupamento : agrupamentos) {
                        agrupamento.save();
                        System.out.println("agrupamento objeto log " + agrupamento.toString());
                    }

                    // The update date is saved only when the table was replaced, formatted in the
                    // device's default locale.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    String lastUpdate = dateFormat.format(Calendar.getInstance().getTime());
                    NetworkUtils.savePreference(context, "dataAtualizacaoAgrupamento", lastUpdate);
                }

                //tipo ativo
                System.out.println("tipo ativo log inicio download tipo ativo");

                request = new Request.Builder()
                        .header("User-Agent", referer)
                        .url((String) config.getList("var").get(66)).get().build();
                response = new OkHttpClient().newCall(request).execute();
                result = response.body().string();
                System.out.println("json string lista tipo ativo" + result);

                json = new JSONArray(result);
                ArrayList<TipoAtivo> tipos = new ArrayList<TipoAtivo>();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jObj = json.getJSONObject(i);
                    
                    TipoAtivo tipoAtivo = new TipoAtivo();
                    // Maps "opcao" to "opção" and "acao" to "ação"; any other tipo is stored as
                    // received.
                    tipoAtivo.setTipo(jObj.getString("tipo").equals("opcao") ? "opção"
                            : jObj.getString("tipo").equals("acao") ? "ação"
                                    : jObj.getString("tipo"));
                    // toUpperCase without an argument uses the default locale.
                    tipoAtivo.setNomeAtivoSemCodigo(jObj.getString("codigo").toUpperCase());
                    // Marking downloaded rows with usuario false matches the delete below, which
                    // removes only rows with usuario 0.
                    tipoAtivo.setUsuario(false);

                    tipos.add(tipoAtivo);
                }
                System.out.println("tipo ativo log fim download tipo ativo");

                // At least 21 rows are needed; rows whose usuario is not 0 survive the delete.
                if (tipos.size() > 20) {
                    DatabaseHelper.executeQuery("DELETE FROM Tipo_Ativo WHERE usuario = ?", "0");
                    for (TipoAtivo tipo : tipos) {
                        tipo.save();
                        System.out.println("tipo ativo baixado: " + tipo.getTipo() + " " + tipo.getNomeAtivoSemCodigo());
                    }
                }

                // alteração nome ativo

                System.out.println("atualizacao nome ativo log inicio download ");

                request = new Request.Builder()
                        .header("User-Agent", referer)
                        .url((String) config.getList("var").get(68)).get().build();
                response = new OkHttpClient().newCall(request).execute();
                result = response.body().string();
                System.out.println("json string atualizacao nome ativo" + result);

                json = new JSONArray(result);
                ArrayList<AtualizacaoNomeAtivo> alteracaoNome = new ArrayList<AtualizacaoNomeAtivo>();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject jObj = json.getJSONObject(i);

                    AtualizacaoNomeAtivo ativo = new AtualizacaoNomeAtivo();
                    ativo.setNomeAntigo(jObj.getString("antigo_nome").toUpperCase());
                    ativo.setNomeNovo(jObj.getString("novo_nome").toUpperCase());

                    alteracaoNome.add(ativo);
                }
                System.out.println("atualizacao nome ativo log fim download");

                // At least 6 renames are needed before the AtualizacaoNomeAtivo table is cleared
                // and refilled.
                if (alteracaoNome.size() > 5) {
                    DatabaseHelper.deleteAll(AtualizacaoNomeAtivo.class);
                    for (AtualizacaoNomeAtivo ativo : alteracaoNome) {
                        ativo.save();
                        System.out.println("atualizacao nome ativo: " + ativo.getNomeAntigo() + " " + ativo.getNomeNovo());
                    }
                }
                // Reached only when all three downloads and parses completed without an exception.
                falhou = false;
            }

            catch (Exception e) {
            }

            return null;
        }
    }

}
