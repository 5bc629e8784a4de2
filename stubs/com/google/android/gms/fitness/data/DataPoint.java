// Stand-in for Google Fit (com.google.android.gms.fitness.data.DataPoint, not served): field
// values over a time interval (or at one time).
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Map<String, Value> values;
    private final long startNanos;
    private final long endNanos;

    private DataPoint(Builder builder) {
        this.dataSource = builder.dataSource;
        this.values = builder.values;
        this.startNanos = builder.startNanos;
        this.endNanos = builder.endNanos;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public Value getValue(Field field) {
        Value value = values.get(field.getName());
        if (value == null) {
            throw new IllegalArgumentException("No value for field " + field.getName());
        }
        return value;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return getEndTime(timeUnit);
    }

    public static final class Builder {
        private final DataSource dataSource;
        private final Map<String, Value> values = new HashMap<>();
        private long startNanos;
        private long endNanos;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /**
         * Any field is taken, even one outside the data type's fields, where Google Fit's builder
         * throws IllegalArgumentException.
         */
        public Builder setField(Field field, float value) {
            values.put(field.getName(), new Value(value));
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
            this.startNanos = timeUnit.toNanos(startTime);
            this.endNanos = timeUnit.toNanos(endTime);
            return this;
        }

        public Builder setTimestamp(long timestamp, TimeUnit timeUnit) {
            this.endNanos = timeUnit.toNanos(timestamp);
            if (startNanos == 0) {
                startNanos = endNanos;
            }
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}
