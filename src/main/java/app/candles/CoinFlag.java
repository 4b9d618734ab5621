/*
 * Flags a coin as new, thinly traded, pumped or dumped over 24h, each with a short label and a
 * longer description.
 */
package app.candles;

public enum CoinFlag {
    NEW("New coin", "new listing, too little history"),
    THIN("Low volume", "low trading volume"),
    PUMP("Pumped", "big 24h pump"),
    DUMP("Dumped", "big 24h dump");

    public final String description;
    public final String label;

    CoinFlag(String label, String description) {
        this.label = label;
        this.description = description;
    }
}
