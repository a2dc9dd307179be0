// Part of the back-end stand-in (see BackEndStandIn): radio stations, DJs, podcasts, events, add-ons and the VIP zone.
package backend;

final class ContentArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
