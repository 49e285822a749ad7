/*
 * Implements RequestHandler by handing every request to an injected executor. handle returns at
 * once, and the work runs later in a w2.d_2 task that receives this dispatcher, the response, the
 * notifier and the request. Its five collaborators come in through the injected constructor or
 * from RequestDispatcherFactory and are kept as public final fields.
 */
package app.worker;

import app.installation.f_2;
import j3.h_2;
import j3.j_2;
import j3.w_2;
import java.util.concurrent.Executor;
import java.util.logging.Logger;
import javax.inject.Inject;
import k3.e;
import p3.n_2;

public final class RequestDispatcher implements RequestHandler {
  /**
   * The logger is named after w_2's class, not after this class.
   */
  public static final Logger LOG = Logger.getLogger(w_2.class.getName());

  public final Executor                              executor;
  public final e                                     store;
  public final n_2                                   config;
  public final q3.d_2                                listener;
  public final r3.b_2                                tracker;

  @Inject
  public RequestDispatcher(
      final Executor      executor,
      final e             store,
      final n_2           config,
      final q3.d_2        listener,
      final r3.b_2        tracker) {
    this.executor = executor;
    this.store    = store;
    this.config   = config;
    this.listener = listener;
    this.tracker  = tracker;
  }

  @Override
  public void handle(
      final f_2 notifier,
      final h_2 request,
      final j_2 response) {
    // Nothing runs on the caller's thread, so order and concurrency depend on the injected
    // executor.
    executor.execute(new w2.d_2(this, response, notifier, request, 1));
  }


}
