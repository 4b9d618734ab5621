/* The content-capture manager that ComposeHelpers.applyTranslations feeds: compose-ui's AndroidContentCaptureManager. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE")

package app.capture

typealias ContentCaptureBridge = androidx.compose.ui.contentcapture.AndroidContentCaptureManager
