// Stand-in for the Unity player: only the member the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's player, this class is no view; it holds only this field.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
