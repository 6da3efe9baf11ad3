package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player class. ActivityLauncher finds a game engine by this
 * class's presence alone, so it is empty.
 */
public class UnityPlayer {
}
