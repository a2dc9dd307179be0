/*
 * Mutable holder that pairs a cached request's Integer id with the long time it was registered in
 * the cache; the constructor sets both values and the setters replace them.
 */
package com.draralor.imk.cache;

public class CacheEntity
{

    /**
     * Boxed Integer, so it can hold null; nothing here checks for that.
     */
    private Integer cachedReqsId;
    private long cacheRegTime;

    public CacheEntity(Integer cachedReqsId, long cacheRegTime)
    {
        this.cachedReqsId = cachedReqsId;
        this.cacheRegTime = cacheRegTime;
    }

    public Integer getCachedReqsId()
    {
        return cachedReqsId;
    }

    public void setCachedReqsId(Integer cachedReqsId)
    {
        this.cachedReqsId = cachedReqsId;
    }

    public long getCacheRegTime()
    {
        return cacheRegTime;
    }

    public void setCacheRegTime(long cacheRegTime)
    {
        this.cacheRegTime = cacheRegTime;
    }

}
