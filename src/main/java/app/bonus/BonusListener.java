package app.bonus;

/**
 * Marks the screen that hosts a BonusAdapter.
 */
public interface BonusListener {
}
