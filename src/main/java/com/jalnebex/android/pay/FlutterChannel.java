package com.jalnebex.android.pay;

import com.android.billingclient.api.Purchase;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay code's shared channel; it carries to Dart the purchases that no googlePay call waits for.
 */
public class FlutterChannel {
    /**
     * Dart must register a handler under this same name for purchasesUpdated to arrive.
     */
    private static final String CHANNEL = "com.jalnebex.dogechat/flutter";

    private static MethodChannel channel;

    public static void configureChannel(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
    }

    /**
     * configureChannel must have run first; until then channel is null and this call fails.
     */
    public static void purchasesUpdated(List<Purchase> purchases) {
        List<String> json = new ArrayList<>();
        for (Purchase purchase : purchases) {
            json.add(purchase.getOriginalJson());
        }
        channel.invokeMethod("purchasesUpdated", json);
    }
}
