/*
 * Checks how BluestackManager.initializeSDK settles its promises against the SDK's init answer.
 * For a non-empty app id that answer arrives on the main looper, and for an empty one it arrives
 * at once. Tests idle the main looper to let queued answers run, and call onInitialized directly
 * to feed statuses that the SDK would not produce for these app ids.
 */
package com.cyveno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.azerion.bluestack.initialization.AdapterStatus;
import com.azerion.bluestack.initialization.InitializationStatus;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class BluestackManagerTest extends HostTest {
    private BluestackManager manager;

    @Before
    public void takeModule() {
        manager = (BluestackManager) modules.get("BluestackManager");
    }

    @Test
    public void initializeSdkResolvesOneOnceTheSdkIsReady() {
        RecordingPromise promise = new RecordingPromise();
        manager.initializeSDK("app", true, promise);
        // The SDK's answer is still queued, so nothing is settled before the idle.
        assertEquals(List.of(), promise.results);

        shadowOf(Looper.getMainLooper()).idle();
        // After the idle the promise resolves with 1.
        assertEquals(List.of("resolved 1"), promise.results);
    }

    @Test
    public void everyWaitingPromiseIsSettledOnceAndLaterInitsAreSettledToo() {
        RecordingPromise first = new RecordingPromise();
        RecordingPromise waiting = new RecordingPromise();
        RecordingPromise refusedAtOnce = new RecordingPromise();
        RecordingPromise afterRefusal = new RecordingPromise();

        manager.initializeSDK("app", false, first);
        // joins the running init, whose app id counts
        manager.initializeSDK("", false, waiting);
        shadowOf(Looper.getMainLooper()).idle();
        // With no init running, the SDK refuses an empty app id at once, and its adapter's
        // description becomes the rejection message.
        manager.initializeSDK("", false, refusedAtOnce);
        // A refusal does not stick: a later good app id starts a new init that resolves.
        manager.initializeSDK("app", false, afterRefusal);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("resolved 1"), first.results);
        assertEquals(List.of("resolved 1"), waiting.results);
        assertEquals(List.of("rejected SDK_FAILED_TO_INIT The app id is empty"), refusedAtOnce.results);
        assertEquals(List.of("resolved 1"), afterRefusal.results);
    }

    @Test
    public void anInitWithNoReadyAdapterRejects() {
        RecordingPromise noAdapters = new RecordingPromise();
        RecordingPromise notReady = new RecordingPromise();

        manager.initializeSDK("app", false, noAdapters);
        // An empty adapter map rejects with its own message; each promise still ends with one
        // result, so the SDK's queued answers, run by the idle below, settle nothing more.
        manager.onInitialized(new InitializationStatus(Map.of()));
        manager.initializeSDK("app", false, notReady);
        // An adapter that is present but NOT_READY gives a different message from having no
        // adapters at all.
        manager.onInitialized(new InitializationStatus(Map.of("other",
                new AdapterStatus("other", AdapterStatus.State.NOT_READY, "no network"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("rejected SDK_FAILED_TO_INIT No Adapters found"), noAdapters.results);
        assertEquals(List.of("rejected SDK_FAILED_TO_INIT Adapters are not initialized"), notReady.results);
    }
}
