/* An option handed to a selection callback (ActionLambda kind 5 passes its value on). */
package app.data

data class Choice(val value: Any?)
