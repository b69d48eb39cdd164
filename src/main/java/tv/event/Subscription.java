/*
 * Pairs a target with the class it listens for; EventBus reads both fields directly.
 */
package tv.event;

public final class Subscription {

    Object target;
    Class type;

    protected Subscription() {
    }

    protected Subscription(Object target, Class type) {
        this.type = type;
        this.target = target;
    }
}
