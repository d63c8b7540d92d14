/*
 * Plain model for one stored article row. The adapter in the same package sets the package-private
 * fields directly, and callers read them through getters.
 */
package com.ib.xmlshop.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * There are no setters, so code outside this package cannot assign the fields, and values arrive
 * through the adapter.
 */
@SuppressWarnings("unused")
public class Article extends BaseModel {

    Long id;

    /**
     * guid, not id, is the table's primary key.
     */
    Long guid;

    String title;

    String description;

    String content;

    String image;

    String url;

    String linkedType;

    String linked;

    /**
     * Stored as a Long in the pubdate column through the Date type converter.
     */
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
        // String fields are quoted, and a null one prints as null inside the quotes.
        return "Article{" +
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
