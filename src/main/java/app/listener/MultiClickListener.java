package app.listener;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.r1_2;

import app.adapter.FavoritosAdapter;
import app.adapter.PortfolioAdapter;
import app.adapter.SaleTaxAdapter;
import app.money.MoneyFormatter;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.DividendsFragment;
import app.quotes.CountdownTimer;
import app.quotes.ProgressCountdownFragment;
import app.quotes.ProgressFragment;
import app.quotes.ProgressTimer;
import app.screens.DialogConfirmClickListener;
import app.wallet.FavoritesFragment;
import b5.d_2;
import b5.j_2;
import b5.r_2;
import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Entidades.Dividendos;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;
import com.quatetia.appinvest.LoginCEIActivity;
import com.quatetia.appinvest.R;
import incometax.AnnualStatementClickListener;
import incometax.DarfTutorialClickListener;
import incometax.IncomeTaxFragment;
import incometax.IncomeTaxGuideClickListener;
import incometax.IncomeTaxSaveThread;
import incometax.PremiumFragment;
import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Consolidated click listener for buttons, and view elements.
 */
public final class MultiClickListener
    implements View.OnClickListener {

  /**
   * Each case casts target to its own class, so a type paired with the wrong target throws
   * ClassCastException on click.
   */
  public final Object target;
  public final int type;

  /** Open Google Play subscription management URL */
  static final int OPEN_GOOGLE_PLAY_SUBSCRIPTIONS = 0;

  /** Detaches and reattaches the premium fragment to redraw it */
  static final int REFRESH = 1;

  static final int TUTORIAL_IMPOSTO = 2;

  static final int EXPLICACAO_PRECOMEDIO = 3;

  static final int EXPANDIR_FILHO = 4;

  static final int EXPLICACAO_PRECOMEDIO_ALERT = 5;

  static final int APPLY_FEEDBACK_MA = 6;

  static final int APPLY_FEEDBACK_NOME_ATIVO = 7;

  static final int OPEN_GLOBAL = 8;

  static final int DISMISS_ALERT = 9;

  static final int LOGOUT_REFRESH = 10;

  static final int QUOTES_REFRESH = 11;

  static final int FILTER_DATE = 12;

  static final int OPEN_MUDANCAS = 13;

  static final int ALTERAR_CORRETORA = 14;

  static final int LOGIN_CEI = 15;

  static final int CLEAR_TEXT = 16;

  static final int DROPDOWN_TOGGLE = 17;


  public MultiClickListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {

    switch (this.type) {

      case OPEN_GOOGLE_PLAY_SUBSCRIPTIONS: {
	Uri uri;

	uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" +
	  null + "&package=" +
	  ((SubscriptionFragment) this.target).getContext().getPackageName());

	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	((SubscriptionFragment) this.target).startActivity(intent);

	break;
      }

      // Detach and attach run in one commit, so the fragment's view is destroyed and recreated in
      // a single transaction.
      case REFRESH:
	((PremiumFragment) this.target).getFragmentManager().beginTransaction().
	  detach((PremiumFragment) this.target).
	  attach((PremiumFragment) this.target).commit();
	break;

      case TUTORIAL_IMPOSTO: {
	IncomeTaxFragment fragment = (IncomeTaxFragment) this.target;

	androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
	LayoutInflater inflater = (LayoutInflater) fragment.getActivity().
	  getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View layout = inflater.inflate(R.layout.modal_escolha_item_tutorial, null);

	builder.setView(layout);
	builder.setCancelable(true);
	androidx.appcompat.app.AlertDialog alert = builder.create();
	// This has to happen before the dialog's content is installed, because window features cannot
	// be requested afterwards.
	alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	TextView btnTutorialEmissaoDarf = (TextView) r1_2.j(0, alert.getWindow(), alert, layout, R.id.btnTutorialEmissaoDarf);
	TextView btnMaisExplicacoes = (TextView) layout.findViewById(R.id.btnMaisExplicacoesImposto);
	TextView btnTutorialDeclaracao = (TextView) layout.findViewById(R.id.btnTutorialDeclaracao);

	btnTutorialDeclaracao.setOnClickListener(new AnnualStatementClickListener(fragment, alert));
	btnTutorialEmissaoDarf.setOnClickListener(new DarfTutorialClickListener(fragment, alert));
	btnMaisExplicacoes.setOnClickListener(new IncomeTaxGuideClickListener(fragment, alert));

	new IncomeTaxSaveThread().start();
	break;
      }

      case EXPLICACAO_PRECOMEDIO: {
	AlertDialog dialog = r1_2.i(new AlertDialog.Builder(((PortfolioAdapter) this.target).context),
	  "Explicação - Preço Médio",
	  "O preço médio de um ativo é o custo de cada aquisição individual somados e divididos pelo total de ativos adquiridos (média ponderada).\n" +
	  "\n" +
	  "Ele é utilizado para saber a média dos valores dos seus ativos ao longo do tempo de negociações de compra.\n" +
	  "\n" +
	  "Com isso é calculado a rentabilidade de sua carteira baseada na cotação atual.\n" +
	  "\n" +
	  "Caso tenha zerado a posição, a rentabilidade também irá reiniciar.");

	dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(7));

	dialog.show();
	break;
      }

      // This forwards the tap to the row, so tapping the child runs the same handler as tapping
      // the row itself.
      case EXPANDIR_FILHO:
	((FavoritosAdapter.FavoritoViewHolder) this.target).rowLayout.callOnClick();
	break;

      case EXPLICACAO_PRECOMEDIO_ALERT: {
	AlertDialog dialog = r1_2.i(new AlertDialog.Builder(((SaleTaxAdapter) this.target).context),
	  "Atenção",
	  "Caso acredite que o preço médio esteja incorreto, você pode verificar e adicionar o histórico de compra na aba 'Meus Ativos'.\n" +
	  "\n" +
	  "Lembre-se que o CEI traz um histórico máximo de 1 ano e meio. Negociações anteriores precisam ser adicionadas manualmente.");

	dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(8));

	dialog.show();
	break;
      }

      case APPLY_FEEDBACK_MA:
	MoneyFormatter.applyClickFeedback((MudancasActivity) this.target, ((MudancasActivity) this.target).btnBuscar);
	break;

      case APPLY_FEEDBACK_NOME_ATIVO:
	MoneyFormatter.applyClickFeedback((MudancaNomeAtivoActivity) this.target, ((MudancaNomeAtivoActivity) this.target).searchButton);
	break;

      case OPEN_GLOBAL:
	GlobalMainActivity.start(((FavoritesFragment) this.target).getActivity());
	break;

      case DISMISS_ALERT:
	((androidx.appcompat.app.AlertDialog) this.target).dismiss();
	break;

      // Progress is shown and content hidden before the timer starts. Each click stores a new
      // CountdownTimer on the fragment.
      case LOGOUT_REFRESH:
	((ProgressCountdownFragment) this.target).progressBar.setVisibility(View.VISIBLE);
	((ProgressCountdownFragment) this.target).contentView.setVisibility(View.GONE);

	((ProgressCountdownFragment) this.target).timer = new CountdownTimer(((ProgressCountdownFragment) this.target));
	((ProgressCountdownFragment) this.target).timer.start();
	break;

      case QUOTES_REFRESH:
	((ProgressFragment) this.target).progressBar.setVisibility(View.VISIBLE);
	((ProgressFragment) this.target).contentView.setVisibility(View.GONE);

	((ProgressFragment) this.target).timer = new ProgressTimer(((ProgressFragment) this.target));
	((ProgressFragment) this.target).timer.start();
	break;

      // The target here is the date picker dialog itself, built by whoever created this listener.
      case FILTER_DATE:
	((DatePickerDialog) this.target).show();
	break;

      // CLEAR_TOP means an existing MudancasActivity in the task is brought forward, with the
      // activities above it finished, instead of a second copy being stacked.
      case OPEN_MUDANCAS: {
	Intent i = new Intent(((EscolhaTipoAporteVenda) this.target),
	  MudancasActivity.class).setFlags(
	    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

	((EscolhaTipoAporteVenda) this.target).startActivity(i);
	break;
      }

      case ALTERAR_CORRETORA: {
	DividendsFragment fragment = (DividendsFragment) this.target;

	final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
	final LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// inflater the layout
	View modal_alteracao_corretora = inflater.inflate(R.layout.modal_alteracao_corretora, null);

	// set the inflated layout in the dialogs
	builder.setView(modal_alteracao_corretora);
	builder.setCancelable(true);

	androidx.appcompat.app.AlertDialog alert = builder.create();
	alert.requestWindowFeature(Window.FEATURE_NO_TITLE);

	TextView txtMsgSemCorretoras = (TextView) r1_2.j(0, alert.getWindow(), alert, modal_alteracao_corretora, R.id.txtMsgSemCorretoras);

	txtMsgSemCorretoras.setVisibility(View.GONE);

	Button btnAlterarAbatimentos = (Button) modal_alteracao_corretora.findViewById(R.id.btnAlterarAbatimentos);
	Spinner spinner = (Spinner) modal_alteracao_corretora.findViewById(R.id.spinnerAbatimentos);

	ArrayList opcoes = new ArrayList();
	Set<String> listaAuxiliar = new HashSet<>();
	// This needs CarteiraFragment.carteiraSelecionada to be non-null. Only undeleted rows
	// (deletado "0") of the selected wallet are read.
	List<Dividendos> corretoras = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where carteira = ? and deletado = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "0");
	// The set drops null brokers and duplicates. HashSet order is unspecified, so the reversed
	// list has no defined order. Example: rows A, null, A, B give "Todas" followed by A and B in
	// either order.
	for (Dividendos c : corretoras) {
	  if (c.getCorretora() != null) {
	    listaAuxiliar.add(c.getCorretora());
	  }
	}
	List<String> listaFinal = new ArrayList<>();
	for (String s : listaAuxiliar) {
	  listaFinal.add(s);
	}

	Collections.reverse(listaFinal);
	opcoes.addAll(listaFinal);
	// "Todas" is always option 0, ahead of the broker names.
	opcoes.add(0, "Todas");

	// A size of 1 means no broker was found. The message is shown, but the spinner still offers
	// "Todas".
	if (opcoes.size() == 1) {
	  txtMsgSemCorretoras.setVisibility(View.VISIBLE);
	}

	ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(),
	  R.layout.item_spinner_alterar_abatimento, opcoes);

	spinner.setAdapter(adapter);

	btnAlterarAbatimentos.setOnClickListener(new DialogConfirmClickListener(fragment, spinner, alert, 2));
	break;
      }

      case LOGIN_CEI: {
	LoginCEIActivity activity = (LoginCEIActivity) this.target;

	InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	// getCurrentFocus is null when no view has focus, and then the keyboard is left as is.
	if (activity.getCurrentFocus() != null) {
	  inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
	}

	ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	// getActiveNetworkInfo returns null when there is no active network, so it is checked before
	// isConnected.
	if (connectivityManager.getActiveNetworkInfo() != null
	    && connectivityManager.getActiveNetworkInfo().isConnected()) {
	  String erros;
	  // Only the length of the trimmed text is checked, against a minimum of 11, not its
	  // characters. Both errors accumulate, so one alert can list both.
	  if (activity.edtCpf.getText().toString().trim().length() < 11) {
	    erros = "- Campo CPF/CNPJ está vazio ou inválido.\n\n";
	  } else {
	    erros = "";
	  }
	  // The password is not trimmed here, so whitespace alone passes this check.
	  if (activity.edtSenha.getText().toString().isEmpty()) {
	    erros = erros + "- Campo senha não pode ser vazio.\n\n";
	  }
	  if (!erros.isEmpty()) {
	    activity.showAlert("Atenção", erros);
	  } else {
	    // The untrimmed CPF text is what gets passed to login.
	    activity.ceiClient.login(activity.edtCpf.getText().toString(), activity.edtSenha.getText().toString());
	    activity.progressView.setVisibility(View.VISIBLE);
	    activity.progressMessage.setVisibility(View.VISIBLE);
	    activity.loginButton.setVisibility(View.GONE);
	  }
	} else {
	  AlertDialog dialog = new AlertDialog.Builder(activity).create();
	  dialog.setTitle("Atenção");
	  dialog.setMessage("Verifique sua conexão com a internet e tente novamente.");
	  dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new AlertButtonListener(23));
	  dialog.show();
	}
	break;
      }

      case CLEAR_TEXT: {
	// Nothing happens when delegate.e is null, and q() runs only after a non-null field has been
	// cleared.
	d_2 delegate = (d_2) this.target;
	EditText editText = delegate.e;
	if (editText != null) {
	  Editable text = editText.getText();
	  if (text != null) {
	    text.clear();
	  }
	  delegate.q();
	}
	break;
      }

      case DROPDOWN_TOGGLE:
	((j_2) this.target).u();
	break;

      // Every type not listed above lands here and casts target to r_2.
      default: {
	// Toggles password visibility and keeps the cursor position
	r_2 delegate = (r_2) this.target;
	if (delegate.f != null) {
	  // The cursor position is read before the transformation is swapped, because swapping it can
	  // move the cursor. It is restored only when it is at least 0.
	  int selectionEnd = delegate.f.getSelectionEnd();
	  if (delegate.f != null && delegate.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
	    delegate.f.setTransformationMethod(null);
	  } else {
	    delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
	  }
	  if (selectionEnd >= 0) {
	    delegate.f.setSelection(selectionEnd);
	  }
	  delegate.q();
	}
      }
    }
  }

}
