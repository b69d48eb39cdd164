/*
 * Delivers a published object to every subscriber registered for exactly its class, in
 * subscription order, and skips targets that are not Handlers. Both methods lock the bus, so
 * registration and delivery from different threads never interleave.
 */
package tv.event;

import java.util.Vector;

public final class EventBus {

    public Vector subscriptions = new Vector();

    public synchronized final void subscribe(Object handler, Class clz) {
        subscriptions.addElement(new Subscription(handler, clz));
    }

    public synchronized final void publish(Object msg) {
        for (int i = 0; i < subscriptions.size(); i++) {
            Subscription subscription = (Subscription) subscriptions.elementAt(i);
            if (subscription.type.equals(msg.getClass())) {
                if (subscription.target instanceof Handler) {
                    Handler handler = (Handler) subscription.target;
                    handler.handle(msg);
                }
            }
        }
    }
}
