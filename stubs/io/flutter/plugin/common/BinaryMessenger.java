// Stand-in for the Flutter engine's messenger: it keeps the handlers that channels set, by channel
// name, so that the host can deliver a method call or listen on an event channel.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here; Flutter's BinaryMessenger is an interface.
 */
public class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
}
