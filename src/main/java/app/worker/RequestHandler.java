/*
 * Single-method contract for taking a request together with its notifier and response.
 */
package app.worker;

import app.installation.f_2;

import j3.h_2;
import j3.j_2;

public interface RequestHandler {
  void handle(f_2 notifier, h_2 request, j_2 response);
}
