/*
 * Routes many unrelated click actions through one listener. The int type chosen at construction
 * picks a case in onClick, and that case casts target to the class it expects: a fragment,
 * adapter, view holder, activity, dialog or text field. A mismatched target surfaces only when the
 * view is clicked, as a ClassCastException. The cases show dialogs, start loader threads, launch
 * activities, hide the keyboard, validate login input or edit text fields. Nothing is stored
 * between clicks except what a case writes onto its target.
 */
package app.listener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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


import app.adapter.FavoritosAdapter;
import app.adapter.PortfolioAdapter;
import app.adapter.SaleTaxAdapter;
import app.money.MoneyFormatter;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.DividendsFragment;
import app.quotes.CurrencyFuturesQuotesThread;
import app.quotes.CurrencyFuturesFragment;
import app.quotes.CommoditiesFragment;
import app.quotes.CommoditiesQuotesThread;
import app.screens.DialogConfirmClickListener;
import app.wallet.FavoritesFragment;
import android.widget.AutoCompleteTextView;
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
   * The runtime class must match what the case for type casts to, for example SubscriptionFragment
   * for type 0 or an EditText for the default branch.
   */
  public final Object target;
  public final int type;

  /** Open Google Play subscription management URL */
  static final int OPEN_GOOGLE_PLAY_SUBSCRIPTIONS = 0;

  /** Detaches and reattaches the premium fragment to redraw it */
  static final int REFRESH = 1;

  /**
   * Target is an IncomeTaxFragment; opens the tutorial chooser dialog.
   */
  static final int TUTORIAL_IMPOSTO = 2;

  /**
   * Target is a PortfolioAdapter whose context builds the dialog.
   */
  static final int EXPLICACAO_PRECOMEDIO = 3;

  /**
   * Target is a FavoritosAdapter.FavoritoViewHolder.
   */
  static final int EXPANDIR_FILHO = 4;

  /**
   * Target is a SaleTaxAdapter.
   */
  static final int EXPLICACAO_PRECOMEDIO_ALERT = 5;

  /**
   * Target is a MudancasActivity.
   */
  static final int APPLY_FEEDBACK_MA = 6;

  /**
   * Target is a MudancaNomeAtivoActivity.
   */
  static final int APPLY_FEEDBACK_NOME_ATIVO = 7;

  /**
   * Target is a FavoritesFragment whose activity is passed on.
   */
  static final int OPEN_GLOBAL = 8;

  /**
   * Target is an androidx AlertDialog.
   */
  static final int DISMISS_ALERT = 9;

  /**
   * Target is a CurrencyFuturesFragment.
   */
  static final int LOGOUT_REFRESH = 10;

  /**
   * Target is a CommoditiesFragment.
   */
  static final int QUOTES_REFRESH = 11;

  /**
   * Target is a DatePickerDialog built by the caller.
   */
  static final int FILTER_DATE = 12;

  /**
   * Target is an EscolhaTipoAporteVenda activity used as the launch context.
   */
  static final int OPEN_MUDANCAS = 13;

  /**
   * Target is a DividendsFragment.
   */
  static final int ALTERAR_CORRETORA = 14;

  /**
   * Target is a LoginCEIActivity.
   */
  static final int LOGIN_CEI = 15;

  /**
   * Target is an EditText, which may be null.
   */
  static final int CLEAR_TEXT = 16;

  /**
   * Target is an AutoCompleteTextView.
   */
  static final int DROPDOWN_TOGGLE = 17;


  /**
   * The type is not checked here, so a value outside 0 to 17 reaches the default branch and is
   * treated as a password field toggle.
   */
  public MultiClickListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {

    switch (this.type) {

      case OPEN_GOOGLE_PLAY_SUBSCRIPTIONS: {
	Uri uri;

	// The package name comes from the fragment's context, and the URL is opened with ACTION_VIEW
	// by whichever app resolves it.
	uri = Uri.parse("https://play.google.com/store/account/subscriptions?sku=" +
	  null + "&package=" +
	  ((SubscriptionFragment) this.target).getContext().getPackageName());

	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	((SubscriptionFragment) this.target).startActivity(intent);

	break;
      }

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

	// The layout is inflated with no parent because the dialog becomes its container through
	// setView.
	View layout = inflater.inflate(R.layout.modal_escolha_item_tutorial, null);

	builder.setView(layout);
	builder.setCancelable(true);
	androidx.appcompat.app.AlertDialog alert = builder.create();
	// A window feature must be requested before the dialog's content is set up, so this has to
	// come before show().
	alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
	// The transparent window background lets the inflated layout's own background be the only
	// visible frame.
	alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	alert.show();
	TextView btnTutorialEmissaoDarf = layout.findViewById(R.id.btnTutorialEmissaoDarf);
	TextView btnMaisExplicacoes = layout.findViewById(R.id.btnMaisExplicacoesImposto);
	TextView btnTutorialDeclaracao = layout.findViewById(R.id.btnTutorialDeclaracao);

	// Each option listener receives both the fragment and the alert.
	btnTutorialDeclaracao.setOnClickListener(new AnnualStatementClickListener(fragment, alert));
	btnTutorialEmissaoDarf.setOnClickListener(new DarfTutorialClickListener(fragment, alert));
	btnMaisExplicacoes.setOnClickListener(new IncomeTaxGuideClickListener(fragment, alert));

	// A new IncomeTaxSaveThread starts on every click, after the dialog is already visible.
	new IncomeTaxSaveThread().start();
	break;
      }

      case EXPLICACAO_PRECOMEDIO: {
	AlertDialog dialog = new AlertDialog.Builder(((PortfolioAdapter) this.target).context).setTitle("Explicação - Preço Médio").setMessage(
	  "O preço médio de um ativo é o custo de cada aquisição individual somados e divididos pelo total de ativos adquiridos (média ponderada).\n" +
	  "\n" +
	  "Ele é utilizado para saber a média dos valores dos seus ativos ao longo do tempo de negociações de compra.\n" +
	  "\n" +
	  "Com isso é calculado a rentabilidade de sua carteira baseada na cotação atual.\n" +
	  "\n" +
	  "Caso tenha zerado a posição, a rentabilidade também irá reiniciar.").create();

	dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(7));

	dialog.show();
	break;
      }

      case EXPANDIR_FILHO:
	((FavoritosAdapter.FavoritoViewHolder) this.target).rowLayout.callOnClick();
	break;

      case EXPLICACAO_PRECOMEDIO_ALERT: {
	AlertDialog dialog = new AlertDialog.Builder(((SaleTaxAdapter) this.target).context).setTitle("Atenção").setMessage(
	  "Caso acredite que o preço médio esteja incorreto, você pode verificar e adicionar o histórico de compra na aba 'Meus Ativos'.\n" +
	  "\n" +
	  "Lembre-se que o CEI traz um histórico máximo de 1 ano e meio. Negociações anteriores precisam ser adicionadas manualmente.").create();

	dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(8));

	dialog.show();
	break;
      }

      case APPLY_FEEDBACK_MA:
	// The search button is passed along with the activity to the keyboard helper.
	MoneyFormatter.hideKeyboard((MudancasActivity) this.target, ((MudancasActivity) this.target).btnBuscar);
	break;

      case APPLY_FEEDBACK_NOME_ATIVO:
	MoneyFormatter.hideKeyboard((MudancaNomeAtivoActivity) this.target, ((MudancaNomeAtivoActivity) this.target).searchButton);
	break;

      case OPEN_GLOBAL:
	GlobalMainActivity.finishOnUiThread(((FavoritesFragment) this.target).getActivity());
	break;

      case DISMISS_ALERT:
	((androidx.appcompat.app.AlertDialog) this.target).dismiss();
	break;

      // Progress is shown and content hidden before the thread starts. Each click stores a new
      // CurrencyFuturesQuotesThread on the fragment.
      case LOGOUT_REFRESH:
	((CurrencyFuturesFragment) this.target).loadingLayout.setVisibility(View.VISIBLE);
	((CurrencyFuturesFragment) this.target).contentLayout.setVisibility(View.GONE);

	((CurrencyFuturesFragment) this.target).refreshThread = new CurrencyFuturesQuotesThread(((CurrencyFuturesFragment) this.target));
	((CurrencyFuturesFragment) this.target).refreshThread.start();
	break;

      case QUOTES_REFRESH:
	((CommoditiesFragment) this.target).loadingLayout.setVisibility(View.VISIBLE);
	((CommoditiesFragment) this.target).contentLayout.setVisibility(View.GONE);

	((CommoditiesFragment) this.target).loadThread = new CommoditiesQuotesThread(((CommoditiesFragment) this.target));
	((CommoditiesFragment) this.target).loadThread.start();
	break;

      case FILTER_DATE:
	((DatePickerDialog) this.target).show();
	break;

      case OPEN_MUDANCAS: {
	// With CLEAR_TOP, if MudancasActivity already exists in the task, the activities above it are
	// finished and that instance comes forward instead of a second copy being stacked.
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
	alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	alert.show();

	TextView txtMsgSemCorretoras = modal_alteracao_corretora.findViewById(R.id.txtMsgSemCorretoras);

	// The empty-state message starts hidden and is shown below only when no broker names are
	// found.
	txtMsgSemCorretoras.setVisibility(View.GONE);

	Button btnAlterarAbatimentos = modal_alteracao_corretora.findViewById(R.id.btnAlterarAbatimentos);
	Spinner spinner = modal_alteracao_corretora.findViewById(R.id.spinnerAbatimentos);

	ArrayList opcoes = new ArrayList();
	Set<String> listaAuxiliar = new HashSet<>();
	// Reads the non-deleted dividend rows of the wallet held in the static
	// CarteiraFragment.carteiraSelecionada, which must be set before this click.
	List<Dividendos> corretoras = DatabaseHelper.findWithQuery(Dividendos.class, "Select * from Dividendos where carteira = ? and deletado = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), "0");
	// Null brokers are skipped, and the HashSet keeps each name once, so three rows for one broker
	// yield a single option.
	for (Dividendos c : corretoras) {
	  if (c.getCorretora() != null) {
	    listaAuxiliar.add(c.getCorretora());
	  }
	}
	List<String> listaFinal = new ArrayList<>();
	for (String s : listaAuxiliar) {
	  listaFinal.add(s);
	}

	// No sort is applied: the order is the HashSet's iteration order, reversed.
	Collections.reverse(listaFinal);
	opcoes.addAll(listaFinal);
	// "Todas" goes to index 0, so with brokers A and B the spinner holds three items and "Todas"
	// is always first.
	opcoes.add(0, "Todas");

	// A size of 1 means only "Todas" is present, so no broker name was found.
	if (opcoes.size() == 1) {
	  txtMsgSemCorretoras.setVisibility(View.VISIBLE);
	}

	ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(),
	  R.layout.item_spinner_alterar_abatimento, opcoes);

	spinner.setAdapter(adapter);

	// The confirm listener gets the fragment, the spinner holding the selection and the alert.
	btnAlterarAbatimentos.setOnClickListener(new DialogConfirmClickListener(fragment, spinner, alert, 2));
	break;
      }

      case LOGIN_CEI: {
	LoginCEIActivity activity = (LoginCEIActivity) this.target;

	InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Without a focused view there is no window token, so the keyboard is only hidden when
	// something has focus.
	if (activity.getCurrentFocus() != null) {
	  inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
	}

	ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	// Both fields are validated only when an active, connected network exists; otherwise the
	// dialog below is shown.
	if (connectivityManager.getActiveNetworkInfo() != null
	    && connectivityManager.getActiveNetworkInfo().isConnected()) {
	  String erros;
	  // Only the trimmed length is tested, and punctuation counts toward it: "123.456" (7
	  // characters) fails, while any text of 11 or more characters passes.
	  if (activity.loginField.getText().toString().trim().length() < 11) {
	    erros = "- Campo CPF/CNPJ está vazio ou inválido.\n\n";
	  } else {
	    erros = "";
	  }
	  // The password is not trimmed, so a value of only spaces passes this check.
	  if (activity.passwordField.getText().toString().isEmpty()) {
	    erros = erros + "- Campo senha não pode ser vazio.\n\n";
	  }
	  // Messages accumulate, so with both fields empty the user sees both lines in one dialog.
	  if (!erros.isEmpty()) {
	    activity.showMessage("Atenção", erros);
	  } else {
	    // The untrimmed login text is passed to the import, and only after starting it does the
	    // screen switch from the login layout to the import progress and limits layouts.
	    activity.importer.startImport(activity.loginField.getText().toString(), activity.passwordField.getText().toString());
	    activity.layoutImporting.setVisibility(View.VISIBLE);
	    activity.layoutLimits.setVisibility(View.VISIBLE);
	    activity.layoutLogin.setVisibility(View.GONE);
	  }
	} else {
	  AlertDialog dialog = new AlertDialog.Builder(activity).create();
	  dialog.setTitle("Atenção");
	  dialog.setMessage("Verifique sua conexão com a internet e tente novamente.");
	  dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogConfirmListener(23));
	  dialog.show();
	}
	break;
      }

      case CLEAR_TEXT: {
	// The target is the field to clear; nothing happens when it is null.
	EditText editText = (EditText) this.target;
	if (editText != null) {
	  Editable text = editText.getText();
	  if (text != null) {
	    text.clear();
	  }
	}
	break;
      }

      case DROPDOWN_TOGGLE:
	((AutoCompleteTextView) this.target).showDropDown();
	break;

      // Every type not listed above lands here and casts target to the password field.
      default: {
	// Toggles password visibility and keeps the cursor position
	EditText field = (EditText) this.target;
	if (field != null) {
	  // getSelectionEnd returns -1 when there is no selection, and that case is skipped below. The
	  // saved end is restored because changing the transformation method can move the cursor.
	  int selectionEnd = field.getSelectionEnd();
	  // Any method other than PasswordTransformationMethod, including none, counts as visible, so
	  // the next click masks the text.
	  if (field.getTransformationMethod() instanceof PasswordTransformationMethod) {
	    field.setTransformationMethod(null);
	  } else {
	    field.setTransformationMethod(PasswordTransformationMethod.getInstance());
	  }
	  if (selectionEnd >= 0) {
	    field.setSelection(selectionEnd);
	  }
	}
      }
    }
  }

}
