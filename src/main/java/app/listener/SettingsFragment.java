/*
 * Builds the settings screen and wires each button, mostly to listener classes that receive this
 * fragment and a kind number. The public fields are shared state: the listeners read
 * preferenceStore, indexUpdater and updateProgressDialog from here. The backup buttons depend on
 * the premium flag and on stored backup dates. An asset-index update starts in
 * ConfirmDialogClickListener kind 0, which shows updateProgressDialog and calls
 * indexUpdater.loadAssetList with this fragment, and ends in onAssetListLoaded, which closes that
 * dialog and reports success or failure.
 */
package app.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cei.AssetUpdater;
import app.screens.CarregadorCarteira;
import app.util.NetworkUtils;
import app.util.PreferenceStore;

import app.callbacks.DetailsListener;
import app.callback.UpdateListener;

import com.quatetia.appinvest.R;

/**
 * Settings screen. It also receives the asset-index update result through DetailsListener.
 */
public class SettingsFragment extends Fragment implements DetailsListener, UpdateListener {

    /**
     * Zero. It is passed as the kind for the region button's MenuClickListener and for the error
     * alert's DialogConfirmListener.
     */
    public static final int DEFAULT_CODE = 0;
    public PreferenceStore preferenceStore;

    public ProgressDialog saveProgressDialog;
    /**
     * Set by ConfirmDialogClickListener kind 0 just before loadAssetList starts, and dismissed in
     * onAssetListLoaded. It stays null until that first update.
     */
    public ProgressDialog updateProgressDialog;

    public TextView backupText;

    public LinearLayout privacyPolicyLayout;
    public LinearLayout avaliarAppLayout;
    public LinearLayout compartilharAppLayout;
    public LinearLayout updateAppLayout;
    public LinearLayout moreAppsLayout;
    public LinearLayout rentabilityProblemLayout;
    public LinearLayout suportePremiumLayout;

    public LinearLayout restoreBackupLayout;
    public LinearLayout backupLayout;

    /**
     * Created in onCreateView. ConfirmDialogClickListener kind 0 calls loadAssetList on it, so
     * that path needs the view to have been created first.
     */
    public CarregadorCarteira indexUpdater;
    public AssetUpdater settingsPresenter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuracoes, container, false);

        // Created before any listener is wired, because the region buttons and the premium check
        // below read it.
        preferenceStore = new PreferenceStore(getContext());

        TextView btn_instalar_urich = view.findViewById(R.id.btninstalarurich);

        btn_instalar_urich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI needs a store app. When none can handle it, startActivity throws
                // ActivityNotFoundException and the https store page is opened instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                }
            }
        });


        TextView btn_dev = view.findViewById(R.id.btndev);

        settingsPresenter = new AssetUpdater(getActivity(), this);

        LinearLayout alterar_regiao_btn = view.findViewById(R.id.btnAlterarRegiao);
        alterar_regiao_btn.setOnClickListener(new MenuClickListener(this, DEFAULT_CODE));
        suportePremiumLayout = view.findViewById(R.id.btnSuportePremium);

        LinearLayout alterarTipoCarteiraBtn = view.findViewById(R.id.btnAlterarTipoCarteira);
        alterarTipoCarteiraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A custom dialog with no title and a transparent window, so only the inflated
                // layout shows.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.modal_escolher_tipo_carteira_br, null);
                builder.setView(view);
                builder.setCancelable(true);
                final androidx.appcompat.app.AlertDialog d = builder.create();
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.show();

                LinearLayout carteira_simples_btn = view.findViewById(R.id.btnCarteiraSimples);
                LinearLayout carteira_completa_btn = view.findViewById(R.id.btnCarteiraCompleta);

                // The simple option stores region Global and the complete option stores region
                // Brasil. Both listeners receive this dialog so they can close it.
                carteira_simples_btn.setOnClickListener(new RegiaoGlobalClickListener(SettingsFragment.this, d));
                carteira_completa_btn.setOnClickListener(new RegiaoBrasilClickListener(SettingsFragment.this, d));

            }
        });


        LinearLayout forcar_calculo_ir_btn = view.findViewById(R.id.btnforcarCalculoImposto);
        forcar_calculo_ir_btn.setOnClickListener(new SettingsActionClickListener(this, 2));

        LinearLayout atualizar_agrupamento_btn = view.findViewById(R.id.btnAtualizarAgrupamento);
        atualizar_agrupamento_btn.setOnClickListener(new MenuActionClickListener(this, 3));

        LinearLayout apagar_deletados_cei_btn = view.findViewById(R.id.btnApagarDeletadosCEI);
        apagar_deletados_cei_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation first: Continuar goes to DialogActionListener kind 1, and
                // Cancelar goes to DismissDialogClickListener kind 3, which only closes the
                // prompt.
                AlertDialog alerta = new AlertDialog.Builder(getActivity()).setTitle("Tem certeza que deseja continuar?").setMessage(
                        "Isso apagará todo o histórico de exclusões manuais realizadas pelo usuário das importações do CEI."
                ).create();
                alerta.setButton(DialogInterface.BUTTON_POSITIVE, "Continuar", new DialogActionListener(SettingsFragment.this, 1));
                alerta.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DismissDialogClickListener(3));

                alerta.show();

            }
        });


        LinearLayout vendas_descobertas_btn = view.findViewById(R.id.btnGerenciarVendasDescobertas);


        vendas_descobertas_btn.setOnClickListener(new MenuClickListener(SettingsFragment.this, 3));


        // The premium support button is hidden here regardless of the premium flag. The listener
        // attached to it at the end does nothing.
        suportePremiumLayout.setVisibility(View.GONE);

        restoreBackupLayout = view.findViewById(R.id.btnRestaurarBackup);
        // The restore button starts hidden and can be shown only by the premium branch below.
        restoreBackupLayout.setVisibility(View.GONE);

        backupLayout = view.findViewById(R.id.btnFazerBackup);
        backupText = view.findViewById(R.id.txtBtnFazerBackup);

        // Without the premium flag, the backup button is hidden and gets no listener.
        if (!preferenceStore.getBoolean("premium")) {
            backupLayout.setVisibility(View.GONE);
        } else {
            backupLayout.setVisibility(View.VISIBLE);

            // Restore is offered only when both hold: no initial restore has happened (read from
            // the default SharedPreferences, false when the key is absent) and no last-backup date
            // is stored. Example: a premium user on a fresh install has neither, so the button
            // shows and runs SettingsActionClickListener kind 3.
            if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("restauracaoBackupInicial", false) && NetworkUtils.getString(getActivity(), "dataUltimoBackup") == null) {
                restoreBackupLayout.setVisibility(View.VISIBLE);
                restoreBackupLayout.setOnClickListener(new SettingsActionClickListener(this, 3));
            }
            // The same stored date decides the label. With a date, it is appended after the fixed
            // text; otherwise the plain label is used.
            String dataUltimoBackup = NetworkUtils.getString(getActivity(), "dataUltimoBackup");
            if (dataUltimoBackup != null) {
                backupText.setText("Fazer backup agora - último realizado em " + dataUltimoBackup);
            } else {
                backupText.setText("Fazer backup agora");
            }

            backupLayout.setOnClickListener(new MenuActionClickListener(SettingsFragment.this, 4));

        }

        // Assigned before the view is returned, so it exists by the time any button of this view
        // can be clicked.
        indexUpdater = new CarregadorCarteira(getActivity());

        rentabilityProblemLayout = view.findViewById(R.id.btnProblemaRentabilidadeCarteira);

        LinearLayout btn_ativos_fracionados = view.findViewById(R.id.btnAtivosFracionados);
        btn_ativos_fracionados.setOnClickListener(new MenuClickListener(this, 4));

        LinearLayout btn_nao_encontro_ativo = view.findViewById(R.id.btnNaoEncontroAtivo);
        btn_nao_encontro_ativo.setOnClickListener(new SettingsActionClickListener(SettingsFragment.this, 4));


        avaliarAppLayout = view.findViewById(R.id.btnAvaliarApp);
        compartilharAppLayout = view.findViewById(R.id.btnCompartilharApp);
        updateAppLayout = view.findViewById(R.id.btnAtualizarApp);
        privacyPolicyLayout = view.findViewById(R.id.btnPoliticaPrivacidade);
        moreAppsLayout = view.findViewById(R.id.btnMaisApps);


        LinearLayout btnIndiceAtivos = view.findViewById(R.id.btnIndicedeAtivos);
        btnIndiceAtivos.setOnClickListener(new MenuActionClickListener(SettingsFragment.this, 5));


        rentabilityProblemLayout.setOnClickListener(new MenuClickListener(this, 5));


        avaliarAppLayout.setOnClickListener(new SwitchClickListener(1));


        compartilharAppLayout.setOnClickListener(new MenuActionClickListener(SettingsFragment.this, 0));


        updateAppLayout.setOnClickListener(new MenuClickListener(this, 1));


        privacyPolicyLayout.setOnClickListener(new SettingsActionClickListener(SettingsFragment.this, 0));


        moreAppsLayout.setOnClickListener(new MenuActionClickListener(SettingsFragment.this, 1));

        LinearLayout btn_facebook = view.findViewById(R.id.btnFacebook);

        btn_facebook.setOnClickListener(new MenuClickListener(this, 2));

        LinearLayout btnInstagram = view.findViewById(R.id.btnInstagram);

        btnInstagram.setOnClickListener(new SettingsActionClickListener(this, 1));

        LinearLayout btnGrupo = view.findViewById(R.id.btnGrupo);

        btnGrupo.setOnClickListener(new MenuActionClickListener(SettingsFragment.this, 2));

        suportePremiumLayout.setOnClickListener(new NoOpClickListener(0));

        return view;
    }


    @Override
    public final void onAssetListLoaded(boolean success) {
        updateProgressDialog.dismiss();

        // success picks the alert. On failure, the message asks the user to check the internet
        // connection and try again.
        if (success) {
            AlertDialog alerta_sucesso = new AlertDialog.Builder(getActivity()).setTitle("Sucesso").setMessage(
                    "Índices de ativos atualizado com sucesso."
            ).create();

            alerta_sucesso.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(1));

            alerta_sucesso.show();
        } else {
            AlertDialog alerta_erro = new AlertDialog.Builder(getActivity()).setTitle("Ocorreu um erro").setMessage(
                    "Ocorreu um erro ao atualizar, por gentileza, verifique sua conexão com a internet e tente novamente."
            ).create();

            alerta_erro.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(DEFAULT_CODE));

            alerta_erro.show();
        }

    }
}
