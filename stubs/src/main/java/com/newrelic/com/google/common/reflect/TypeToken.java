// Stand-in for New Relic's shaded Guava TypeToken (com.newrelic.com.google.common.reflect.TypeToken), which
// the served android-agent 5.28.1 lacks: captures the type argument of an anonymous subclass.
package com.newrelic.com.google.common.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException(superclass + " isn't parameterized");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return type;
    }
}
