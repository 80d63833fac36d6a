// Stand-in for Flutter's Dart executor: it keeps the channels made on it with their handlers, hands
// Dart's calls to them and passes what the platform sends to whoever plays Dart's part.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
    public final Map<String, MethodChannel.MethodCallHandler> channels = new HashMap<>();
    /** Dart's side: gets the channel name and the call for each platform-to-Dart message. */
    public BiConsumer<String, MethodCall> dart = (channel, call) -> { };

    /** A call from Dart: with no handler it answers notImplemented; a handler that throws, an error. */
    public void call(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = channels.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // Real channels send e.getMessage() here, not toString().
            result.error("error", e.toString(), null);
        }
    }
}
