/*
 * Static helpers for two separate jobs: validating and building header lists, and deriving
 * collection-item positions for accessibility nodes. headersOf trims every entry, then checks each
 * name/value pair through checkHeaderName and checkHeaderValue before wrapping the array in
 * Headers. applyCollectionItemInfo looks at the node's parent, and only when that parent is marked
 * as a collection does it gather the selectable siblings. It then asks isOrdered whether they run
 * across rather than down, and turns the count of siblings ahead of the node into a row or column
 * index.
 */
package app.accessibility;

import semantics.SemanticsConfiguration;
import semantics.SemanticsProperties;
import semantics.SemanticsKey;
import semantics.SemanticsNode;
import semantics.IntSize;
import kotlin.collections.CollectionsKt;
import geometry.PackedFloats;
import okhttp3.Headers;
import format.FormatHelper;
import compat.NodeWrapper;
import kotlin.text.StringsKt;
import kotlin.internal.ProgressionUtilKt;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.compose.ui.semantics.CollectionItemInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessibilityUtils {
    /**
     * Rejects an empty name and any character outside the printable ASCII range '!' to '~', so
     * spaces, tabs, control characters and non-ASCII letters all fail; for example "Content Type"
     * fails at index 7 on the space.
     */
    public static void checkHeaderName(String str) {
        if (str.length() <= 0) {
            throw new IllegalArgumentException("name is empty");
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ('!' > charAt || charAt >= 127) {
                throw new IllegalArgumentException(FormatHelper.format("Unexpected char %#04x at %d in header name: %s", (int) charAt, i, str).toString());
            }
        }
    }

    /**
     * str2 is the header name and is used only in the error message. Unlike names, values may
     * contain spaces and tabs, but no other control characters and nothing at or above 127.
     */
    public static void checkHeaderValue(String str, String str2) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if ((charAt != '\t' && ' ' > charAt) || charAt >= 127) {
                StringBuilder sb = new StringBuilder();
                sb.append(FormatHelper.format("Unexpected char %#04x at %d in %s value", Integer.valueOf(charAt), Integer.valueOf(i), str2));
                // The offending value is appended only when FormatHelper.needsQuoting returns
                // false for the name; otherwise the message ends after the name.
                sb.append(FormatHelper.needsQuoting(str2) ? "" : ": ".concat(str));
                throw new IllegalArgumentException(sb.toString());
            }
        }
    }

    /**
     * Returns true when the nodes spread further horizontally than vertically, and lists of fewer
     * than two nodes count as ordered. It builds one absolute (dx, dy) delta per neighbouring
     * pair, folds the deltas with PackedFloats.combine, and compares the folded y part against the
     * x part.
     */
    public static final boolean isOrdered(ArrayList arrayList) {
        if (arrayList.size() >= 2) {
            List deltas;
            if (arrayList.size() <= 1) {
                deltas = CollectionsKt.emptyList();
            } else {
                // absolute position differences between neighbouring nodes
                ArrayList differences = new ArrayList<>();
                Object previous = arrayList.get(0);
                int lastIndex = CollectionsKt.getLastIndex(arrayList);
                int i = 0;
                while (i < lastIndex) {
                    i++;
                    Object current = arrayList.get(i);
                    SemanticsNode currentNode = (SemanticsNode) current;
                    SemanticsNode previousNode = (SemanticsNode) previous;
                    // The high 32 bits of a packed position hold x and the low 32 bits hold y,
                    // each as raw float bits.
                    float dx = Math.abs(Float.intBitsToFloat((int) (previousNode.position().packed() >> 32))
                            - Float.intBitsToFloat((int) (currentNode.position().packed() >> 32)));
                    float dy = Math.abs(Float.intBitsToFloat((int) (previousNode.position().packed() & 0xffffffffL))
                            - Float.intBitsToFloat((int) (currentNode.position().packed() & 0xffffffffL)));
                    // Repacks the two differences the same way, x high and y low, so the code
                    // below can read them back with the same shifts.
                    long packed = (long) Float.floatToRawIntBits(dx) << 32 | Float.floatToRawIntBits(dy) & 0xffffffffL;
                    differences.add(new PackedFloats(packed));
                    previous = current;
                }
                deltas = differences;
            }
            long total;
            // With exactly two nodes there is one delta, and it is used as is without combining.
            if (deltas.size() == 1) {
                total = ((PackedFloats) CollectionsKt.first(deltas)).packed;
            } else {
                if (deltas.isEmpty()) {
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }
                Object accumulator = CollectionsKt.first(deltas);
                int lastIndex = CollectionsKt.getLastIndex(deltas);
                if (1 <= lastIndex) {
                    int i = 1;
                    while (true) {
                        long next = ((PackedFloats) deltas.get(i)).packed;
                        long combined = PackedFloats.combine(((PackedFloats) accumulator).packed, next);
                        accumulator = new PackedFloats(combined);
                        if (i == lastIndex) {
                            break;
                        }
                        i++;
                    }
                }
                total = ((PackedFloats) accumulator).packed;
            }
            float intBitsToFloat = Float.intBitsToFloat((int) (total >> 32));
            // Worked example with two nodes at (0, 0) and (100, 10): the only delta is (100, 10),
            // and 10 is less than 100, so the result is true. Nodes at (0, 0) and (10, 100) give
            // false, and equal spreads also give false.
            if (!(Float.intBitsToFloat((int) (0xffffffffL & total)) < intBitsToFloat)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds Headers from alternating names and values, e.g. ("Accept", "text/html"). An odd count
     * or any null entry throws IllegalArgumentException.
     */
    public static Headers headersOf(String... strArr) {
        if (strArr.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        // Works on a copy, so the trimming below never alters the caller's array.
        String[] strArr2 = (String[]) strArr.clone();
        int length = strArr2.length;
        int i2 = 0;
        for (int i = 0; i < length; i++) {
            String str = strArr2[i];
            if (str == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            strArr2[i] = StringsKt.trim(str).toString();
        }
        // Names sit at even indices and each value at the odd index after it. The loop visits
        // every even index up to the value returned here, and runs only when that value is
        // non-negative.
        int last = ProgressionUtilKt.getProgressionLastElement(0, strArr2.length - 1, 2);
        if (last >= 0) {
            while (true) {
                String str2 = strArr2[i2];
                String str3 = strArr2[i2 + 1];
                checkHeaderName(str2);
                checkHeaderValue(str3, str2);
                if (i2 == last) {
                    break;
                }
                i2 += 2;
            }
        }
        return Headers.of(strArr2);
    }

    /**
     * A node that carries its own collection item info gets that info, marked selected when its
     * selected entry is true. For any other node:
     * Sets CollectionItemInfo on the wrapped AccessibilityNodeInfo only when three things hold:
     * the parent carries collectionMarker, any collectionSize has non-negative width and height,
     * and the node itself has a selected entry. Otherwise the wrapper is left untouched.
     */
    public static final void applyCollectionItemInfo(SemanticsNode node, NodeWrapper wrapper) {
        SemanticsConfiguration config = node.config();
        SemanticsKey key = SemanticsProperties.customItemInfo;
        Object itemInfo = config.values.get(key);
        Object obj = null;
        if (itemInfo != null) {
            CollectionItemInfo info = (CollectionItemInfo) itemInfo;
            Object selected = config.values.get(SemanticsProperties.selected);
            wrapper.node.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(info.getRowIndex(), info.getRowSpan(), info.getColumnIndex(), info.getColumnSpan(), false, Boolean.TRUE.equals(selected)));
            return;
        }
        SemanticsNode parent = node.parent();
        if (parent != null) {
            SemanticsConfiguration config2 = parent.config();
            SemanticsKey key2 = SemanticsProperties.collectionMarker;
            Object marker = config2.values.get(key2);
            if (marker != null) {
                SemanticsConfiguration config3 = parent.config();
                SemanticsKey key3 = SemanticsProperties.collectionSize;
                Object obj2 = config3.values.get(key3);
                IntSize size = (IntSize) (obj2 != null ? obj2 : obj);
                // A missing size is accepted, but a size with a negative dimension ends the method
                // without setting anything.
                if (size == null || (size.width >= 0 && size.height >= 0)) {
                    SemanticsConfiguration config4 = node.config();
                    SemanticsKey key4 = SemanticsProperties.selected;
                    if (config4.values.contains(key4)) {
                        ArrayList arrayList = new ArrayList();
                        List collectAllChildren = SemanticsNode.collectChildren(4, parent);
                        int size2 = collectAllChildren.size();
                        int i = 0;
                        for (int i2 = 0; i2 < size2; i2++) {
                            SemanticsNode semanticsNode = (SemanticsNode) collectAllChildren.get(i2);
                            SemanticsConfiguration config5 = semanticsNode.config();
                            SemanticsKey key5 = SemanticsProperties.selected;
                            if (config5.values.contains(key5)) {
                                // Every child with a selected key goes into the list that
                                // isOrdered examines.
                                arrayList.add(semanticsNode);
                                // count selectable siblings placed before this node
                                if (semanticsNode.layoutNode.order() < node.layoutNode.order()) {
                                    i++;
                                }
                            }
                        }
                        if (!arrayList.isEmpty()) {
                            boolean isOrdered = isOrdered(arrayList);
                            // A horizontal layout places the node in row 0 at column i, and a
                            // vertical one places it in column 0 at row i. For example, three
                            // selectable siblings laid out left to right, with two of them earlier
                            // in order, give row 0, column 2.
                            int rowIndex = isOrdered ? 0 : i;
                            int columnIndex = isOrdered ? i : 0;
                            SemanticsConfiguration config6 = node.config();
                            SemanticsKey key6 = SemanticsProperties.selected;
                            Object obj3 = config6.values.get(key6);
                            // A selected key that is present but holds null is reported as not
                            // selected.
                            if (obj3 == null) {
                                obj3 = Boolean.FALSE;
                            }
                            // Both spans are 1 and the heading flag is false; the last argument
                            // marks whether the item is selected.
                            wrapper.node.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, 1, columnIndex, 1, false, ((Boolean) obj3).booleanValue()));
                        }
                    }
                }
            }
        }
    }
}
