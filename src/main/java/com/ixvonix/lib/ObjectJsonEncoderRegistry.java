/*
 * Keeps per-class JSON encoders in two maps, one for object encoders and one for value encoders,
 * with a fallback encoder for classes in neither. Putting a class in one map removes it from the
 * other, so the latest registration for a class wins. String, Boolean and Date start as value
 * encoders, and Dates are written as UTC timestamps.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ObjectJsonEncoderRegistry implements Registry2 {
    public static final DateEncoder DATE_ENCODER = new DateEncoder(null);

    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<Class<?>, ObjectEncoder<?>>();
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<Class<?>, ValueEncoder<?>>();
    public ObjectEncoder<Object> fallbackEncoder = DefaultFallbackEncoder.INSTANCE;
    public boolean ignoreNullValues = false;

    public ObjectJsonEncoderRegistry() {
        valueEncoders.put(String.class, StringValueEncoder.INSTANCE);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BooleanValueEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    @NonNull
    @Override
    public Registry2 registerEncoder(@NonNull Class cls, @NonNull ObjectEncoder encoder) {
        objectEncoders.put(cls, encoder);
        // Removing the class from the value map keeps each class in only one of the two maps.
        valueEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final DateFormat dateFormat;

        static {
            // The pattern ends in a literal Z, so the zone is set to UTC to make that suffix true.
            // For example, a Date at epoch zero encodes as 1970-01-01T00:00:00.000Z.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * The argument is ignored.
         */
        public DateEncoder(AccessMarker args) {
        }

        @Override
        public void encode(@NonNull Object obj, @NonNull Object obj2) throws IOException {
            ((ValueEncoderContext) obj2).add(dateFormat.format((Date) obj));
        }
    }
}
