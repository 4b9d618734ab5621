package app.quant

/** Order-flow features: OFI and VPIN. */
data class FlowEdge(val ofi: Double?, val vpin: Double?)
