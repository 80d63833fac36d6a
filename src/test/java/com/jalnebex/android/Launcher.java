/*
 * Drives MainActivity by text steps and writes each reply, each outgoing Dart call and each opened
 * screen to output, so a run reads as a transcript. start builds the activity and sets the
 * executor's dart hook to print what the app sends. step relies on the controller and dart that
 * start sets. After each step, every screen the app opened for result is printed, and the last one
 * is kept for the next screen step.
 */
package com.jalnebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The start: runs the app under Robolectric as its manifest says, then plays Dart's and the user's
 * part from the file named by -Dcalls, one step a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Where every transcript line goes; tests swap in a collector.
     */
    Consumer<String> output = System.out::println;
    ActivityController<MainActivity> controller;
    DartExecutor dart;
    /**
     * The last screen opened for result; a screen step that comes before any such screen finds it
     * null.
     */
    ShadowActivity.IntentForResult screen;

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            step(line);
        }
    }

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().getFlutterEngine().getDartExecutor();
        dart.dart = (channel, call) -> output.accept("to Dart on " + channel + ": " + call.method + " " + call.arguments);
    }

    void step(String line) throws Exception {
        // Example: " call ch m a=1 " splits to [call, ch, m, a=1]; a blank line gives one empty
        // word, which is skipped below.
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        switch (words[0]) {
            case "call":
                // A single bare fourth word is sent as the argument itself, e.g. "googlePay
                // t_gems" sends "t_gems"; name=value words become a map, and a step of three words
                // sends null.
                Object arguments = words.length == 4 && !words[3].contains("=") ? words[3] : values(words, 3);
                dart.call(words[1], new MethodCall(words[2], words.length > 3 ? arguments : null), reply(words[2]));
                break;
            case "screen":
                Intent data = new Intent();
                // Every extra is put as a string, even a value that values turned into a Boolean.
                values(words, 2).forEach((key, value) -> data.putExtra(key, value.toString()));
                // Only the word OK gives RESULT_OK; any other word cancels.
                controller.get().onActivityResult(screen.requestCode,
                        words[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            case "product":
                // The rest of the line is taken whole, so product JSON that contains spaces
                // survives.
                BillingClient.addProduct(line.trim().substring("product".length()).trim());
                break;
            case "close":
                controller.pause().stop().destroy();
                output.accept("close -> billing connections open: " + BillingClient.connections);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        for (ShadowActivity.IntentForResult next; (next = shadowOf(controller.get()).getNextStartedActivityForResult()) != null; screen = next) {
            output.accept("screen: " + next.intent.getAction() + " (request " + next.requestCode + ")");
        }
    }

    private static Map<String, Object> values(String[] words, int from) {
        Map<String, Object> values = new HashMap<>();
        for (int i = from; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            // Only the first = splits; true and false become Booleans, and everything else, such
            // as productIds=a,b, stays a string.
            values.put(pair[0], pair[1].equals("true") || pair[1].equals("false") ? Boolean.valueOf(pair[1]) : pair[1]);
        }
        return values;
    }

    private MethodChannel.Result reply(String method) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                output.accept(method + " -> success: " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                output.accept(method + " -> error: " + errorMessage);
            }

            @Override
            public void notImplemented() {
                output.accept(method + " -> notImplemented");
            }
        };
    }
}
