/*
 * Maps LocalOffer objects to and from the SQLite table LocalOffer for DBFlow: a text key offerId
 * and three boolean flags stored as integers. Writes go through the prepared insert statement,
 * which bindToStatement fills, or through ContentValues, which the two bind...Values methods fill.
 * Reads go through loadFromCursor into an instance from newInstance. The offerId column identifies
 * a row everywhere: it is the primary key of the creation query, the where clause for exists, and
 * the caching id.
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

public final class LocalOffer$Adapter extends ModelAdapter<LocalOffer> {
    public LocalOffer$Adapter() {
    }

    @Override
    public Class<LocalOffer> getModelClass() {
        return LocalOffer.class;
    }

    @Override
    public String getTableName() {
        return "LocalOffer";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // SQLite matches column names without regard to case, so these upper-case names reach the
        // lower-case columns of the creation query. bindToStatement fills the four placeholders in
        // this order.
        return "INSERT INTO `LocalOffer` (`OFFERID`, `ISVIEWED`, `ISFAVORITE`, `INCART`) VALUES (?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, LocalOffer offer) {
        // Positions 1 to 4 follow the column order of the insert query. A null id is bound as SQL
        // NULL rather than skipped, so every placeholder gets a value.
        if(offer.offerId != null) {
            statement.bindString(1, offer.offerId);
        } else {
            statement.bindNull(1);
        }

        // The primitive flag is boxed and passed through the Boolean type converter, and the
        // result is cast to Integer. When the converter gives null, the column is bound as NULL.
        Object viewedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isViewed);
        if(viewedValue != null) {
            statement.bindLong(2, ((Integer)viewedValue).intValue());
        } else {
            statement.bindNull(2);
        }

        Object favoriteValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isFavorite);
        if(favoriteValue != null) {
            statement.bindLong(3, ((Integer)favoriteValue).intValue());
        } else {
            statement.bindNull(3);
        }

        Object inCartValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.inCart);
        if(inCartValue != null) {
            statement.bindLong(4, ((Integer)inCartValue).intValue());
        } else {
            statement.bindNull(4);
        }

    }

    @Override
    public void bindToContentValues(ContentValues values, LocalOffer offer) {
        // Keys are the lower-case column names, the same strings as in LocalOffer$Table. Each of
        // the four columns is always put, either as a value or as null.
        if(offer.offerId != null) {
            values.put("offerId", offer.offerId);
        } else {
            values.putNull("offerId");
        }

        Object viewedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isViewed);
        if(viewedValue != null) {
            values.put("isViewed", (Integer)viewedValue);
        } else {
            values.putNull("isViewed");
        }

        Object favoriteValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isFavorite);
        if(favoriteValue != null) {
            values.put("isFavorite", (Integer)favoriteValue);
        } else {
            values.putNull("isFavorite");
        }

        Object inCartValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.inCart);
        if(inCartValue != null) {
            values.put("inCart", (Integer)inCartValue);
        } else {
            values.putNull("inCart");
        }

    }

    @Override
    public void bindToInsertValues(ContentValues values, LocalOffer offer) {
        if(offer.offerId != null) {
            values.put("offerId", offer.offerId);
        } else {
            values.putNull("offerId");
        }

        Object viewedValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isViewed);
        if(viewedValue != null) {
            values.put("isViewed", (Integer)viewedValue);
        } else {
            values.putNull("isViewed");
        }

        Object favoriteValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.isFavorite);
        if(favoriteValue != null) {
            values.put("isFavorite", (Integer)favoriteValue);
        } else {
            values.putNull("isFavorite");
        }

        Object inCartValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(offer.inCart);
        if(inCartValue != null) {
            values.put("inCart", (Integer)inCartValue);
        } else {
            values.putNull("inCart");
        }

    }

    @Override
    public boolean exists(LocalOffer offer) {
        // True when any row carries this offer's offerId, using the clause from
        // getPrimaryModelWhere.
        return new Select().from(LocalOffer.class).where(this.getPrimaryModelWhere(offer)).hasData();
    }

    @Override
    public void loadFromCursor(Cursor cursor, LocalOffer offer) {
        // A column missing from the cursor gives index -1 and leaves the field as it was, so a
        // cursor with fewer columns only partly overwrites the object.
        int columnIndex = cursor.getColumnIndex("offerId");
        boolean hasColumn = columnIndex != -1;
        if(hasColumn) {
            if(cursor.isNull(columnIndex)) {
                offer.offerId = null;
            } else {
                offer.offerId = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("isViewed");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            // The stored integer goes back through the same Boolean converter that wrote it.
            offer.isViewed = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(columnIndex)))).booleanValue();
        }

        columnIndex = cursor.getColumnIndex("isFavorite");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            offer.isFavorite = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(columnIndex)))).booleanValue();
        }

        columnIndex = cursor.getColumnIndex("inCart");
        hasColumn = columnIndex != -1;
        if(hasColumn) {
            offer.inCart = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(columnIndex)))).booleanValue();
        }

    }

    @Override
    public ConditionQueryBuilder<LocalOffer> getPrimaryModelWhere(LocalOffer offer) {
        // Matches on offerId alone, the table's only key column.
        return new ConditionQueryBuilder<>(LocalOffer.class, Condition.column("offerId").is(offer.offerId));
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `LocalOffer`(`offerId` TEXT, `isViewed` INTEGER DEFAULT false, `isFavorite` INTEGER DEFAULT false, `inCart` INTEGER DEFAULT false, PRIMARY KEY(`offerId`));";
    }

    @Override
    public final LocalOffer newInstance() {
        return new LocalOffer();
    }

    @Override
    public boolean hasCachingId() {
        // Turns on the model cache, keyed by the values of getCachingId and
        // getCachingIdFromCursorIndex.
        return true;
    }

    @Override
    public Object getCachingId(LocalOffer offer) {
        return offer.offerId;
    }

    @Override
    public Object getCachingIdFromCursorIndex(Cursor cursor, int index) {
        // The index points at the offerId column, which holds text, so it is read as a string to
        // match the type returned by getCachingId.
        return cursor.getString(index);
    }

    @Override
    public ConditionQueryBuilder<LocalOffer> createPrimaryModelWhere() {
        // Same clause as getPrimaryModelWhere, with a ? placeholder to be bound later.
        return new ConditionQueryBuilder<>(LocalOffer.class, Condition.column("offerId").is("?"));
    }

    @Override
    public String getCachingColumnName() {
        return "offerId";
    }
}
