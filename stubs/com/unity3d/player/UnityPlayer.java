// Stand-in for Unity's UnityPlayer, which the Unity engine supplies at run time; the engine is not
// rebuilt here. It holds only what the plug-in calls, and logs each message Unity would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage( String gameObject, String methodName, String message )
	{
		// Only logs; Unity's version calls methodName on the named GameObject.
		Log.i( "UnityPlayer", gameObject + " " + methodName + " " + message );
	}
}
