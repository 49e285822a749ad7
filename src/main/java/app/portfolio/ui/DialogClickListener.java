/*
 * Reacts to a button in a wallet asset's dialog, and both kinds close that dialog first. Kind 0
 * then opens a second modal, shows the asset name and current quantity, and wires its save button
 * to a SaveClickListener. Any other kind asks the owner fragment to open the asset's details on
 * "cotacoes".
 */
package app.portfolio.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.R;

import app.adapter.SaveClickListener;

/**
 * Listeners dos botões do dialog de carteira:
 * 0 abre o modal de alterar quantidade,
 * os demais abrem as cotações do ativo. Ambos fecham o dialog antes.
 */
public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final WalletFragment owner;
    public final AlertDialog dialog;
    public final Carteira carteira;

    public DialogClickListener(WalletFragment owner, AlertDialog dialog, Carteira carteira, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
        this.carteira = carteira;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                // "layout_inflater" is the LAYOUT_INFLATER_SERVICE key. Inflating with a null
                // parent means no parent supplies layout params for the modal's root view.
                View modalView = ((LayoutInflater) owner.getActivity().getSystemService("layout_inflater"))
                        .inflate(R.layout.modal_alterar_quantidade_carteira, null);
                builder.setView(modalView);
                builder.setCancelable(true);
                AlertDialog modal = builder.create();
                // Window features have to be requested before the dialog builds its content, which
                // show() triggers, so this and the background setup come before show().
                modal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                modal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                modal.show();
                // The views are looked up on modalView itself, so these lookups do not depend on
                // the modal having been shown.
                TextView txtNomeAtivo = modalView.findViewById(R.id.txtNomeAtivo);
                TextView txtQuantidadeAtual = modalView.findViewById(R.id.txtQuantidadeAtual);
                EditText edtNovaQuantidade = modalView.findViewById(R.id.edtNovaQuantidadeCarteira);
                Button btnSalvar = modalView.findViewById(R.id.btnSalvarNovaQuantidadeCarteira);
                txtNomeAtivo.setText(carteira.getNome().toUpperCase());
                // getQtdTotal returns text, so setText displays it directly rather than taking it
                // as a resource id.
                txtQuantidadeAtual.setText(carteira.getQtdTotal());
                // Saving is left to SaveClickListener, which receives the input field, the asset
                // and the modal.
                btnSalvar.setOnClickListener(new SaveClickListener(owner, edtNovaQuantidade, carteira, modal, 1));
            }
            default -> {
                dialog.dismiss();
                owner.openDetalhes(carteira.getNome(), "cotacoes");
            }
        }
    }
}
