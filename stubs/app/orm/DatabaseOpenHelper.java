// Stand-in for the Sugar ORM database (SugarDb), which is not served here: one SQLiteOpenHelper
// that creates the table of every entity class of the app when the database is created.
package app.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quatetia.appinvest.AppGlobal.Entidades.CambioSalvo;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.Entidades.AtualizacaoNomeAtivo;
import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.CompraDescoberta;
import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.ControleAtualizacaoCEI;
import com.quatetia.appinvest.Entidades.CotacaoIbovespa;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.Entidades.Favoritos;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.Entidades.LoginCEI;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;
import com.quatetia.appinvest.Entidades.PrecoMedio;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraConsolidada;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaDescoberta;
import com.quatetia.appinvest.Entidades.VendaImposto;

import app.screens.IndiceItem;

/**
 * Opens one SQLite database file at schema version 1 and, when the file is first created, runs the
 * table-creation SQL that DatabaseHelper builds for each class in ENTIDADES, in array order.
 * getDatabase opens a writable connection lazily, keeps it in the shared field and opens a new one
 * only once the old one is closed.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /** Every class of the app that extends DatabaseHelper; raw SQL may name any of their tables. */
    static final Class<?>[] ENTIDADES = {
            AtualizacaoNomeAtivo.class, Bolsa.class, Carteira.class, CompraDescoberta.class,
            CompraImposto.class, CompraNaoEncontradaImposto.class, ControleAtualizacaoCEI.class,
            CotacaoIbovespa.class, DataPrejuizoPassadoBanco.class, DesdobramentosAgrupamentosBonus.class,
            DetalhesCotacao.class, Dividendos.class, Favoritos.class, ImpostoRenda.class,
            ListaCarteiras.class, LoginCEI.class, MovimentacoesCarteira.class, MovimentacoesDeletadas.class,
            PrecoMedio.class, RentabilidadeCarteira.class, RentabilidadeCarteiraConsolidada.class,
            TipoAtivo.class, VendaDescoberta.class, VendaImposto.class,
            CambioSalvo.class, Item.class, ItemCarteira.class, IndiceItem.class};

    /** The open database, shared by all threads; opened under this helper's lock. */
    public SQLiteDatabase database;

    public DatabaseOpenHelper(Context context) {
        super(context, "appinvest.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> entidade : ENTIDADES) {
            db.execSQL(DatabaseHelper.createTableSql(entidade));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }
}
