/*
 * Delivers messages to subscriber methods found by reflection. register scans the public methods
 * of the subscriber's class for @Subscribe methods that take exactly one Message, and records
 * them. send snapshots the registry and delivers to each recorded method according to its thread
 * mode. Registration is checked again when each delivery runs.
 */
package com.evdeza.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息总线：register 的对象中带 @Subscribe 的方法接收 send 发出的消息
 */
public class RxBus {
    private static volatile RxBus defaultBus;
    /**
     * Keyed by reference, so two distinct subscribers that are equal by equals() are registered
     * separately; guarded by this.
     */
    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();

    public static RxBus getDefault() {
        if (defaultBus == null) {
            synchronized (RxBus.class) {
                if (defaultBus == null) {
                    defaultBus = new RxBus();
                }
            }
        }
        return defaultBus;
    }

    public synchronized void register(Object subscriber) {
        List<Method> methods = new ArrayList<>();
        // getMethods lists public methods, inherited ones included, so a non-public @Subscribe
        // method is never found, and the parameter must be exactly Message.
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(Subscribe.class) && params.length == 1 && params[0] == Message.class) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        // Registering again replaces the method list rather than adding to it; an object with no
        // matching methods still counts as registered.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void send(int code, Object object) {
        Message message = new Message(code, object);
        Map<Object, List<Method>> copy;
        synchronized (this) {
            // The copy is taken under the lock and delivery runs outside it, so subscribers may
            // register or unregister while a message is being delivered.
            copy = new IdentityHashMap<>(subscribers);
        }
        for (Map.Entry<Object, List<Method>> entry : copy.entrySet()) {
            for (Method method : entry.getValue()) {
                post(entry.getKey(), method, message);
            }
        }
    }

    private void post(final Object subscriber, final Method method, final Message message) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // 投递前已注销的不再接收
                if (isRegistered(subscriber)) {
                    invoke(subscriber, method, message);
                }
            }
        };
        // MAIN runs inline when the sender is already on the main thread and is posted otherwise;
        // NEW_THREAD starts one thread per method per message; other modes run on the sender's
        // thread.
        switch (method.getAnnotation(Subscribe.class).threadMode()) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    new Handler(Looper.getMainLooper()).post(call);
                }
                break;
            case NEW_THREAD:
                new Thread(call).start();
                break;
            default:
                call.run();
                break;
        }
    }

    private static void invoke(Object subscriber, Method method, Message message) {
        try {
            method.invoke(subscriber, message);
        } catch (InvocationTargetException e) {
            // Unwraps the subscriber's own runtime exception; for inline modes it reaches send's
            // caller and stops delivery to the remaining methods.
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
