/*
 * Stand-in for the EventBus library: the served de.greenrobot jar lacks the hidden a()/c(..) the
 * code calls. Delivers a posted event to the registered objects' @Subscribe methods whose one
 * parameter accepts it, on the posting thread or, for ThreadMode.MainThread, on the main looper.
 */
package de.greenrobot.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final EventBus defaultInstance = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public static EventBus a() {
        return getDefault();
    }

    public void c(Object event) {
        post(event);
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                Class<?>[] params = method.getParameterTypes();
                if (subscribe == null || params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        if (!subscribers.contains(subscriber)) {
                            return;
                        }
                        try {
                            method.invoke(subscriber, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                if (subscribe.threadMode() == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
