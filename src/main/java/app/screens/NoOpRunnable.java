/*
 * A Runnable whose run method does nothing at all.
 */
package app.screens;

// Runnable separado
public
class NoOpRunnable
        implements
        Runnable {
    public
    NoOpRunnable(){
    }

    @Override
    public void run() {

    }
}
