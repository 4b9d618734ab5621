/* A1.SelectAction is the compiled name of app.ui.ActionLambda (kind 7: a drawing tool chip picks or drops its tool). */
package A1

typealias SelectAction = app.ui.ActionLambda
