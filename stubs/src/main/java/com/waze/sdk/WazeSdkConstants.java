// Stand-in for the Waze audio SDK's WazeSdkConstants, which no registry serves: the turn instructions, in
// the order WazeNavigationBar's icon tables follow.
package com.waze.sdk;

public class WazeSdkConstants {
    public enum WazeInstructions {
        NONE,
        TURN_LEFT,
        TURN_RIGHT,
        EXIT_LEFT,
        EXIT_RIGHT,
        CONTINUE,
        ROUNDABOUT_ENTER,
        ROUNDABOUT_EXIT,
        ROUNDABOUT_LEFT,
        ROUNDABOUT_EXIT_LEFT,
        ROUNDABOUT_STRAIGHT,
        ROUNDABOUT_EXIT_STRAIGHT,
        ROUNDABOUT_RIGHT,
        ROUNDABOUT_EXIT_RIGHT,
        ROUNDABOUT_U,
        ROUNDABOUT_EXIT_U,
        APPROACHING_DESTINATION,
        KEEP_LEFT,
        KEEP_RIGHT,
        NAV_LOST,
        U_TURN
    }
}
