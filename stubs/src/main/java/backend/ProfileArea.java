// Part of the back-end stand-in (see BackEndStandIn): the user's profile, settings, social profiles and account deletion.
package backend;

final class ProfileArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
