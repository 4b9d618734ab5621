/* The scan mode under the name ActionLambda kind 6 reads (the Settings' Mode chip, whose name a state keeps). */
package app.model

typealias Mode = app.quant.ScanMode
