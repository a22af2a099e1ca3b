package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: each posted event goes to every registered subscriber, on the posting
 * thread.
 */
public final class EventDispatcher {
    public static final EventDispatcher INSTANCE = new EventDispatcher();

    public interface Subscriber {
        void onEvent(Object event);
    }

    public final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
