// Stand-in for Flutter's MethodChannel: a named channel on the Dart executor, without the codec.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class MethodChannel {
    private final DartExecutor messenger;
    private final String name;

    public MethodChannel(DartExecutor messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        messenger.channels.put(name, null);
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.channels.put(name, handler);
    }

    /**
     * Passes the call straight to the dart consumer unencoded, unlike Flutter, which sends it
     * through the codec.
     */
    public void invokeMethod(String method, Object arguments) {
        messenger.dart.accept(name, new MethodCall(method, arguments));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
