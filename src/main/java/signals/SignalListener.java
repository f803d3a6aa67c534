/*
 * A sun.misc.SignalHandler that takes no action when a signal arrives.
 */
package signals;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalListener implements SignalHandler {

    @Override
    public void handle(Signal signal) {
        // Signals are ignored.
    }
}
