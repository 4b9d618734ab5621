/*
 * What the screens' footer shows depends on: the ad manager (whether ads may be requested).
 */
package app.model

typealias FooterModel = app.ads.AdManager
