// Stand-in for Forge 47 (not Forge; see README): calls each registered static @SubscribeEvent method whose parameter type matches the posted event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IEventBus {
    private final List<Method> handlers = new CopyOnWriteArrayList<>();

    public void register(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            // Forge's bus throws on a handler with other than one parameter; here such a method is
            // skipped silently.
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.add(m);
            }
        }
    }

    public void post(Event event) {
        for (Method m : handlers) {
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Handler " + m + " failed", e.getCause() != null ? e.getCause() : e);
                }
            }
        }
    }
}
