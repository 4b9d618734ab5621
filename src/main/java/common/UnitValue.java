/* Renamed kotlin.Unit as the callers read it: INSTANCE hands on the real Unit.INSTANCE. */
package common;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
