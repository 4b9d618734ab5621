/* The app graph under its R8 name in this package (A0.c_2), as the compiled Paper list holds it. */
package A0

typealias c_2 = viewmodel.AppViewModelHolder
