// Stand-in for Flutter's decoded method call: the method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key; the arguments must be a map or null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Unlike Flutter, arguments given as a JSONObject throw here instead of being read.
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
