package com.alrarix.databasemanager.cache_parameters;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cache rule of the request manager, stored in cache_parameters. The subclasses in
 * com.alrarix.models give the url, the lifetime and the type code (1 time, 2 MD5, 3 both); a row
 * read back is a plain UrlRules.
 */
@Entity(tableName = "cache_parameters")
public class UrlRules {

    private long time;
    private String url;
    private int type;
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
