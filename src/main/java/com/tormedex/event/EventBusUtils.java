package com.tormedex.event;

import android.os.Bundle;

import com.dz.lib.utils.ALog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts {@link EventMessage}s on the app's bus and (un)registers subscribers.
 * <p>
 * The app's subscribers follow the EventBus 2 naming: a public one-argument method
 * {@code onEventMainThread(X)} runs on the main thread, {@code onEvent(X)} on the posting thread,
 * {@code onEventBackgroundThread(X)} and {@code onEventAsync(X)} off it. {@link #init()} installs
 * the default bus with an index that reads those names (as well as {@code @Subscribe}), so a
 * plain {@code EventBus.getDefault().register(this)} works too. It must run before anything
 * else touches {@code EventBus.getDefault()}; the Application calls it first.
 */
public class EventBusUtils {
    private static boolean installed;

    static {
        init();
    }

    /** Installs the default bus; later calls do nothing. */
    public static synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            EventBus.builder().addIndex(new NamingIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // The default bus was made before; it only knows @Subscribe methods.
            ALog.e("EventBusUtils: default bus already built, naming index not installed");
        }
    }

    /** Registers a subscriber once; a second call for the same object is ignored. */
    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void sendMessage(int requestCode) {
        sendMessage(requestCode, "", null);
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().post(new EventMessage(requestCode, type, bundle));
    }

    /** Posts a message the bus keeps as the latest of its kind, for subscribers that come later. */
    public static void sendMessageSticky(int requestCode, String type, Bundle bundle) {
        EventBus.getDefault().postSticky(new EventMessage(requestCode, type, bundle));
    }

    /**
     * Finds a class's subscriber methods by their names (and by {@code @Subscribe}). Classes
     * without any are left to the bus's own lookup.
     */
    static class NamingIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            String name = subscriberClass.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                return null;
            }
            Method[] methods;
            try {
                methods = subscriberClass.getDeclaredMethods();
            } catch (Throwable e) {
                return null;
            }
            final List<SubscriberMethod> found = new ArrayList<>();
            for (Method method : methods) {
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || Modifier.isAbstract(modifiers) || method.isBridge() || method.isSynthetic()
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> eventType = method.getParameterTypes()[0];
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    found.add(new SubscriberMethod(method, eventType, subscribe.threadMode(),
                            subscribe.priority(), subscribe.sticky()));
                    continue;
                }
                ThreadMode mode = threadModeOf(method.getName());
                if (mode != null) {
                    found.add(new SubscriberMethod(method, eventType, mode, 0, false));
                }
            }
            if (found.isEmpty()) {
                return null;
            }
            final Class<?> clazz = subscriberClass;
            final SubscriberMethod[] array = found.toArray(new SubscriberMethod[0]);
            return new SubscriberInfo() {
                @Override
                public Class<?> getSubscriberClass() {
                    return clazz;
                }

                @Override
                public SubscriberMethod[] getSubscriberMethods() {
                    return array;
                }

                @Override
                public SubscriberInfo getSuperSubscriberInfo() {
                    return null;
                }

                @Override
                public boolean shouldCheckSuperclass() {
                    return true;
                }
            };
        }

        static ThreadMode threadModeOf(String methodName) {
            switch (methodName) {
                case "onEvent":
                    return ThreadMode.POSTING;
                case "onEventMainThread":
                    return ThreadMode.MAIN;
                case "onEventBackgroundThread":
                    return ThreadMode.BACKGROUND;
                case "onEventAsync":
                    return ThreadMode.ASYNC;
                default:
                    return null;
            }
        }
    }
}
