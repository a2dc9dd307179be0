// Part of the back-end stand-in (see BackEndStandIn): search, artists, albums, playlists and favourites.
package backend;

final class CatalogueArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
