/*
 * Seven named validation gates; the enum holds no data beyond its names.
 */
package app.quant;

public enum ValidationGate {
    MIN_TRADES,
    WILSON,
    DSR,
    HMM,
    HURST,
    META,
    OFI;

    ValidationGate() {}
}
