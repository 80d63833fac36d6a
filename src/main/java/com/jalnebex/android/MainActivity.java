/*
 * Bridges Flutter to native code. configureFlutterEngine registers two method channels: one for
 * social login and CPU info, and one for store purchases handed to RechargePresenter. A login call
 * keeps its provider in _authorize so onActivityResult can pass the sign-in screen's result to it.
 * Each channel call answers its Dart result once the provider or presenter reports the action it
 * waits for. The presenter lives from onCreate to onDestroy, where it is unsubscribed and dropped.
 */
package com.jalnebex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jalnebex.android.auth.AuthorizeUtil;
import com.jalnebex.android.auth.FacebookAuthorize;
import com.jalnebex.android.auth.GoogleSignInAuthorize;
import com.jalnebex.android.auth.IAuthSocialListener;
import com.jalnebex.android.auth.IAuthorize;
import com.jalnebex.android.pay.FlutterChannel;
import com.jalnebex.android.pay.RechargePresenter;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends FlutterActivity {
    private static final String LOGIN_CHANNEL = "com.jalnebex.dogechat/login";
    private static final String RECHARGE_CHANNEL = "com.jalnebex.dogechat/recharge";

    /**
     * Null until the first login call and replaced by each later one, so only the provider of the
     * latest login receives activity results.
     */
    private IAuthorize _authorize;
    private RechargePresenter rechargePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rechargePresenter = new RechargePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes and drops the presenter before the activity is torn down; the null check
        // covers a destroy that finds no presenter.
        if (rechargePresenter != null) {
            rechargePresenter.unsubscribe();
            rechargePresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Lets FlutterChannel register its own handlers on this engine as well.
        FlutterChannel.configureChannel(flutterEngine);

        //create MethodChannel with name.
        new MethodChannel(flutterEngine.getDartExecutor(), LOGIN_CHANNEL)
                .setMethodCallHandler((call, result) -> {
                    // A provider first reports PROGRESS 1, then either ACTION_AUTHORIZED (value 1,
                    // distinct from PROGRESS 2) with the server auth code, or PROGRESS 0 on cancel
                    // or failure. Dart is answered only by the last two: the code, or null.
                    // PROGRESS 1 falls through because its data is 1, not 0.
                    if (call.method.equals("googleLogin")) {
                        _authorize = AuthorizeUtil.getInstance().getGooglePlusAuthorize();
                        _authorize.authorize(new IAuthSocialListener() {
                            @Override
                            public Activity getActivity() {
                                return MainActivity.this;
                            }

                            @Override
                            public void onListeningAuthorize(Class target, int action, Object data) {
                                if (action == GoogleSignInAuthorize.ACTION_AUTHORIZED) {
                                    result.success(data);
                                } else if (data.equals(0)) {
                                    result.success(null);
                                }
                            }
                        });
                    } else if (call.method.equals("facebookLogin")) {
                        // Same flow as Google, but the success payload is the Facebook access
                        // token string.
                        _authorize = AuthorizeUtil.getInstance().getFaceBookAuthorize();
                        _authorize.authorize(new IAuthSocialListener() {
                            @Override
                            public Activity getActivity() {
                                return MainActivity.this;
                            }

                            @Override
                            public void onListeningAuthorize(Class target, int action, Object data) {
                                if (action == FacebookAuthorize.ACTION_AUTHORIZED) {
                                    result.success(data);
                                } else if (data.equals(0)) {
                                    result.success(null);
                                }
                            }
                        });
                    } else if (call.method.equals("getCpuInfo")) {
                        result.success(getCpuInfo());
                    } else {
                        result.notImplemented();
                    }
                });

        new MethodChannel(flutterEngine.getDartExecutor(), RECHARGE_CHANNEL)
                .setMethodCallHandler((call, result) -> {
                    if (call.method.equals("rechargeList")) {
                        Log.e("rechargeList", "arguments: " + call.arguments.toString());
                        String productIds = call.argument("productIds").toString();
                        // Unboxed to a primitive boolean, so the Dart side must send isSubscribe
                        // as a Boolean.
                        boolean isSubscribe = call.argument("isSubscribe");
                        Log.e("rechargeList", "productIds: " + productIds + ", isSubscribe: " + isSubscribe);
                        // productIds arrives as one comma-separated string; for example "a,b"
                        // becomes the list [a, b].
                        List<String> lst = Arrays.asList(productIds.split(","));
                        rechargePresenter.rechargeList(lst, isSubscribe, (action, data) -> {
                            // Each call kind below waits on its own action code.
                            if (action == RechargePresenter.ACTION_LIST) {
                                Log.e("rechargeList", "result.success：" + data);
                                result.success(data);
                            }
                        });
                    } else if (call.method.equals("googlePay")) {
                        // Here the whole argument is the product id rather than a map entry.
                        String productID = call.arguments.toString();
                        rechargePresenter.payGooglePay(productID, (action, data) -> {
                            if (action == RechargePresenter.ACTION_PAY) {
                                result.success(data);
                            }
                        });
                    } else if (call.method.equals("consumeGoogle")) {
                        String purchaseId = call.argument("purchaseId").toString();
                        boolean isSubscribe = call.argument("isSubscribe");
                        rechargePresenter.consumePurchase(purchaseId, isSubscribe, (action, data) -> {
                            if (action == RechargePresenter.ACTION_CONSUME) {
                                result.success(data);
                            }
                        });
                    } else {
                        result.notImplemented();
                    }
                });
    }

    /**
     * Builds an "abi: <ABI>" line followed by every line of /proc/cpuinfo, then returns the
     * trimmed text after the first colon of the last line. Example: a last line "key : value"
     * gives "value". If the file is missing or can't be read, the abi line is last, so the ABI
     * itself is returned.
     */
    private String getCpuInfo() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("abi: ");
        sbf.append(Build.CPU_ABI);
        sbf.append("\n");

        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String temp = "";
                while (true) {
                    temp = br.readLine();
                    if (null == temp) break;
                    sbf.append(temp + "\n");
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // split drops trailing empty strings, so blank lines at the end of the file never
            // become the last element. A line with no colon makes indexOf return -1, so the whole
            // line is returned.
            String[] arr = sbf.toString().split("\n");
            if (arr.length > 0) {
                String temp = arr[arr.length - 1];
                return temp.substring(temp.indexOf(":") + 1).trim();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each provider sorts results itself: Google by request code, Facebook through its
        // callback manager.
        if (_authorize != null) {
            _authorize.onActivityResult(requestCode, resultCode, data);
        }
    }
}
