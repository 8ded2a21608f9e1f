// Stand-in for React Native's ViewManager: makes a native view for JavaScript, sets its props through
// the @ReactProp and @ReactPropGroup setters, and takes its commands, as the host does.
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    @NonNull
    public abstract String getName();

    @NonNull
    protected abstract T createViewInstance(@NonNull ThemedReactContext reactContext);

    /** Makes the view under the id by which JavaScript knows it. */
    @NonNull
    public T createView(int reactTag, @NonNull ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        return view;
    }

    /** Sets one batch of props, in the map's order, then ends the update transaction. */
    public void updateProperties(@NonNull T view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp single = setter.getAnnotation(ReactProp.class);
                ReactPropGroup group = setter.getAnnotation(ReactPropGroup.class);
                try {
                    if (single != null && single.name().equals(prop.getKey())) {
                        // The value goes in as given, with no number conversion or null default,
                        // unlike React Native, which converts and applies the prop's default.
                        setter.invoke(this, view, prop.getValue());
                    } else if (group != null && Arrays.asList(group.names()).contains(prop.getKey())) {
                        setter.invoke(this, view, Arrays.asList(group.names()).indexOf(prop.getKey()), prop.getValue());
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        onAfterUpdateTransaction(view);
    }

    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    @Nullable
    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(@NonNull T root, String commandId, @Nullable ReadableArray args) {
    }

    public void onAfterUpdateTransaction(@NonNull T view) {
    }

    /** Called when JavaScript unmounts the view; the host then lets go of it. */
    public void onDropViewInstance(@NonNull T view) {
    }
}
