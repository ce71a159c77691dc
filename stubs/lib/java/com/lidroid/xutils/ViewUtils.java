// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnChildClick;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Fills @ViewInject fields with views found by id and binds the methods carrying an event
 * annotation as listeners of the views with those ids. Fields and methods of superclasses are
 * included, private ones too.
 */
public class ViewUtils {

    /** Event annotation, the listener it stands for and the view method that sets it. */
    private static final Object[][] EVENTS = {
            {OnClick.class, View.OnClickListener.class, "setOnClickListener"},
            {OnItemClick.class, AdapterView.OnItemClickListener.class, "setOnItemClickListener"},
            {OnItemLongClick.class, AdapterView.OnItemLongClickListener.class, "setOnItemLongClickListener"},
            {OnRadioGroupCheckedChange.class, RadioGroup.OnCheckedChangeListener.class, "setOnCheckedChangeListener"},
            {OnCompoundButtonCheckedChange.class, CompoundButton.OnCheckedChangeListener.class, "setOnCheckedChangeListener"},
            {OnFocusChange.class, View.OnFocusChangeListener.class, "setOnFocusChangeListener"},
            {OnChildClick.class, ExpandableListView.OnChildClickListener.class, "setOnChildClickListener"},
    };

    /**
     * Sets the layout of the first @ContentView found on the activity's class or its superclasses,
     * then injects the activity's views.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects into handler (a fragment, a view holder, ...) the views found under view.
     */
    @SuppressWarnings("unchecked")
    public static void inject(Object handler, View view) {
        try {
            for (Class<?> c = handler.getClass(); c != Object.class && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    if (viewInject != null) {
                        field.setAccessible(true);
                        field.set(handler, view.findViewById(viewInject.value()));
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    for (Object[] event : EVENTS) {
                        Annotation annotation = method.getAnnotation((Class<? extends Annotation>) event[0]);
                        if (annotation != null) {
                            bind(handler, method, annotation, (Class<?>) event[1], (String) event[2], view);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("ViewUtils.inject " + handler.getClass().getName(), e);
        }
    }

    private static void bind(Object handler, Method method, Annotation annotation, Class<?> listenerType,
                             String setter, View root) throws ReflectiveOperationException {
        method.setAccessible(true);
        Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[]{listenerType},
                new Listener(handler, method));
        for (int id : (int[]) annotation.annotationType().getMethod("value").invoke(annotation)) {
            View view = root.findViewById(id);
            if (view != null) {
                view.getClass().getMethod(setter, listenerType).invoke(view, listener);
            }
        }
    }

    /** Passes the listener's call with its arguments on to the annotated method. */
    private static class Listener implements InvocationHandler {
        private final Object handler;
        private final Method method;

        Listener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
            if (called.getDeclaringClass() == Object.class) {
                switch (called.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "listener for " + method;
                }
            }
            try {
                Object result = method.invoke(handler, args);
                return called.getReturnType() == boolean.class ? Boolean.TRUE.equals(result) : null;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
