// Part of the back-end stand-in (see BackEndStandIn): My Music, downloads and their licences, push tokens and play metrics.
package backend;

final class LibraryArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
