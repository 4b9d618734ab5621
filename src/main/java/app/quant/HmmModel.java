/*
 * Gaussian hidden Markov model parameters: per-state means and variances, a transition matrix and
 * start probabilities, all arrays held by reference.
 */
package app.quant;

public final class HmmModel {
    public final double[] means;
    public final double[] variances;
    public final double[][] transitions;
    public final double[] startProbs;

    public HmmModel(double[] means, double[] variances, double[][] transitions, double[] startProbs) {
        this.means = means;
        this.variances = variances;
        this.transitions = transitions;
        this.startProbs = startProbs;
    }

    public final double emissionProbability(int state, double observation) {
        double variance = this.variances[state];
        double mean = this.means[state];
        double exponent = -(observation - mean) * (observation - mean) / (2 * variance);
        // Normal density with 6.283185307179586 as 2π. For an observation equal to the mean with
        // variance 1 it gives about 0.399. The 1e-300 floor keeps far-off observations from
        // rounding to zero.
        return Math.max(Math.exp(exponent) / Math.sqrt(6.283185307179586d * variance), 1e-300d);
    }
}
