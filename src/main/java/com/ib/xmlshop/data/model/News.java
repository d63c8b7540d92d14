/*
 * Holds one news item as stored in the News table. The fields are package-private, so News$Adapter
 * in the same package reads and writes them directly. Code outside the package has no setters and
 * can only read the fields through the getters. Saving and loading come from BaseModel together
 * with that adapter.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class News extends BaseModel {
    Long id;

    /**
     * The table tells items apart by this value. id is stored but is not used for identity.
     */
    Long guid;

    String title;

    String description;

    String content;

    String image;

    String url;

    String linkedType;

    String linked;

    Date pubDate;

    public Long getId() {
        return id;
    }

    public Long getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLinkedType() {
        return linkedType;
    }

    public String getLinked() {
        return linked;
    }

    public Date getPubDate() {
        return pubDate;
    }

    @Override
    public String toString() {
        // Prints every field, including the full content text.
        return "News{" +
                "id=" + id +
                ", guid=" + guid +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", linkedType='" + linkedType + '\'' +
                ", linked='" + linked + '\'' +
                ", pubDate=" + pubDate +
                '}';
    }
}
