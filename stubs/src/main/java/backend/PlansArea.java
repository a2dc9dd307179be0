// Part of the back-end stand-in (see BackEndStandIn): plans, upsell, payment methods, prepaid and PIN codes, promoter codes, family plan and the cable partner.
package backend;

final class PlansArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
    }
}
