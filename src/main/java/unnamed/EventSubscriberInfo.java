/*
 * Exposes a subscriber class, its subscriber methods and its superclass's info.
 */
package unnamed;

import org.greenrobot.eventbus.SubscriberMethod;

public interface EventSubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    EventSubscriberInfo getSuperSubscriberInfo();
}
