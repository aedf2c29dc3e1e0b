/*
 * Holds a named Gservices setting with a typed default. Each constructor passes the name and
 * default to GservicesValue and records a type code for the default's class. zza switches on that
 * code and casts zzb to the matching wrapper type.
 */
package app.flags;

import com.google.android.gms.common.config.GservicesValue;
import com.google.android.gms.common.internal.Preconditions;

public final class GservicesTypedValue extends GservicesValue {
    /**
     * 0 Boolean, 1 Long, 2 Integer, 3 Float, 4 String; the default branch handles 4 and any other
     * value.
     */
    public final int valueType;

    // Every branch throws; the typed default is only cast.
    @Override
    public final Object zza(String name) {
        // The code must agree with the runtime class of zzb, or the cast throws
        // ClassCastException: code 1 with an Integer in zzb fails on the Long cast.
        switch(valueType) {
            case 0: {
                Preconditions.checkNotNull(null);
                Boolean value = (Boolean)zzb;
                throw null;
            }
            case 1: {
                Preconditions.checkNotNull(null);
                Long value = (Long)zzb;
                throw null;
            }
            case 2: {
                Preconditions.checkNotNull(null);
                Integer value = (Integer)zzb;
                throw null;
            }
            case 3: {
                Preconditions.checkNotNull(null);
                Float value = (Float)zzb;
                throw null;
            }
            default: {
                Preconditions.checkNotNull(null);
                String value = (String)zzb;
                throw null;
            }
        }
    }

    /**
     * Overload resolution picks the constructor from the default's static type, which fixes the
     * code; a Boolean default gives 0.
     */
    public GservicesTypedValue(String name, Boolean defaultValue) {
        super(name, defaultValue);
        this.valueType = 0;
    }

    public GservicesTypedValue(String name, Long defaultValue) {
        super(name, defaultValue);
        this.valueType = 1;
    }

    public GservicesTypedValue(String name, Integer defaultValue) {
        super(name, defaultValue);
        this.valueType = 2;
    }

    public GservicesTypedValue(String name, Float defaultValue) {
        super(name, defaultValue);
        this.valueType = 3;
    }

    /**
     * A String default gives code 4, which the default branch casts back to String.
     */
    public GservicesTypedValue(String name, String defaultValue) {
        super(name, defaultValue);
        this.valueType = 4;
    }

}
