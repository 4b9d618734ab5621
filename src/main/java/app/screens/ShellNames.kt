/*
 * The compiled names of the shell's pieces (DispatchLambda's route table and tab click): the
 * destination bodies are NavHostRoutes and ScreenRoutes, a tab item is a NavTab.
 */
package app.screens

typealias RouteContent = app.ui2.NavHostRoutes
typealias PageContent = app.ui2.ScreenRoutes
typealias SymbolItem = app.ui2.NavTab
