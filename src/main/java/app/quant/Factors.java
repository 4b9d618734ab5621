/*
 * Pairs a map of factor values with a flag for whether futures data was present, and compares,
 * hashes and prints both.
 */
package app.quant;

import java.util.LinkedHashMap;

public final class Factors {
    public final LinkedHashMap<String, Double> factorMap;
    public final boolean hasFutures;

    public Factors(LinkedHashMap<String, Double> factorMap, boolean hasFutures) {
        this.factorMap = factorMap;
        this.hasFutures = hasFutures;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Factors) {
                Factors other = (Factors) o;
                // Map equality goes by entries, not insertion order, so two Factors holding the
                // same pairs added in different orders are equal.
                if (factorMap.equals(other.factorMap) && hasFutures == other.hasFutures) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int mapHash = factorMap.hashCode() * 31;
        return Boolean.hashCode(hasFutures) + mapHash;
    }

    @Override
    public final String toString() {
        return "Factors(f=" + factorMap + ", hasFutures=" + hasFutures + ")";
    }
}
