// Part of the back-end stand-in (see BackEndStandIn): sign-in and registration (login by e-mail, phone and SMS code, Facebook, password recovery, legal texts).
package backend;

final class AuthArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
