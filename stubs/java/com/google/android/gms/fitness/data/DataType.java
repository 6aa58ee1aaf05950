package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Google Fit's DataType (play-services-fitness is not served): a named kind of data,
 * its fields, and the OAuth scope (without the .read/.write ending) that guards it.
 */
public final class DataType {
    static final String SCOPE_ACTIVITY = "https://www.googleapis.com/auth/fitness.activity";
    static final String SCOPE_LOCATION = "https://www.googleapis.com/auth/fitness.location";

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", SCOPE_ACTIVITY, Field.FIELD_STEPS);
    public static final DataType TYPE_CALORIES_EXPENDED =
            new DataType("com.google.calories.expended", SCOPE_ACTIVITY, Field.FIELD_CALORIES);
    public static final DataType TYPE_DISTANCE_DELTA =
            new DataType("com.google.distance.delta", SCOPE_LOCATION, Field.FIELD_DISTANCE);

    final String name;
    final String scope;
    final List<Field> fields;

    DataType(String name, String scope, Field... fields) {
        this.name = name;
        this.scope = scope;
        this.fields = Arrays.asList(fields);
    }

    /** The scope URI that reading (write false) or writing (write true) this type needs. */
    public String scopeUri(boolean write) {
        return scope + (write ? ".write" : ".read");
    }

    /**
     * Gives the bare name, unlike Google Fit, whose toString also lists the fields.
     */
    @Override
    public String toString() {
        return name;
    }
}
