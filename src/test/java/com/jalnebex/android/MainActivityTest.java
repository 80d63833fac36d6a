/*
 * Runs each test on a fresh Launcher whose output goes into a list, feeds it script lines and
 * compares the collected transcript with the expected lines. The catalog is filled once for the
 * class. Paying is reset and the open connection count is recorded before every test, because both
 * live in static BillingClient fields that carry over between tests. steps clears the output
 * first, so a test sees only what its own lines produced, and it returns that live list.
 */
package com.jalnebex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalnebex.android.pay.RechargePresenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each job as Dart and the user start it, through the Launcher's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String LOGIN = "call com.jalnebex.dogechat/login ";
    private static final String RECHARGE = "call com.jalnebex.dogechat/recharge ";
    /**
     * Screen lines as Launcher prints them; the request numbers must match the ones the app opens
     * each screen with.
     */
    private static final String GOOGLE_SCREEN = "screen: com.google.android.gms.auth.GOOGLE_SIGN_IN (request 1000)";
    private static final String FACEBOOK_SCREEN = "screen: com.facebook.LOGIN (request 64206)";
    /**
     * JSON that SkuDetails reads: productId is the id, and type is matched against the query's
     * kind.
     */
    private static final String GEMS = "{\"productId\":\"t_gems\",\"type\":\"inapp\"}";
    private static final String VIP = "{\"productId\":\"t_vip\",\"type\":\"subs\"}";

    private final Launcher app = new Launcher();
    private final List<String> output = new ArrayList<>();
    private int connectionsBefore;

    @BeforeClass
    public static void fillCatalog() throws Exception {
        // Added once, since addProduct appends to a static list and adding per test would list
        // each product several times.
        BillingClient.addProduct(GEMS);
        BillingClient.addProduct(VIP);
    }

    @Before
    public void start() {
        BillingClient.setPaying(false);
        connectionsBefore = BillingClient.connections;
        app.output = output::add;
        app.start();
    }

    private List<String> steps(String... lines) throws Exception {
        output.clear();
        for (String line : lines) {
            app.step(line);
        }
        return output;
    }

    private String token(String reply) throws Exception {
        // Parses from the first { of a reply, e.g. "googlePay -> success: {...}" gives its
        // purchaseToken.
        return new JSONObject(reply.substring(reply.indexOf('{'))).getString("purchaseToken");
    }

    @Test
    public void startRegistersTheChannelsAndConnectsThePresenter() {
        assertNotNull(CpApplication.getApp());
        assertEquals("com.jalnebex.android", app.controller.get().getPackageName());
        assertEquals(Set.of("com.jalnebex.dogechat/flutter", "com.jalnebex.dogechat/login",
                "com.jalnebex.dogechat/recharge"), app.dart.channels.keySet());
        // Building the activity opens one connection, the one the presenter starts in its
        // constructor.
        assertEquals(connectionsBefore + 1, BillingClient.connections);
    }

    @Test
    public void getCpuInfoAnswersAfterTheFirstColonOfTheLastLine() throws Exception {
        // The expected value comes from the host machine's own /proc/cpuinfo.
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("/proc/cpuinfo")));
        lines.removeIf(String::isEmpty);
        String last = lines.get(lines.size() - 1);
        // Example: a last line "model name\t: A: B" must answer "A: B", cut after the first colon
        // and trimmed.
        assertEquals(List.of("getCpuInfo -> success: " + last.substring(last.indexOf(':') + 1).trim()),
                steps(LOGIN + "getCpuInfo"));
    }

    @Test
    public void unknownMethodsAreNotImplemented() throws Exception {
        assertEquals(List.of("x -> notImplemented", "x -> notImplemented"), steps(LOGIN + "x", RECHARGE + "x"));
    }

    @Test
    public void googleLoginAnswersTheServerAuthCode() throws Exception {
        List<String> lines = steps(LOGIN + "googleLogin", "screen OK serverAuthCode=CODE");
        // lines is the live output list, so anything this unrelated result printed would fail the
        // assertion.
        app.controller.get().onActivityResult(5, 0, null);
        assertEquals(List.of(GOOGLE_SCREEN, "googleLogin -> success: CODE"), lines);
    }

    @Test
    public void facebookLoginAnswersTheAccessToken() throws Exception {
        assertEquals(List.of(FACEBOOK_SCREEN, "facebookLogin -> success: TOKEN"),
                steps(LOGIN + "facebookLogin", "screen OK token=TOKEN"));
    }

    @Test
    public void loginsCancelledOrWithoutAnAccountAnswerNull() throws Exception {
        String google = "googleLogin -> success: null", facebook = "facebookLogin -> success: null";
        // A screen answered OK with no extras answers null, just as a cancel does.
        assertEquals(List.of(GOOGLE_SCREEN, google, GOOGLE_SCREEN, google, FACEBOOK_SCREEN, facebook, FACEBOOK_SCREEN,
                facebook), steps(LOGIN + "googleLogin", "screen CANCELED", LOGIN + "googleLogin", "screen OK",
                LOGIN + "facebookLogin", "screen CANCELED", LOGIN + "facebookLogin", "screen OK"));
    }

    @Test
    public void rechargeListAnswersTheListedProductsOfTheAskedType() throws Exception {
        // t_none is in no catalog and is left out, and each query keeps only products of its own
        // type.
        assertEquals(List.of("rechargeList -> success: [" + GEMS + "]", "rechargeList -> success: [" + VIP + "]"),
                steps(RECHARGE + "rechargeList productIds=t_gems,t_vip,t_none isSubscribe=false",
                        RECHARGE + "rechargeList productIds=t_gems,t_vip,t_none isSubscribe=true"));
    }

    @Test
    public void googlePayAnswersNullForAnUnlistedOrUnpaidProduct() throws Exception {
        // The first pay comes before any list, so no details are cached; after listing, paying is
        // off, so the flow reports USER_CANCELED and the answer is still null.
        assertEquals(List.of("googlePay -> success: null", "rechargeList -> success: [" + GEMS + "]",
                "googlePay -> success: null"), steps(RECHARGE + "googlePay t_gems",
                RECHARGE + "rechargeList productIds=t_gems isSubscribe=false", RECHARGE + "googlePay t_gems"));
    }

    @Test
    public void paidPurchasesAreConsumedOnceOrAcknowledged() throws Exception {
        BillingClient.setPaying(true);
        // Copied because the next steps call clears output; answers come as list, pay, list, pay,
        // so indexes 1 and 3 are the purchases.
        List<String> bought = new ArrayList<>(steps(RECHARGE + "rechargeList productIds=t_gems isSubscribe=false",
                RECHARGE + "googlePay t_gems", RECHARGE + "rechargeList productIds=t_vip isSubscribe=true",
                RECHARGE + "googlePay t_vip"));
        String consume = RECHARGE + "consumeGoogle isSubscribe=false purchaseId=" + token(bought.get(1));
        String acknowledge = RECHARGE + "consumeGoogle isSubscribe=true purchaseId=" + token(bought.get(3));
        // A consume removes the token from the owned set, so the second consume answers false;
        // acknowledging only checks ownership, so it succeeds both times.
        assertEquals(List.of("consumeGoogle -> success: true", "consumeGoogle -> success: false",
                "consumeGoogle -> success: true", "consumeGoogle -> success: true"),
                steps(consume, consume, acknowledge, acknowledge));
    }

    @Test
    public void aPurchaseThatNoCallWaitsForReachesDart() throws Exception {
        // Reflection reaches the private presenter to fake a store update that arrives with no pay
        // call waiting.
        Field field = MainActivity.class.getDeclaredField("rechargePresenter");
        field.setAccessible(true);
        output.clear();
        ((RechargePresenter) field.get(app.controller.get())).onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK),
                List.of(new Purchase(new JSONObject(Map.of("purchaseToken", "late")))));
        assertEquals(List.of("to Dart on com.jalnebex.dogechat/flutter: purchasesUpdated [{\"purchaseToken\":\"late\"}]"), output);
    }

    @Test
    public void closingEndsTheBillingConnection() throws Exception {
        // Destroying the activity ends its connection, which brings the count back to the
        // baseline.
        assertEquals(List.of("close -> billing connections open: " + connectionsBefore), steps("close"));
    }

}
