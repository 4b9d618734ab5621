/*
 * Stand-in for the Google Mobile Ads SDK's error type (not served), under the name the session callbacks in
 * app/session name. Nothing builds or reads one.
 */
package chart

class ChartEvent
