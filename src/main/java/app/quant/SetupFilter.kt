/*
 * Vetoes a directional trading decision when backtest or order-flow statistics fail a gate.
 * applyGates checks the enabled gates in a fixed priority order: trade count, Wilson bound,
 * deflated Sharpe, HMM regime, Hurst, meta-model, then order flow. The first failing gate clears
 * the direction and records its reason; later gates are not checked.
 */
package app.quant

/** Validation gates that can veto a decision; [enabledGates] is the default set. */
@Suppress("UtilityClassWithPublicConstructor")
abstract class SetupFilter {
  companion object {
    /**
     * The HMM, HURST and META gates are checked only when the caller includes them in `on`.
     */
    val enabledGates: Set<ValidationGate> =
      setOf(
        ValidationGate.MIN_TRADES,
        ValidationGate.WILSON,
        ValidationGate.DSR,
        ValidationGate.OFI,
      )

    /**
     * When the decision has a direction and [edge] is present, checks the gates in [on] against the
     * edge stats and (optionally) the flow snapshot; the first one that disqualifies the setup clears
     * `direction` and sets `noSignalReason` to that gate's reason.
     */
    fun applyGates(
      decision: Decision,
      edge: Edge?,
      flow: FlowEdge?,
      on: Set<ValidationGate>,
    ): Decision {
      // A decision with no direction, or with no edge statistics, is returned unchanged.
      val apply0: Decision =
        if (decision.direction == null || edge == null) {
          decision
        } else {
          val hmmBull: Double = edge.hmmBull
          val hmmBear: Double = edge.hmmBear
          // The direction sign comes from the edge, not the decision. It decides which regime
          // probability is checked and the sign of the flow test.
          val dir: Int = edge.dir
          val be: Double = edge.breakEven
          val n: Int = edge.n
          // Only the first failing gate is reported: with n = 10 and a weak Wilson bound, the
          // reason mentions only the trade count.
          val why: String? =
            if (ValidationGate.MIN_TRADES in on && n < 25) {
              "backtest too small ($n trades, need 25)"
            } else if (ValidationGate.WILSON in on && edge.wilsonLower < be) {
              "win rate not proven (worst case ${NumberFormats.formatFixed(0, edge.wilsonLower)}% < " +
                "break-even ${NumberFormats.formatFixed(0, be)}%)"
            } else if (ValidationGate.DSR in on && edge.dsr < 0.5) {
              "deflated Sharpe ${NumberFormats.formatFixed(2, edge.dsr)} (edge may be luck)"
            } else if (ValidationGate.HMM in on && (if (dir > 0) hmmBear else hmmBull) > 0.6) {
              // A long setup is vetoed by bearish probability, a short setup by bullish
              // probability, above 0.6. The value is shown as a percent: 0.72 appears as "72%".
              val regime = if (dir > 0) hmmBear else hmmBull
              val name = if (dir > 0) "bearish" else "bullish"
              "HMM regime is $name (${NumberFormats.formatFixed(0, regime * 100)}%)"
            } else if (ValidationGate.HURST in on && edge.hurst < 0.42) {
              "Hurst ${NumberFormats.formatFixed(2, edge.hurst)}: choppy, mean-reverting market"
            } else if (ValidationGate.META in on &&
              edge.metaUseful &&
              edge.metaProb != null &&
              edge.metaProb < 0.5
            ) {
              "meta-model rejects this setup (" + "${NumberFormats.formatFixed(0, edge.metaProb * 100)}%)"
            } else {
              // If there is no flow snapshot, or it has no OFI value, the order-flow gate is
              // skipped.
              val ofi: Double? = flow?.ofi
              // The gate fires when flow opposes the direction: dir 1 and ofi -0.4 give -0.4 <
              // -0.35, so the reason is "order flow is selling (OFI −0.40)".
              if (ValidationGate.OFI in on && ofi != null && ofi * dir < -0.35) {
                val side = if (dir > 0) "selling" else "buying"
                "order flow is $side (OFI ${NumberFormats.formatSignedFixed(ofi)})"
              } else {
                null
              }
            }
          if (why != null) {
            // copy keeps every other field of the decision.
            decision.copy(direction = null, noSignalReason = why)
          } else {
            decision
          }
        }
      return apply0
    }
  }
}
