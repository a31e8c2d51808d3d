/*
 * Wraps UserSession.reacquireSid in a Callable, so reacquiring the sid can run as a task that
 * returns its result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ReacquireSidCallable implements Callable {

  final UserSession session;

  public ReacquireSidCallable(UserSession session) {
    this.session = session;
  }

  @Override
  public final Object call() {
    Logger.debug("LoginStatus# reacquireSidImmediately get result");
    return session.reacquireSid();
  }
}
