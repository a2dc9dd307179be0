/*
 * Concrete immutable value class behind EntityInfo. The constructor rejects a null in any of its
 * seven values, and equals, hashCode and toString are all built from those same seven. The
 * inherited entityId field, which is the table's primary key, takes no part in any of them. Only
 * entityType, status and currentTime map to columns; the fields marked @Ignore exist only in
 * memory.
 */
package com.alrarix.databasemanager.recently_played;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import java.util.Calendar;

final class AutoValue_EntityInfo extends EntityInfo {

    private final String entityType;
    @ColumnInfo(name = "status")
    private final String status;
    @Ignore
    private final String id;
    @Ignore
    private final String title;
    @Ignore
    private final String subtitle;
    @Ignore
    private final String image;
    private final Calendar currentTime;

    /**
     * The checks run in parameter order, so the message names the first null argument.
     * EntityInfo.create passes empty strings for title, subtitle and image, so with create only a
     * null entityType, status, id or currentTime can throw.
     */
    public AutoValue_EntityInfo(
            String entityType,
            String status,
            String id,
            String title,
            String subtitle,
            String image,
            Calendar currentTime) {
        if (entityType == null) {
            throw new NullPointerException("Null entityType");
        }
        this.entityType = entityType;
        if (status == null) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        if (id == null) {
            throw new NullPointerException("Null id");
        }
        this.id = id;
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (subtitle == null) {
            throw new NullPointerException("Null subtitle");
        }
        this.subtitle = subtitle;
        if (image == null) {
            throw new NullPointerException("Null image");
        }
        this.image = image;
        if (currentTime == null) {
            throw new NullPointerException("Null currentTime");
        }
        this.currentTime = currentTime;
    }

    @Override
    public String toString() {
        return "EntityInfo{"
                + "entityType=" + entityType + ", "
                + "status=" + status + ", "
                + "id=" + id + ", "
                + "title=" + title + ", "
                + "subtitle=" + subtitle + ", "
                + "image=" + image + ", "
                + "currentTime=" + currentTime
                + "}";
    }

    /**
     * Accepts any EntityInfo and reads its values through the getters. It compares all seven
     * values, and Calendar.equals needs both the same instant and the same calendar settings, such
     * as the time zone.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EntityInfo) {
            EntityInfo that = (EntityInfo) o;
            return (this.entityType.equals(that.getEntityType()))
                    && (this.status.equals(that.getStatus()))
                    && (this.id.equals(that.getId()))
                    && (this.title.equals(that.getTitle()))
                    && (this.subtitle.equals(that.getSubtitle()))
                    && (this.image.equals(that.getImage()))
                    && (this.currentTime.equals(that.getCurrentTime()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field in turn, multiply by 1000003 and then XOR in that field's hash, so the
        // field order changes the result. For example, the first step gives 1 * 1000003 = 1000003,
        // and XOR with an entityType hash of 0 leaves it at 1000003.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= entityType.hashCode();
        h$ *= 1000003;
        h$ ^= status.hashCode();
        h$ *= 1000003;
        h$ ^= id.hashCode();
        h$ *= 1000003;
        h$ ^= title.hashCode();
        h$ *= 1000003;
        h$ ^= subtitle.hashCode();
        h$ *= 1000003;
        h$ ^= image.hashCode();
        h$ *= 1000003;
        h$ ^= currentTime.hashCode();
        return h$;
    }

    /**
     * Stored as epoch milliseconds through DatabaseConverter.
     */
    @Override
    public Calendar getCurrentTime() {
        return currentTime;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Ignore
    @Override
    public String getId() {
        return id;
    }

    @Ignore
    @Override
    public String getImage() {
        return image;
    }

    @ColumnInfo(name = "status")
    @Override
    public String getStatus() {
        return status;
    }

    @Ignore
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Ignore
    @Override
    public String getTitle() {
        return title;
    }

}
