package com.cyveno;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The React Native host's part, under Robolectric: an Activity, the application's React context
 * resumed with it, and the package's modules and view manager, as the host joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected Activity activity;
    protected ReactApplicationContext context;
    /**
     * Keyed by getName(), the name JavaScript uses to look a module up.
     */
    protected final Map<String, NativeModule> modules = new HashMap<>();
    protected BluestackModuleViewManager viewManager;

    @Before
    public void startHost() {
        // setup() takes the Activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the banner's layout re-posts itself every frame: give frames a length, so idling ends
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        context = new ReactApplicationContext(activity);
        // Resumed with the Activity so modules see it as the current one. Tests call onHostDestroy
        // and onHostResume to change that.
        context.onHostResume(activity);
        BluestackPackage bluestackPackage = new BluestackPackage();
        for (NativeModule module : bluestackPackage.createNativeModules(context)) {
            // Each module is initialized once after it is built, before any test uses it.
            module.initialize();
            modules.put(module.getName(), module);
        }
        viewManager = (BluestackModuleViewManager) bluestackPackage.createViewManagers(context).get(0);
    }

    /** The maps that JavaScript received as the device event eventName, in order. */
    protected List<Map<String, Object>> deviceEvents(String eventName) {
        // Device events reach JavaScript as emit calls whose arguments are the event name and a
        // map.
        return context.getJSCalls().stream()
                .filter(call -> call.method().equals("emit") && call.args().get(0).equals(eventName))
                .map(call -> ((WritableMap) call.args().get(1)).toHashMap())
                .collect(Collectors.toList());
    }

    /** The direct events that JavaScript received, each as its target id, name and map. */
    protected List<String> viewEvents() {
        // Each direct event reads as its arguments' toString, e.g. "[7, onAdLoaded, {size=50}]".
        return context.getJSCalls().stream()
                .filter(call -> call.method().equals("receiveEvent"))
                .map(call -> call.args().toString())
                .collect(Collectors.toList());
    }

    /** A promise that keeps what it was settled with, in order. */
    protected static class RecordingPromise implements Promise {
        /**
         * Each entry reads "resolved value" or "rejected code message". A promise settled twice
         * would show two entries.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            results.add("resolved " + value);
        }

        @Override
        public void reject(String code, String message) {
            results.add("rejected " + code + " " + message);
        }
    }
}
