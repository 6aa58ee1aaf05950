package com.google.android.gms.fitness.data;

/**
 * Stand-in for Google Fit's Field (play-services-fitness is not served): the name and value format
 * of one value in a data point.
 */
public final class Field {
    static final int FORMAT_INT32 = 1;
    static final int FORMAT_FLOAT = 2;

    public static final Field FIELD_STEPS = new Field("steps", FORMAT_INT32);
    public static final Field FIELD_CALORIES = new Field("calories", FORMAT_FLOAT);
    public static final Field FIELD_DISTANCE = new Field("distance", FORMAT_FLOAT);

    final String name;
    final int format;

    Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    /**
     * Gives the name only, unlike Google Fit, which also shows the format.
     */
    @Override
    public String toString() {
        return name;
    }
}
