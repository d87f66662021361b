/*
 * Callback that items use to report an event code to their owner.
 */
package unnamed;

public interface EventListener {
    void onEvent(Object source, int event);
}
