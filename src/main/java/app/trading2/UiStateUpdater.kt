/*
 * Maps a Settings value to a copy with exactly one boolean field replaced by flag. The variant
 * chosen at construction decides which field is replaced.
 */
package app.trading2

import app.market2.Settings

class UiStateUpdater(
  val variant: Int,
  val flag: Boolean,
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any {
    val settings = p1 as Settings
    // Variants 1 and 2 both set liveStreams. Any variant outside 0 to 4, including negatives, sets
    // autoScan.
    when (variant) {
      0 -> {
        return settings.copyWith(
            autoPaper = flag,
        )
      }
      1 -> {
        return settings.copyWith(
            liveStreams = flag,
        )
      }
      2 -> {
        return settings.copyWith(
            liveStreams = flag,
        )
      }
      3 -> {
        return settings.copyWith(
            alerts = flag,
        )
      }
      4 -> {
        return settings.copyWith(
            sound = flag,
        )
      }
      else -> {
        return settings.copyWith(
            autoScan = flag,
        )
      }
    }
  }
}
