package app.values;

import app.entries.ValueEntry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the entry list as given; getValues returns that same list, so changes made through it show
 * here.
 */
abstract class ValueHolder<V, O> implements AppRouter<V, O> {
    final List<ValueEntry<V>> values;

    ValueHolder(List<ValueEntry<V>> values) {
        this.values = values;
    }

    ValueHolder(V singleValue) {
        this(Collections.singletonList(new ValueEntry<>(singleValue)));
    }

    @Override
    public String toString() {
        StringBuilder desc = new StringBuilder();

        if (!values.isEmpty()) {
            desc.append("values=")
                .append(Arrays.toString(values.toArray()));
        }

        return desc.toString();
    }

    @Override
    public List<ValueEntry<V>> getValues() {
        return this.values;
    }

    @Override
    public boolean isConstant() {
        // An empty list counts as constant, and two or more entries never do.
        return values.isEmpty() || (values.size() == 1 && values.get(0).isConstant());
    }
}
