/*
 * Named cache lifetimes in milliseconds, each built from ONE_HOUR (3,600,000); for example,
 * ONE_DAY is TWELVE_HOURS × 2 = 86,400,000.
 */
package com.draralor.imk.cache;

public enum CacheTimeEnum
{
    ONE_HOUR(3600000L),
    /**
     * A constant may refer only to constants declared above it.
     */
    TWO_HOURS(ONE_HOUR.getTime() * 2L),
    FIVE_HOURS(ONE_HOUR.getTime() * 5L),
    TEN_HOURS(ONE_HOUR.getTime() * 10L),
    TWELVE_HOURS(ONE_HOUR.getTime() * 12L),
    ONE_DAY(TWELVE_HOURS.getTime() * 2L),
    TWO_DAYS(ONE_DAY.getTime() * 2L),
    FIVE_DAYS(ONE_DAY.getTime() * 5L),
    ONE_WEEK(ONE_DAY.getTime() * 7L);

    private Long time;

    CacheTimeEnum(Long time)
    {
        this.time = time;
    }

    public Long getTime()
    {
        return time;
    }
}
