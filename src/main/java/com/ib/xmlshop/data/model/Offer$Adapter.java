/*
 * Converts Offer models to and from rows of the Offer table for DBFlow. All three binders write
 * the same twenty-one data columns in the same order: bindToStatement by index for the prepared
 * insert, bindToInsertValues without id so SQLite assigns it, and bindToContentValues with id so
 * an existing row can be named. loadFromCursor reverses them by column name. The available flag is
 * the only field that goes through a type converter, in both directions. The column lists in
 * getCreationQuery, getInsertStatementQuery and the three binders must change together.
 */
package com.ib.xmlshop.data.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Offer to the Offer table. Rows mostly come from the shop's SQL dump, which may leave id out so
 * that SQLite assigns it; the column named available is the dump's "avaialable", which InsertService
 * rewrites. booleans go through the Boolean type converter (0/1).
 */
public final class Offer$Adapter extends ModelAdapter<Offer> {
  public final Class<Offer> getModelClass() {
    return Offer.class;
  }

  /**
   * Indexes follow the column order in getInsertStatementQuery, which leaves out id.
   */
  public final void bindToStatement(SQLiteStatement statement, Offer model) {
    // Index 1 is offerId because id is left out of the insert, and every later index is the
    // field's position in the insert column list; adding a column in the middle shifts all the
    // indexes after it.
    if(model.offerId != null) statement.bindString(1, model.offerId); else statement.bindNull(1);
    if(model.url != null) statement.bindString(2, model.url); else statement.bindNull(2);
    // price is a boxed Double, so a null price binds NULL rather than 0; for example, price 9.5
    // with a null oldprice binds 9.5 at index 3 and NULL at index 4.
    if(model.price != null) statement.bindDouble(3, model.price); else statement.bindNull(3);
    if(model.oldprice != null) statement.bindString(4, model.oldprice); else statement.bindNull(4);
    if(model.currencyId != null) statement.bindString(5, model.currencyId); else statement.bindNull(5);
    // The boxed categoryId is bound with bindLong, or as NULL when it is absent.
    if(model.categoryId != null) statement.bindLong(6, model.categoryId); else statement.bindNull(6);
    if(model.pictureUrl != null) statement.bindString(7, model.pictureUrl); else statement.bindNull(7);
    if(model.images != null) statement.bindString(8, model.images); else statement.bindNull(8);
    if(model.name != null) statement.bindString(9, model.name); else statement.bindNull(9);
    if(model.vendor != null) statement.bindString(10, model.vendor); else statement.bindNull(10);
    if(model.description != null) statement.bindString(11, model.description); else statement.bindNull(11);
    if(model.salesNotes != null) statement.bindString(12, model.salesNotes); else statement.bindNull(12);
    // The primitive available is autoboxed and turned into its database value by the Boolean
    // converter; the cast to Integer relies on the converter returning an Integer, and a null
    // result binds NULL.
    Object availableValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.available);
    if(availableValue != null) statement.bindLong(13, (Integer)availableValue); else statement.bindNull(13);
    // sorting and discountPercentage are boxed, so each one is null-checked before binding.
    if(model.sorting != null) statement.bindLong(14, model.sorting); else statement.bindNull(14);
    if(model.discountPercentage != null) statement.bindDouble(15, model.discountPercentage); else statement.bindNull(15);
    // minQuantity and stepQuantity are primitives and are always bound; an Offer that was never
    // given them binds 0 for both.
    statement.bindLong(16, model.minQuantity);
    statement.bindLong(17, model.stepQuantity);
    if(model.options != null) statement.bindString(18, model.options); else statement.bindNull(18);
    if(model.priceOptions != null) statement.bindString(19, model.priceOptions); else statement.bindNull(19);
    if(model.rec != null) statement.bindString(20, model.rec); else statement.bindNull(20);
    // size is the twenty-first and last placeholder, which matches the final column in the insert
    // list.
    if(model.size != null) statement.bindString(21, model.size); else statement.bindNull(21);
  }

  public final void bindToContentValues(ContentValues contentValues, Offer model) {
    // Unlike bindToInsertValues, this writes id as well, so the values can name an existing row; a
    // null id is written as NULL.
    if(model.id != null) contentValues.put("id", model.id);
    else contentValues.putNull("id");
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.price != null) contentValues.put("price", model.price);
    else contentValues.putNull("price");
    if(model.oldprice != null) contentValues.put("oldprice", model.oldprice);
    else contentValues.putNull("oldprice");
    if(model.currencyId != null) contentValues.put("currencyId", model.currencyId);
    else contentValues.putNull("currencyId");
    if(model.categoryId != null) contentValues.put("categoryId", model.categoryId);
    else contentValues.putNull("categoryId");
    if(model.pictureUrl != null) contentValues.put("pictureUrl", model.pictureUrl);
    else contentValues.putNull("pictureUrl");
    if(model.images != null) contentValues.put("images", model.images);
    else contentValues.putNull("images");
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    if(model.vendor != null) contentValues.put("vendor", model.vendor);
    else contentValues.putNull("vendor");
    if(model.description != null) contentValues.put("description", model.description);
    else contentValues.putNull("description");
    if(model.salesNotes != null) contentValues.put("salesNotes", model.salesNotes);
    else contentValues.putNull("salesNotes");
    // The same conversion as in bindToStatement, so every write path stores available in the same
    // form.
    Object availableValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.available);
    if(availableValue != null) contentValues.put("available", (Integer)availableValue);
    else contentValues.putNull("available");
    if(model.sorting != null) contentValues.put("sorting", model.sorting);
    else contentValues.putNull("sorting");
    if(model.discountPercentage != null) contentValues.put("discountPercentage", model.discountPercentage);
    else contentValues.putNull("discountPercentage");
    // Integer.valueOf boxes the primitive quantities to select the ContentValues.put(String,
    // Integer) overload.
    contentValues.put("minQuantity", Integer.valueOf(model.minQuantity));
    contentValues.put("stepQuantity", Integer.valueOf(model.stepQuantity));
    if(model.options != null) contentValues.put("options", model.options);
    else contentValues.putNull("options");
    if(model.priceOptions != null) contentValues.put("priceOptions", model.priceOptions);
    else contentValues.putNull("priceOptions");
    if(model.rec != null) contentValues.put("rec", model.rec);
    else contentValues.putNull("rec");
    if(model.size != null) contentValues.put("size", model.size);
    else contentValues.putNull("size");
  }

  /**
   * The same columns and order as bindToContentValues, minus id, which SQLite's AUTOINCREMENT then
   * assigns.
   */
  public final void bindToInsertValues(ContentValues contentValues, Offer model) {
    if(model.offerId != null) contentValues.put("offerId", model.offerId);
    else contentValues.putNull("offerId");
    if(model.url != null) contentValues.put("url", model.url);
    else contentValues.putNull("url");
    if(model.price != null) contentValues.put("price", model.price);
    else contentValues.putNull("price");
    if(model.oldprice != null) contentValues.put("oldprice", model.oldprice);
    else contentValues.putNull("oldprice");
    if(model.currencyId != null) contentValues.put("currencyId", model.currencyId);
    else contentValues.putNull("currencyId");
    if(model.categoryId != null) contentValues.put("categoryId", model.categoryId);
    else contentValues.putNull("categoryId");
    if(model.pictureUrl != null) contentValues.put("pictureUrl", model.pictureUrl);
    else contentValues.putNull("pictureUrl");
    if(model.images != null) contentValues.put("images", model.images);
    else contentValues.putNull("images");
    if(model.name != null) contentValues.put("name", model.name);
    else contentValues.putNull("name");
    if(model.vendor != null) contentValues.put("vendor", model.vendor);
    else contentValues.putNull("vendor");
    if(model.description != null) contentValues.put("description", model.description);
    else contentValues.putNull("description");
    if(model.salesNotes != null) contentValues.put("salesNotes", model.salesNotes);
    else contentValues.putNull("salesNotes");
    Object availableValue = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.available);
    if(availableValue != null) contentValues.put("available", (Integer)availableValue);
    else contentValues.putNull("available");
    if(model.sorting != null) contentValues.put("sorting", model.sorting);
    else contentValues.putNull("sorting");
    if(model.discountPercentage != null) contentValues.put("discountPercentage", model.discountPercentage);
    else contentValues.putNull("discountPercentage");
    contentValues.put("minQuantity", Integer.valueOf(model.minQuantity));
    contentValues.put("stepQuantity", Integer.valueOf(model.stepQuantity));
    if(model.options != null) contentValues.put("options", model.options);
    else contentValues.putNull("options");
    if(model.priceOptions != null) contentValues.put("priceOptions", model.priceOptions);
    else contentValues.putNull("priceOptions");
    if(model.rec != null) contentValues.put("rec", model.rec);
    else contentValues.putNull("rec");
    if(model.size != null) contentValues.put("size", model.size);
    else contentValues.putNull("size");
  }

  /**
   * A positive id means the model is stored. No query is run.
   */
  public final boolean exists(Offer model) {
    return model.id != null && model.id > 0L;
  }

  /**
   * Columns missing from the cursor leave their field unchanged.
   */
  public final void loadFromCursor(Cursor cursor, Offer model) {
    // getColumnIndex returns -1 when the cursor lacks a column, as in a projection of a few
    // columns, and that field then keeps whatever value it held.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1) {
      if(cursor.isNull(index_id)) model.id = null;
      else model.id = Long.valueOf(cursor.getLong(index_id));
    }

    int index_offerId = cursor.getColumnIndex("offerId");
    if(index_offerId != -1) {
      if(cursor.isNull(index_offerId)) model.offerId = null;
      else model.offerId = cursor.getString(index_offerId);
    }

    int index_url = cursor.getColumnIndex("url");
    if(index_url != -1) {
      if(cursor.isNull(index_url)) model.url = null;
      else model.url = cursor.getString(index_url);
    }

    int index_price = cursor.getColumnIndex("price");
    if(index_price != -1) {
      if(cursor.isNull(index_price)) model.price = null;
      else model.price = Double.valueOf(cursor.getDouble(index_price));
    }

    // oldprice is read as text, to match its TEXT column and String field, and is not parsed as a
    // number.
    int index_oldprice = cursor.getColumnIndex("oldprice");
    if(index_oldprice != -1) {
      if(cursor.isNull(index_oldprice)) model.oldprice = null;
      else model.oldprice = cursor.getString(index_oldprice);
    }

    int index_currencyId = cursor.getColumnIndex("currencyId");
    if(index_currencyId != -1) {
      if(cursor.isNull(index_currencyId)) model.currencyId = null;
      else model.currencyId = cursor.getString(index_currencyId);
    }

    int index_categoryId = cursor.getColumnIndex("categoryId");
    if(index_categoryId != -1) {
      if(cursor.isNull(index_categoryId)) model.categoryId = null;
      else model.categoryId = Long.valueOf(cursor.getLong(index_categoryId));
    }

    int index_pictureUrl = cursor.getColumnIndex("pictureUrl");
    if(index_pictureUrl != -1) {
      if(cursor.isNull(index_pictureUrl)) model.pictureUrl = null;
      else model.pictureUrl = cursor.getString(index_pictureUrl);
    }

    int index_images = cursor.getColumnIndex("images");
    if(index_images != -1) {
      if(cursor.isNull(index_images)) model.images = null;
      else model.images = cursor.getString(index_images);
    }

    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1) {
      if(cursor.isNull(index_name)) model.name = null;
      else model.name = cursor.getString(index_name);
    }

    int index_vendor = cursor.getColumnIndex("vendor");
    if(index_vendor != -1) {
      if(cursor.isNull(index_vendor)) model.vendor = null;
      else model.vendor = cursor.getString(index_vendor);
    }

    int index_description = cursor.getColumnIndex("description");
    if(index_description != -1) {
      if(cursor.isNull(index_description)) model.description = null;
      else model.description = cursor.getString(index_description);
    }

    int index_salesNotes = cursor.getColumnIndex("salesNotes");
    if(index_salesNotes != -1) {
      if(cursor.isNull(index_salesNotes)) model.salesNotes = null;
      else model.salesNotes = cursor.getString(index_salesNotes);
    }

    int index_available = cursor.getColumnIndex("available");
    if(index_available != -1) {
      // No isNull check: the int from getInt is boxed, passed to the Boolean converter and unboxed
      // into the primitive field; under the 0/1 convention, a stored 1 becomes true.
      model.available = ((Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(Integer.valueOf(cursor.getInt(index_available)))).booleanValue();
    }

    int index_sorting = cursor.getColumnIndex("sorting");
    if(index_sorting != -1) {
      // The Integer is created only for a non-NULL column, so a stored NULL comes back as a null
      // sorting.
      if(cursor.isNull(index_sorting)) model.sorting = null;
      else model.sorting = Integer.valueOf(cursor.getInt(index_sorting));
    }

    int index_discountPercentage = cursor.getColumnIndex("discountPercentage");
    if(index_discountPercentage != -1) {
      if(cursor.isNull(index_discountPercentage)) model.discountPercentage = null;
      else model.discountPercentage = Double.valueOf(cursor.getDouble(index_discountPercentage));
    }

    int index_minQuantity = cursor.getColumnIndex("minQuantity");
    if(index_minQuantity != -1) {
      // Read with getInt and no isNull check, because minQuantity, like stepQuantity below, is a
      // primitive.
      model.minQuantity = cursor.getInt(index_minQuantity);
    }

    int index_stepQuantity = cursor.getColumnIndex("stepQuantity");
    if(index_stepQuantity != -1) {
      model.stepQuantity = cursor.getInt(index_stepQuantity);
    }

    int index_options = cursor.getColumnIndex("options");
    if(index_options != -1) {
      if(cursor.isNull(index_options)) model.options = null;
      else model.options = cursor.getString(index_options);
    }

    int index_priceOptions = cursor.getColumnIndex("priceOptions");
    if(index_priceOptions != -1) {
      if(cursor.isNull(index_priceOptions)) model.priceOptions = null;
      else model.priceOptions = cursor.getString(index_priceOptions);
    }

    int index_rec = cursor.getColumnIndex("rec");
    if(index_rec != -1) {
      if(cursor.isNull(index_rec)) model.rec = null;
      else model.rec = cursor.getString(index_rec);
    }

    int index_size = cursor.getColumnIndex("size");
    if(index_size != -1) {
      // The last column read; any column added to the table also needs a block here, or it is
      // never loaded.
      if(cursor.isNull(index_size)) model.size = null;
      else model.size = cursor.getString(index_size);
    }
  }

  public final void updateAutoIncrement(Offer model, long id) {
    // Stores the row id SQLite assigned on insert; from then on exists returns true when that id
    // is positive.
    model.id = Long.valueOf(id);
  }

  public final long getAutoIncrementingId(Offer model) {
    // Unboxes id, so a model whose id is null throws NullPointerException here.
    return model.id;
  }

  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  public final ConditionQueryBuilder<Offer> getPrimaryModelWhere(Offer model) {
    // Matches the single row whose id equals this model's id.
    return new ConditionQueryBuilder<>(Offer.class, Condition.column(Offer$Table.ID).is(model.id));
  }

  public final ConditionQueryBuilder<Offer> createPrimaryModelWhere() {
    // The literal ? stands in for the id, to be bound later when the where clause is reused.
    return new ConditionQueryBuilder<>(Offer.class, Condition.column(Offer$Table.ID).is("?"));
  }

  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched; available is stored as
    // INTEGER and prices as REAL, except oldprice, which is TEXT.
    return "CREATE TABLE IF NOT EXISTS `Offer`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `offerId` TEXT, `url` TEXT, `price` REAL, `oldprice` TEXT, `currencyId` TEXT, `categoryId` INTEGER, `pictureUrl` TEXT, `images` TEXT, `name` TEXT, `vendor` TEXT, `description` TEXT, `salesNotes` TEXT, `available` INTEGER, `sorting` INTEGER, `discountPercentage` REAL, `minQuantity` INTEGER, `stepQuantity` INTEGER, `options` TEXT, `priceOptions` TEXT, `rec` TEXT, `size` TEXT);";
  }

  public final String getTableName() {
    return "Offer";
  }

  protected final String getInsertStatementQuery() {
    // The upper-case names still match the table's mixed-case columns because SQLite compares
    // identifiers without regard to case; the twenty-one placeholders correspond to indexes 1 to
    // 21 in bindToStatement.
    return "INSERT INTO `Offer` (`OFFERID`, `URL`, `PRICE`, `OLDPRICE`, `CURRENCYID`, `CATEGORYID`, `PICTUREURL`, `IMAGES`, `NAME`, `VENDOR`, `DESCRIPTION`, `SALESNOTES`, `AVAILABLE`, `SORTING`, `DISCOUNTPERCENTAGE`, `MINQUANTITY`, `STEPQUANTITY`, `OPTIONS`, `PRICEOPTIONS`, `REC`, `SIZE`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  public final Offer newInstance() {
    // A fresh Offer with every reference field null and the primitives at 0 or false, which
    // loadFromCursor then fills.
    return new Offer();
  }
}
