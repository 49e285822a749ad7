package app.callback;

/**
 * Marks the screen that hosts a SaleTaxAdapter.
 */
public interface SaleTaxHost {
}
