// Part of the back-end stand-in (see BackEndStandIn): streams of tracks, track and artist radio, and the one-device session.
package backend;

final class StreamingArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
