/*
 * Stand-in for the host's router: paths registered by class or by class name; navigation gives
 * an instance of a registered service or starts a registered activity with extras.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.base.APP;

import java.util.HashMap;
import java.util.Map;

public final class Router {
    private static final Router INSTANCE = new Router();

    private final Map<String, Class<?>> classes = new HashMap<>();
    private final Map<String, String> classNames = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void add(String path, Class<?> target) {
        classes.put(path, target);
    }

    public void addPath(String path, String className) {
        classNames.put(path, className);
    }

    /** A new instance of what is registered at the path, for a service such as a provider. */
    public Object navigation(Class<?> service, String path) {
        try {
            return find(path).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + path, e);
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    private Class<?> find(String path) {
        Class<?> target = classes.get(path);
        if (target != null) {
            return target;
        }
        String name = classNames.get(path);
        if (name == null) {
            throw new IllegalArgumentException("no route registered at " + path);
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + name + " for " + path, e);
        }
    }

    public final class Postcard {
        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        /** Starts the activity registered at the path; without an activity, in a new task. */
        public void navigation(Context context) {
            Context from = context != null ? context : APP.instance;
            Intent intent = new Intent(from, find(path)).putExtras(extras);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
        }
    }
}
