// Part of the back-end stand-in (see BackEndStandIn): the home feed, genres, moods, time machine, countries' catalogues and deep-link lookups.
package backend;

final class HomeArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
