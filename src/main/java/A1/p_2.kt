/* A1.p_2 is the compiled name of app.ui.DispatchLambda (same constructor (kind, first, second); kind 5 is the route table). */
package A1

typealias p_2 = app.ui.DispatchLambda
