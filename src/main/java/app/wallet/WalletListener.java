package app.wallet;

/**
 * The holder of the Global wallet list (CarteiraDialogHost), as WalletAdapter keeps it.
 */
public interface WalletListener {
}
