package app.session;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.math.BigDecimal;

import app.portfolio.ui.CarteiraFragment;

/**
 * Who is signed in and which portfolio is selected. The screens save a record only while these
 * are non-null.
 */
public class SessionManager {

    /** The signed-in user, or null when nobody is signed in. */
    public static FirebaseUser getSession() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** The code of the selected portfolio, or null when none is selected. */
    public static String getCodigoCarteira() {
        return CarteiraFragment.carteiraSelecionada == null ? null : CarteiraFragment.carteiraSelecionada.getCodigo();
    }

    /** A Brazilian amount such as "1.234,56" (the "R$" already removed) as a BigDecimal. */
    public static BigDecimal parseValor(String valor) {
        return new BigDecimal(valor.trim().replace("\u00a0", "").replace(".", "").replace(",", "."));
    }
}
