/*
 * NodeWrapper: androidx.core's AccessibilityNodeInfoCompat, with node the platform info it wraps (unwrap()).
 */
package compat

import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class NodeWrapper(info: AccessibilityNodeInfoCompat) {
    @JvmField val node: AccessibilityNodeInfo = info.unwrap()
}
