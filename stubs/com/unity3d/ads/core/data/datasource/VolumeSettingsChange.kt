/* Stand-in for the Unity Ads SDK's volume-settings event type (no registry serves the SDK), as ComposeHelpers.applyVolumeSettings passes it on. */
package com.unity3d.ads.core.data.datasource

interface VolumeSettingsChange
