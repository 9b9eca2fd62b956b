/*
 * Keeps an animatable value's keyframes in a fixed list and returns that same list from
 * getKeyframes. The single-value constructor wraps the value in a one-keyframe list. It counts as
 * static when there are no keyframes or its only keyframe is static.
 */
package app.values;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

abstract class ValueHolder<V, O> implements AnimatableValue<V, O> {
    final List<Keyframe<V>> values;

    ValueHolder(List<Keyframe<V>> values) {
        this.values = values;
    }

    ValueHolder(V singleValue) {
        this(Collections.singletonList(new Keyframe<>(singleValue)));
    }

    @Override
    public String toString() {
        StringBuilder desc = new StringBuilder();

        // An empty keyframe list yields an empty string.
        if (!values.isEmpty()) {
            desc.append("values=")
                .append(Arrays.toString(values.toArray()));
        }

        return desc.toString();
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return this.values;
    }

    @Override
    public boolean isStatic() {
        return values.isEmpty() || (values.size() == 1 && values.get(0).isStatic());
    }
}
