// Stand-in for Forge 47 (see README): a config spec; its values exist once the config is loaded.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Takes each value from the data when it is there and inside its range, and its default otherwise. */
    public void acceptConfig(UnmodifiableConfig data) {
        for (ConfigValue<?> value : values) {
            // Only reads the data and never writes the file back, whereas Forge creates or
            // corrects the config file on disk.
            value.load(data == null ? null : data.get(value.path));
        }
    }

    public static class Builder {
        private final List<String> group = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String path) {
            group.add(path);
            return this;
        }

        public Builder pop() {
            group.remove(group.size() - 1);
            return this;
        }

        public Builder comment(String... comment) {
            // Drops the comment text, which Forge keeps and writes above the entry in the config
            // file.
            return this;
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue,
                    raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                            && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(group);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> validate;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> validate) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validate = validate;
        }

        void load(Object raw) {
            T valid = validate.apply(raw);
            value = valid != null ? valid : defaultValue;
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, Function<Object, Double> validate) {
            super(path, defaultValue, validate);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, Function<Object, Integer> validate) {
            super(path, defaultValue, validate);
        }
    }
}
