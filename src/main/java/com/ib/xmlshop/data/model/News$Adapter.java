/*
 * Maps News objects to and from the SQLite table News for DBFlow. The table has ten columns: id
 * and guid are integers, pubdate is an integer made from a Date by the Date type converter, and
 * the rest are text. Writes use the prepared insert statement through bindToStatement, or
 * ContentValues through the two bind...Values methods. Reads use loadFromCursor on an instance
 * from newInstance. The guid column, not id, identifies a row: guid is the primary key of the
 * creation query and the only column in the where clauses used by exists and updates.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class News$Adapter extends ModelAdapter<News> {
    public News$Adapter() {
    }

    @Override
    public Class<News> getModelClass() {
        return News.class;
    }

    @Override
    public String getTableName() {
        return "News";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // SQLite treats these upper-case names as the same columns as the lower-case ones in the
        // creation query. bindToStatement fills the ten placeholders in this order, so adding a
        // column means changing both.
        return "INSERT INTO `News` (`ID`, `GUID`, `TITLE`, `DESCRIPTION`, `CONTENT`, `IMAGE`, `URL`, `LINKED_TYPE`, `LINKED`, `PUBDATE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, News news) {
        // Every position from 1 to 10 is bound, either as a value or as NULL. The Long ids are
        // unboxed so they bind as integers.
        if(news.id != null) {
            statement.bindLong(1, news.id.longValue());
        } else {
            statement.bindNull(1);
        }

        if(news.guid != null) {
            statement.bindLong(2, news.guid.longValue());
        } else {
            statement.bindNull(2);
        }

        // Text fields bind with bindString, and the same null test repeats for each field from
        // title through linked.
        if(news.title != null) {
            statement.bindString(3, news.title);
        } else {
            statement.bindNull(3);
        }

        if(news.description != null) {
            statement.bindString(4, news.description);
        } else {
            statement.bindNull(4);
        }

        if(news.content != null) {
            statement.bindString(5, news.content);
        } else {
            statement.bindNull(5);
        }

        if(news.image != null) {
            statement.bindString(6, news.image);
        } else {
            statement.bindNull(6);
        }

        if(news.url != null) {
            statement.bindString(7, news.url);
        } else {
            statement.bindNull(7);
        }

        // The field linkedType fills position 8, the LINKED_TYPE column.
        if(news.linkedType != null) {
            statement.bindString(8, news.linkedType);
        } else {
            statement.bindNull(8);
        }

        if(news.linked != null) {
            statement.bindString(9, news.linked);
        } else {
            statement.bindNull(9);
        }

        // The Date passes through the Date type converter and the result is cast to Long. When the
        // converter gives null, position 10 is bound as NULL.
        Object pubDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(news.pubDate);
        if(pubDateValue != null) {
            statement.bindLong(10, ((Long)pubDateValue).longValue());
        } else {
            statement.bindNull(10);
        }

    }

    @Override
    public void bindToContentValues(ContentValues values, News news) {
        // Keys are the lower-case column names from News$Table. linkedType and pubDate are stored
        // under linked_type and pubdate, which differ from the field names.
        if(news.id != null) {
            values.put("id", news.id);
        } else {
            values.putNull("id");
        }

        if(news.guid != null) {
            values.put("guid", news.guid);
        } else {
            values.putNull("guid");
        }

        if(news.title != null) {
            values.put("title", news.title);
        } else {
            values.putNull("title");
        }

        if(news.description != null) {
            values.put("description", news.description);
        } else {
            values.putNull("description");
        }

        if(news.content != null) {
            values.put("content", news.content);
        } else {
            values.putNull("content");
        }

        if(news.image != null) {
            values.put("image", news.image);
        } else {
            values.putNull("image");
        }

        if(news.url != null) {
            values.put("url", news.url);
        } else {
            values.putNull("url");
        }

        if(news.linkedType != null) {
            values.put("linked_type", news.linkedType);
        } else {
            values.putNull("linked_type");
        }

        if(news.linked != null) {
            values.put("linked", news.linked);
        } else {
            values.putNull("linked");
        }

        // Uses the same Date conversion as bindToStatement, put as a Long.
        Object pubDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(news.pubDate);
        if(pubDateValue != null) {
            values.put("pubdate", (Long)pubDateValue);
        } else {
            values.putNull("pubdate");
        }

    }

    @Override
    public void bindToInsertValues(ContentValues values, News news) {
        if(news.id != null) {
            values.put("id", news.id);
        } else {
            values.putNull("id");
        }

        if(news.guid != null) {
            values.put("guid", news.guid);
        } else {
            values.putNull("guid");
        }

        if(news.title != null) {
            values.put("title", news.title);
        } else {
            values.putNull("title");
        }

        if(news.description != null) {
            values.put("description", news.description);
        } else {
            values.putNull("description");
        }

        if(news.content != null) {
            values.put("content", news.content);
        } else {
            values.putNull("content");
        }

        if(news.image != null) {
            values.put("image", news.image);
        } else {
            values.putNull("image");
        }

        if(news.url != null) {
            values.put("url", news.url);
        } else {
            values.putNull("url");
        }

        if(news.linkedType != null) {
            values.put("linked_type", news.linkedType);
        } else {
            values.putNull("linked_type");
        }

        if(news.linked != null) {
            values.put("linked", news.linked);
        } else {
            values.putNull("linked");
        }

        Object pubDateValue = FlowManager.getTypeConverterForClass(Date.class).getDBValue(news.pubDate);
        if(pubDateValue != null) {
            values.put("pubdate", (Long)pubDateValue);
        } else {
            values.putNull("pubdate");
        }

    }

    @Override
    public boolean exists(News news) {
        // True when a row with this item's guid exists. The id field plays no part, so two items
        // with equal id but different guid count as separate rows.
        return new Select().from(News.class).where(this.getPrimaryModelWhere(news)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, News news) {
        // Each column is looked up by name. An index of -1 means the cursor lacks that column, and
        // the field keeps its current value, so a narrower projection only partly refreshes the
        // object.
        int columnIndex = cursor.getColumnIndex("id");
        boolean hasColumn = columnIndex != -1;
        if(hasColumn) {
            // isNull is checked before reading, so a NULL column gives a null Long instead of a
            // number.
            if(cursor.isNull(columnIndex)) {
                news.id = null;
            } else {
                news.id = Long.valueOf(cursor.getLong(columnIndex));
            }
        }

        columnIndex = cursor.getColumnIndex("guid");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.guid = null;
            } else {
                news.guid = Long.valueOf(cursor.getLong(columnIndex));
            }
        }

        columnIndex = cursor.getColumnIndex("title");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.title = null;
            } else {
                news.title = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("description");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.description = null;
            } else {
                news.description = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("content");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.content = null;
            } else {
                news.content = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("image");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.image = null;
            } else {
                news.image = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("url");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.url = null;
            } else {
                news.url = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("linked_type");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.linkedType = null;
            } else {
                news.linkedType = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("linked");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.linked = null;
            } else {
                news.linked = cursor.getString(columnIndex);
            }
        }

        // The stored Long goes back through the same Date converter used for writing, and a NULL
        // column gives a null date.
        columnIndex = cursor.getColumnIndex("pubdate");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                news.pubDate = null;
            } else {
                news.pubDate = (Date)FlowManager.getTypeConverterForClass(Date.class).getModelValue(Long.valueOf(cursor.getLong(columnIndex)));
            }
        }

    }

    @Override
    public ConditionQueryBuilder<News> getPrimaryModelWhere(News news) {
        // Matches on guid only, the primary key of the creation query.
        return new ConditionQueryBuilder<>(News.class, Condition.column("guid").is(news.guid));
    }

    @Override
    public String getCreationQuery() {
        // guid is the primary key and id is an ordinary column. IF NOT EXISTS makes the statement
        // harmless when the table is already there.
        return "CREATE TABLE IF NOT EXISTS `News`(`id` INTEGER, `guid` INTEGER, `title` TEXT, `description` TEXT, `content` TEXT, `image` TEXT, `url` TEXT, `linked_type` TEXT, `linked` TEXT, `pubdate` INTEGER, PRIMARY KEY(`guid`));";
    }

    @Override
    public final News newInstance() {
        return new News();
    }

    @Override
    public ConditionQueryBuilder<News> createPrimaryModelWhere() {
        // Same clause as getPrimaryModelWhere, with a ? placeholder in place of the guid value.
        return new ConditionQueryBuilder<>(News.class, Condition.column("guid").is("?"));
    }
}
