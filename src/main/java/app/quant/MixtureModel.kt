/*
 * Fits the 3-state Gaussian hidden Markov model of the per-candle returns (25 Baum-Welch rounds
 * from the sorted thirds) and returns it with its states ordered by mean: bear, side, bull.
 */
package app.quant

import kotlin.jvm.internal.Ref

object MixtureModel {
    @JvmStatic
    fun fitMixtureModel(rets: List<Double>): HmmModel {
        val size = rets.size
        require(size >= 30) { "not enough data" }

        // initial means are the averages of the sorted thirds
        val sorted = rets.sorted()
        val initialMeans = DoubleArray(3)
        for (k in 0 until 3) {
            // Integer division splits the sorted data: 30 values give ranges 0 to 10, 10 to 20
            // and 20 to 30, and 31 values give sizes 10, 10 and 11, so no third is ever empty
            // given the size check.
            initialMeans[k] = sorted.subList(k * size / 3, (k + 1) * size / 3).average()
        }
        val std = Statistics.summarize(rets).stdDev
        var variance = std * std
        // A constant series would have zero variance and make every emission density
        // degenerate; the 1e-12 floor prevents this.
        if (variance < 1e-12) {
            variance = 1e-12
        }
        val initialVars = DoubleArray(3)
        for (k in 0 until 3) {
            initialVars[k] = variance / 3 + 1e-12
        }
        // Each row is 0.9 on the diagonal and 0.05 elsewhere, so rows sum to 1 and states
        // start out persistent.
        val initialTrans = Array(3) { i -> DoubleArray(3) { j -> if (i == j) 0.9 else 0.1 / 2 } }
        val initialPi = DoubleArray(3)
        for (k in 0 until 3) {
            initialPi[k] = 1.0 / 3
        }
        // The model is held in an ObjectRef so that ValueComparator, which receives the ref,
        // reads the final fitted model when the states are sorted.
        val modelRef = Ref.ObjectRef<HmmModel>()
        modelRef.element = HmmModel(initialMeans, initialVars, initialTrans, initialPi)

        // 25 rounds of Baum-Welch re-estimation
        for (round in 0 until 25) {
            val model = modelRef.element
            val trans = model.transitions
            val means = model.means
            val n = rets.size
            val states = means.size

            // forward pass, scaled per step
            val alpha = Array(n) { DoubleArray(states) }
            val scale = DoubleArray(n)
            val emissions = Array(n) { t -> DoubleArray(states) { k -> model.emissionProbability(k, rets[t]) } }
            for (t in 0 until n) {
                var sum = 0.0
                for (k in 0 until states) {
                    val prior: Double
                    if (t == 0) {
                        prior = model.startProbs[k]
                    } else {
                        var acc = 0.0
                        for (j in 0 until states) {
                            acc = alpha[t - 1][j] * trans[j][k] + acc
                        }
                        prior = acc
                    }
                    alpha[t][k] = prior * emissions[t][k]
                    sum += alpha[t][k]
                }
                // When every state gives zero probability at step t, a tiny scale replaces
                // zero so the division below cannot produce NaN. !(sum > 0.0) also catches a
                // NaN sum.
                if (!(sum > 0.0)) {
                    sum = 1e-300
                }
                scale[t] = sum
                for (k in 0 until states) {
                    alpha[t][k] /= scale[t]
                }
            }

            // backward pass
            val beta = Array(n) { DoubleArray(states) }
            for (k in 0 until states) {
                beta[n - 1][k] = 1.0
            }
            for (t in n - 2 downTo 0) {
                for (i in 0 until states) {
                    var acc = 0.0
                    for (j in 0 until states) {
                        acc = trans[i][j] * emissions[t + 1][j] * beta[t + 1][j] + acc
                    }
                    // Beta is divided by the next step's forward scale, so alpha times beta
                    // stays proportional to the state posterior without underflow.
                    beta[t][i] = acc / scale[t + 1]
                }
            }

            // state and transition posteriors
            val gammaSum = DoubleArray(states)
            val weightedSum = DoubleArray(states)
            val xiSum = Array(states) { DoubleArray(states) }
            val gammaSumExceptLast = DoubleArray(states)
            val firstGamma = DoubleArray(states)
            val gamma = Array(n) { DoubleArray(states) }
            for (t in 0 until n) {
                var norm = 0.0
                for (k in 0 until states) {
                    gamma[t][k] = alpha[t][k] * beta[t][k]
                    norm += gamma[t][k]
                }
                for (k in 0 until states) {
                    // A zero normalizer gives that step a uniform 1/3 weight instead of
                    // dividing by zero.
                    val g = if (norm > 0.0) gamma[t][k] / norm else 1.0 / states
                    gamma[t][k] = g
                    gammaSum[k] += g
                    weightedSum[k] = rets[t] * g + weightedSum[k]
                    if (t == 0) {
                        firstGamma[k] = g
                    }
                    // The last step has no outgoing transition, so it is left out of the
                    // transition denominators.
                    if (t < n - 1) {
                        gammaSumExceptLast[k] += g
                    }
                }
                if (t < n - 1) {
                    val xi = Array(states) { DoubleArray(states) }
                    var xiNorm = 0.0
                    for (i in 0 until states) {
                        for (j in 0 until states) {
                            xi[i][j] = alpha[t][i] * trans[i][j] * emissions[t + 1][j] * beta[t + 1][j]
                            xiNorm += xi[i][j]
                        }
                    }
                    // Steps whose pairwise posteriors all vanish add nothing to the transition
                    // counts.
                    if (xiNorm > 0.0) {
                        for (i in 0 until states) {
                            for (j in 0 until states) {
                                xiSum[i][j] = xi[i][j] / xiNorm + xiSum[i][j]
                            }
                        }
                    }
                }
            }

            // re-estimated parameters
            val newMeans = DoubleArray(states)
            for (k in 0 until states) {
                val g = gammaSum[k]
                // A state with almost no posterior weight keeps its old mean rather than
                // dividing by nearly zero.
                newMeans[k] = if (g > 1e-09) weightedSum[k] / g else means[k]
            }
            val newVars = DoubleArray(states)
            for (k in 0 until states) {
                var acc = 0.0
                for (t in 0 until n) {
                    val g = gamma[t][k]
                    val weighted = (rets[t] - newMeans[k]) * g
                    acc = (rets[t] - newMeans[k]) * weighted + acc
                }
                val g = gammaSum[k]
                // Variances are floored at 0.001 times the data variance, so no state
                // collapses onto a single point.
                newVars[k] = Math.max(if (g > 1e-09) acc / g else model.variances[k], variance * 0.001)
            }
            val newTrans = Array(states) { i ->
                DoubleArray(states) { j ->
                    val g = gammaSumExceptLast[i]
                    // A state that is almost never left keeps its old transition row.
                    if (g > 1e-12) xiSum[i][j] / g else trans[i][j]
                }
            }
            for (i in 0 until states) {
                val row = newTrans[i]
                var total = 0.0
                for (v in row) {
                    total += v
                }
                for (j in row.indices) {
                    // Rows are normalized first and then floored at 1e-6, so no transition can
                    // become impossible; a floored row can sum slightly above 1.
                    row[j] = Math.max(row[j] / total, 1e-06)
                }
            }
            val newPi = DoubleArray(states)
            for (k in 0 until states) {
                // The start probabilities are the first step's posteriors, floored at 1e-6 and
                // not renormalized.
                newPi[k] = Math.max(firstGamma[k], 1e-06)
            }
            modelRef.element = HmmModel(newMeans, newVars, newTrans, newPi)
        }

        // reorder the states with the comparator
        val order = (0 until 3).sortedWith(ValueComparator(0, modelRef))
        val means = DoubleArray(3)
        for (i in 0 until 3) {
            means[i] = modelRef.element.means[order[i]]
        }
        val variances = DoubleArray(3)
        for (i in 0 until 3) {
            variances[i] = modelRef.element.variances[order[i]]
        }
        val trans = Array(3) { i -> DoubleArray(3) { j -> modelRef.element.transitions[order[i]][order[j]] } }
        val pi = DoubleArray(3)
        for (i in 0 until 3) {
            pi[i] = modelRef.element.startProbs[order[i]]
        }
        return HmmModel(means, variances, trans, pi)
    }
}
