/*
 * Stand-in for the repackaged Gson's JsonElement (stubs/): the abstract base of a JSON value. Each
 * getAs... method answers only in the subclass that holds such a value; here it refuses.
 */
package com.veltefen.messagesdk.gson;

public abstract class JsonElement {

    public boolean getAsBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public Number getAsNumber() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String getAsString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public double getAsDouble() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public int getAsInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public long getAsLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }
}
