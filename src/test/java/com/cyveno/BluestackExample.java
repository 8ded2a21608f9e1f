/*
 * Walks through the module as a JavaScript app would, on top of the host that HostTest builds. It
 * initialises the SDK with a good and an empty app id, loads and shows an interstitial and a
 * rewarded ad, then mounts, refreshes and destroys a banner and finally the host. Every call goes
 * through step, which drains the main looper so that posted callbacks run, then prints only the
 * JavaScript calls made since the previous step. Promises print their result when they settle
 * instead of recording it.
 */
package com.cyveno;

import android.os.Looper;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The example: does the React Native host's part (HostTest) under Robolectric, and calls the
 * module as JavaScript would, printing each promise's result and each event that JavaScript
 * receives. Started by the README's start command; not part of the test run.
 */
public class BluestackExample extends HostTest {
    /**
     * How many of the context's JS calls have been printed already; step prints from this index
     * on.
     */
    private int printed;

    @Test
    public void run() {
        System.out.println("Registered modules " + modules.keySet() + " and view " + viewManager.getName());

        BluestackManager sdk = (BluestackManager) modules.get("BluestackManager");
        // A non-empty app id is answered on the main looper, so this promise settles during step's
        // idle.
        step("BluestackManager.initializeSDK(\"example-app\", true)", () -> sdk.initializeSDK("example-app", true, new PrintingPromise()));
        // The first init has already settled in its own step, so this empty app id is refused
        // rather than joined.
        step("BluestackManager.initializeSDK(\"\", true)", () -> sdk.initializeSDK("", true, new PrintingPromise()));

        String preference = "{\"age\": 30, \"gender\": \"Female\", \"language\": \"en\", \"keyword\": \"sport\"}";
        BluestackInterstitialAdManager interstitial = (BluestackInterstitialAdManager) modules.get("BluestackInterstitialAdManager");
        // Showing before any load sends the not-loaded error event.
        step("BluestackInterstitialAdManager.displayAd()", interstitial::displayAd);
        step("BluestackInterstitialAdManager.loadAd(\"example-interstitial\", false, preference)",
                () -> interstitial.loadAd("example-interstitial", false, preference));
        // Shows the ad just loaded; that use spends it, so a second display would report not
        // loaded again.
        step("BluestackInterstitialAdManager.displayAd()", interstitial::displayAd);

        BluestackRewardedAdManager rewarded = (BluestackRewardedAdManager) modules.get("BluestackRewardedAdManager");
        step("BluestackRewardedAdManager.displayAd()", rewarded::displayAd);
        step("BluestackRewardedAdManager.loadAd(\"example-rewarded\", false, preference)",
                () -> rewarded.loadAd("example-rewarded", false, preference));
        // Displaying also earns the reward, with the placement id as its type and an amount of
        // 1.0.
        step("BluestackRewardedAdManager.displayAd()", rewarded::displayAd);

        FrameLayout container = viewManager.createView(7, new ThemedReactContext(context, activity));
        // The same props a JavaScript BluestackModuleView would pass; the load starts once all of
        // them are applied.
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("placementId", "example-banner");
        props.put("preference", preference);
        props.put("adSize", "standard");
        props.put("width", 320);
        props.put("height", 50);
        props.put("shouldLoadWhenReady", true);
        step("<BluestackModuleView id 7 " + props + ">", () -> viewManager.updateProperties(container, props));
        // The banner is laid out only when a frame runs, so its size is read after one 16 ms
        // frame.
        step("one frame", () -> ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS));
        BluestackBannerView banner = (BluestackBannerView) container.getChildAt(0);
        System.out.println("  banner laid out at " + banner.getWidth() + "x" + banner.getHeight() + " px");
        // Within these 30 s the loaded banner's auto refresh fires once.
        step("30 s later", () -> ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS));
        // refresh with false stops the auto refresh, so the next 30 s print no refresh event.
        step("command refresh [false]", () -> viewManager.receiveCommand(container, "refresh", new ReadableArray(false)));
        step("30 s later", () -> ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS));
        step("command destroy", () -> viewManager.receiveCommand(container, "destroy", null));
        System.out.println("  banner children: " + banner.getChildCount());

        // Host destroy ends the ads and the banner; the interstitial was already spent, and the
        // display after it reports it is not loaded.
        step("host destroyed", context::onHostDestroy);
        step("BluestackInterstitialAdManager.displayAd()", interstitial::displayAd);
    }

    /**
     * Runs one call from JavaScript and lets the main thread run what it posted, then prints what
     * JavaScript received since the last step.
     */
    private void step(String call, Runnable runnable) {
        System.out.println("> " + call);
        runnable.run();
        // Idling runs whatever the call posted to the main thread, such as the SDK's init answer,
        // before the output is collected.
        shadowOf(Looper.getMainLooper()).idle();
        List<ReactContext.JSCall> calls = context.getJSCalls();
        for (ReactContext.JSCall jsCall : calls.subList(printed, calls.size())) {
            System.out.println("  JS receives " + jsCall.module() + "." + jsCall.method() + " " + jsCall.args());
        }
        printed = calls.size();
    }

    /**
     * Both settle methods print instead of adding to results, so results stays empty.
     */
    private static class PrintingPromise extends RecordingPromise {
        @Override
        public void resolve(Object value) {
            System.out.println("  promise resolved: " + value);
        }

        @Override
        public void reject(String code, String message) {
            System.out.println("  promise rejected: " + code + " " + message);
        }
    }
}
