/*
 * Static queries over the offer catalogue and over the id tables that record cart, favourite,
 * ordered and viewed entries, all built with DBFlow's Select and Delete. Category listings combine
 * offers whose own categoryId matches with offers linked through the OfferCategory table, and the
 * category count adds the same two sources. The viewed, ordered and favourite lists join their id
 * table to Offer and copy each cursor row into a new Offer by column name before closing the
 * cursor. Ordering by length and then offerId makes numeric ids sort by value. No state is kept
 * between calls.
 */
package com.ib.xmlshop.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ib.xmlshop.data.model.CartOfferObj;
import com.ib.xmlshop.data.model.IdCart;
import com.ib.xmlshop.data.model.IdFavorite;
import com.ib.xmlshop.data.model.IdOrdered;
import com.ib.xmlshop.data.model.IdViewed;
import com.ib.xmlshop.data.model.Offer;
import com.ib.xmlshop.data.model.OfferCategory;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.ColumnAlias;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferRepository {
    public static void truncateOffers() {
        // Empties only the Offer table. OfferCategory links and the cart, favourite, ordered and
        // viewed id tables each have their own truncate method and keep their rows.
        Delete.table(Offer.class);
    }

    public static void truncateOfferCategories(){
        Delete.table(OfferCategory.class);
    }

    /**
     * Looks up the catalogue offerId text, not the numeric row id. Returns null when nothing
     * matches, and one row when several share the id.
     */
    public static Offer getOfferById(String offerId){
        return new Select()
                .from(Offer.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

    /**
     * Exact name match, or null when no offer has that name.
     */
    public static Offer getOfferByName(String name){
        return new Select()
                .from(Offer.class)
                .where(Condition.column("name").eq(name))
                .querySingle();
    }

    /**
     * Builds the category listing from two queries: offers whose own categoryId matches, then
     * offers joined through OfferCategory rows for that category. Each part is ordered by
     * descending id on its own. The linked part is appended after the direct part rather than
     * merged into one order.
     */
    public static List<Offer> getOffersByCategory(Long category_id){
        List<Offer> directOffers = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .orderBy(false,"id")
                .queryList();
        // The join aliases Offer as O and OfferCategory as OC so that offerId can be compared
        // across both tables; the where clause names OC.categoryId for the same reason.
        List<Offer> linkedOffers = new Select()
                .from(Offer.class)
                .as("O")
                .join(OfferCategory.class, Join.JoinType.INNER)
                .as("OC")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                                .eq(ColumnAlias.columnWithTable("OC", "offerId")))
                .where(Condition.column("OC.categoryId").eq(category_id))
                .orderBy(false,"id")
                .queryList();
        // When no linked rows exist, the direct list is returned as is, without copying.
        if (linkedOffers != null && !linkedOffers.isEmpty()) {
            List<Offer> allOffers = new ArrayList<>(directOffers);
            allOffers.addAll(linkedOffers);
            return allOffers;
        } else
            return directOffers;

    }

    /**
     * Ordered by descending offerId rather than by id: a longer id first, so numeric ids go by
     * value (10 before 9).
     */
    public static List<Offer> getOffersByCategoryByNew(Long category_id){
        // Covers only offers whose own categoryId matches; OfferCategory links are not included
        // here, unlike getOffersByCategory.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .orderBy("LENGTH(offerId) DESC, offerId DESC")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByCategoryWithOldprice(Long category_id){
        // Together with getOffersByCategoryWithoutOldprice, this splits a category by whether
        // oldprice is null. An empty oldprice string still counts as not null here.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .and(Condition.column("oldprice").isNotNull())
                .orderBy(false,"id")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByCategoryWithoutOldprice(Long category_id){
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .and(Condition.column("oldprice").isNull())
                .orderBy(false,"id")
                .queryList();
        return list;
    }

    /**
     * Adds the OfferCategory link count to the count of offers whose own categoryId matches, the
     * same two sources that getOffersByCategory combines. Example: 3 link rows and 5 direct offers
     * give 8.
     */
    public static Long getOffersByCategoryCount(Long category_id){
        Long linkedCount = new Select()
                .count()
                .from(OfferCategory.class)
                .where(Condition.column("categoryId").eq(category_id))
                .count();
        Long directCount = new Select()
                .count()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .count();

        return linkedCount+directCount;
    }

    public static List<Offer> getOffersByCategorySortPriceDesc(Long category_id){
        // orderBy(false, ...) sorts descending and orderBy(true, ...) ascending, so this one puts
        // the highest price first.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .orderBy(false,"price")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByCategorySortPriceAsc(Long category_id){
        // Cheapest first; the filter covers only the offer's own categoryId.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .orderBy(true,"price")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByCategorySortName(Long category_id){
        // Alphabetical by name, ascending, over direct category members only.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("categoryId").eq(category_id))
                .orderBy(true,"name")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersForSearchRequestInName(String request){
        // The request is wrapped in % on both sides, so it matches anywhere in the name: "shoe"
        // matches "Snowshoes". SQLite's LIKE ignores case only for ASCII letters.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("name").like("%"+request+"%"))
                .orderBy(true,"name")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersForSearchRequestInDescr(String request){
        // Matches inside the description only, though results are still sorted by name.
        List<Offer> list = new Select()
                .from(Offer.class)
               .where(Condition.column("description").like("%"+request+"%"))
                .orderBy(true,"name")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersForSearchRequestSortPriceAsc(String request){
        // An offer matches when either its name or its description contains the request; results
        // go cheapest first.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("name").like("%"+request+"%"))
                .or(Condition.column("description").like("%"+request+"%"))
                .orderBy(true,"price")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersForSearchRequestSortPriceDesc(String request){
        // Same name-or-description match as the ascending variant, most expensive first.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("name").like("%"+request+"%"))
                .or(Condition.column("description").like("%"+request+"%"))
                .orderBy(false,"price")
                .queryList();
        return list;
    }

    public static List<Offer> getSaleOffers() {
        // A sale offer needs an oldprice that is neither null nor empty. The largest
        // discountPercentage comes first, and at most 60 rows are returned.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("oldprice").isNotNull())
                .and(Condition.column("oldprice").isNot(""))
                .orderBy(false,"discountPercentage")
                .limit(60)
                .queryList();
        return list;
    }

    public static List<Offer> getViewedOffers() {
        List<Offer> viewedOfferList = new ArrayList();
        // The inner join returns only viewed ids that still match an offer in the catalogue. Rows
        // are sorted descending by id, with at most 50 returned.
        Cursor cursor = new Select()
                .from(IdViewed.class)
                .as("V")
                .join(Offer.class, Join.JoinType.INNER)
                .as("O")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                        .eq(ColumnAlias.columnWithTable("V", "offerId")))
                .orderBy(false,"id")
                .limit(50)
                .query();
        // The join is read through a raw Cursor, so each row is copied into a fresh Offer by
        // column name. moveToFirst is false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                Offer offer = new Offer();
                // Each value is looked up by name in the joined row, which carries columns from
                // both tables.
                offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
                offer.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                offer.setName(cursor.getString(cursor.getColumnIndex("name")));
                offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                offer.setDiscountPercentage(cursor.getDouble(cursor.getColumnIndex("discountPercentage")));
                offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                viewedOfferList.add(offer);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once the copy is done; the returned offers hold their own values.
        cursor.close();
        return viewedOfferList;
    }

    public static List<Offer> getOrderedOffers() {
        List<Offer> orderedOfferList = new ArrayList();
        // Same join and mapping as getViewedOffers, using the ordered ids instead: descending id,
        // at most 50 rows.
        Cursor cursor = new Select()
                .from(IdOrdered.class)
                .as("V")
                .join(Offer.class, Join.JoinType.INNER)
                .as("O")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                        .eq(ColumnAlias.columnWithTable("V", "offerId")))
                .orderBy(false,"id")
                .limit(50)
                .query();
        if (cursor.moveToFirst()) {
            do {
                Offer offer = new Offer();
                offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
                offer.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                offer.setName(cursor.getString(cursor.getColumnIndex("name")));
                offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                offer.setDiscountPercentage(cursor.getDouble(cursor.getColumnIndex("discountPercentage")));
                offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                orderedOfferList.add(offer);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return orderedOfferList;
    }

    public static List<Offer> getFavoritesOffers() {
        List<Offer> favoriteOfferList = new ArrayList();
        // Favourites use the same join with no row limit, so every stored favourite that matches
        // an offer is returned.
        Cursor cursor = new Select()
                .from(IdFavorite.class)
                .as("F")
                .join(Offer.class, Join.JoinType.INNER)
                .as("O")
                .on(Condition.column(ColumnAlias.columnWithTable("O", "offerId"))
                        .eq(ColumnAlias.columnWithTable("F", "offerId")))
                .orderBy(false,"id")
                .query();
        if (cursor.moveToFirst()) {
            do {
                Offer offer = new Offer();
                offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
                offer.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                offer.setName(cursor.getString(cursor.getColumnIndex("name")));
                offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                // This mapping also copies options, which the viewed and ordered mappings don't
                // set.
                offer.setOptions(cursor.getString(cursor.getColumnIndex("options")));
                offer.setDiscountPercentage(cursor.getDouble(cursor.getColumnIndex("discountPercentage")));
                offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                favoriteOfferList.add(offer);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favoriteOfferList;
    }

    public static List<Offer> getNewOffers() {
        // Takes the first 30 offers by ascending sorting value.
        List<Offer> list = new Select()
                .from(Offer.class)
                .orderBy("sorting")
                .limit(30)
                .queryList();
        return list;
    }

    /**
     * The offer with the highest offerId. A longer id counts higher, so numeric ids go by value (10
     * above 9).
     */
    public static Offer getLastOffer(){
        return new Select()
                .from(Offer.class)
                .orderBy("LENGTH(offerId) DESC, offerId DESC")
                .querySingle();
    }

    /**
     * Returns an empty string when no offers are stored. Same order as getLastOffer.
     */
    public static String getLastOfferId(){
        Offer offer = new Select()
                .from(Offer.class)
                .orderBy("LENGTH(offerId) DESC, offerId DESC")
                .querySingle();
        if (offer != null)
            return offer.getOfferId();
        else
            return "";
    }

    public static Long getSalesOffersCount(){
        // Counts offers with a non-null oldprice. Unlike getSaleOffers, an empty oldprice string
        // is counted and no limit of 60 applies.
        return new Select()
                .count()
                .from(Offer.class)
                .where(Condition.column("oldprice").isNotNull())
                .count();
    }

    public static Long getVendorsCount(){
        // Counts distinct non-null vendor names, so several offers from one vendor count once.
        return new Select("vendor")
                .distinct()
                .count()
                .from(Offer.class)
                .where(Condition.column("vendor").isNotNull())
                .count();
    }

    public static Long getOffersByVendorCount(String vendor){
        // Exact vendor match, counted in SQL so that no rows are loaded.
        return new Select()
                .count()
                .from(Offer.class)
                .where(Condition.column("vendor").eq(vendor))
                .count();

    }
    public static List<Offer> getOffersByVendor(String vendor){
        // No orderBy, so rows come back in whatever order the database yields.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("vendor").eq(vendor))
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByVendorSortPriceAsc(String vendor){
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("vendor").eq(vendor))
                .orderBy(true,"price")
                .queryList();
        return list;
    }

    public static List<Offer> getOffersByVendorAndCategorySortPriceAsc(String vendor, Long categoryId){
        // Both conditions must hold: the vendor matches and the offer's own categoryId equals
        // categoryId. Results go cheapest first.
        List<Offer> list = new Select()
                .from(Offer.class)
                .where(Condition.column("vendor").eq(vendor))
                .and(Condition.column("categoryId").eq(categoryId))
                .orderBy(true,"price")
                .queryList();
        return list;
    }

    public static List<String> getVendors(){
        // Distinct non-null vendor names in alphabetical order, read straight from the cursor's
        // vendor column.
        Cursor cursor = new Select("vendor")
                .distinct()
                .from(Offer.class)
                .where(Condition.column("vendor").isNotNull())
                .orderBy("vendor")
                .query();
        List<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do{
                list.add(cursor.getString(cursor.getColumnIndex("vendor")));
            }while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public static IdCart getCartOfferByOfferIdAndParams(String cartOfferId, String paramsString){
        // A cart entry is keyed by offer id plus its params text, so one offer with two different
        // params strings is two separate entries.
        return new Select()
                .from(IdCart.class)
                .where(Condition.column("offerId").eq(cartOfferId))
                .and(Condition.column("params").eq(paramsString))
                .querySingle();
    }

    public static void truncateCartIds() {
        // Wipes every cart entry at once, whatever its params.
        Delete.table(IdCart.class);
    }

    public static IdFavorite getFavoriteByOfferId(String offerId){
        // Returns the favourite entry for the offer, or null when there is none, which lets a
        // caller test membership.
        return new Select()
                .from(IdFavorite.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

    public static IdOrdered getOrderedByOfferId(String offerId){
        // Null when the offer has no ordered entry.
        return new Select()
                .from(IdOrdered.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

    public static void truncateIdOrdered() {
        Delete.table(IdOrdered.class);
    }

    public static IdViewed getViewedByOfferId(String offerId){
        return new Select()
                .from(IdViewed.class)
                .where(Condition.column("offerId").eq(offerId))
                .querySingle();
    }

    public static void truncateIdViewed() {
        // Wipes the viewed history, after which getViewedOffers returns an empty list.
        Delete.table(IdViewed.class);
    }


    public static List<String> getImagesPathList(){
        List<String> pathList = new ArrayList();
        Cursor cursor = new Select("images")
                .from(Offer.class)
                .query();
        if (cursor.moveToFirst()) {
            do{
                // Each images value holds several paths separated by semicolons, so "a.jpg;b.jpg"
                // adds two paths. Paths from all offers go into one flat list in row order.
                String[] list = cursor.getString(cursor.getColumnIndex("images")).split(";");
                List<String> pathFromArrayList = Arrays.asList(list);
                pathList.addAll(pathFromArrayList);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return pathList;
    }


    // Выборка по sql запросу
    public static List<Offer> getOffersByCustomQuery(String query) {
        List<Offer> offersList = new ArrayList<>();
        // The query text runs as given, with no bind arguments, against the database named
        // com_ib_db.
        SQLiteDatabase database = FlowManager.getDatabase("com_ib_db").getWritableDatabase();
        // The transaction is marked successful and ended before the returned cursor's rows are
        // read.
        database.beginTransaction();
        Cursor cursor = database.rawQuery(query, new String[] {});
        database.setTransactionSuccessful();
        database.endTransaction();
        // The query must return every column read below, because each value is looked up by column
        // name.
        if (cursor.moveToFirst()) {
            do{
                Offer offer = new Offer();
                offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
                offer.setOfferId(cursor.getString(cursor.getColumnIndex("offerId")));
                offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
                offer.setName(cursor.getString(cursor.getColumnIndex("name")));
                offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
                offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
                offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
                offer.setDiscountPercentage(cursor.getDouble(cursor.getColumnIndex("discountPercentage")));
                offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
                offersList.add(offer);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return offersList;
    }


    /**
     * Maps one cart row to a CartOfferObj. offerId is read from position 1 rather than by name, so
     * the query feeding this must place offerId second. parameters is set last, from
     * formatParameters, after the other fields.
     */
    private static CartOfferObj parseCursor(Cursor cursor){
        CartOfferObj offer = new CartOfferObj();
        offer.setId(cursor.getLong(cursor.getColumnIndex("id")));
        offer.setOfferId( cursor.getString(1));
        offer.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        offer.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
        offer.setOldprice(cursor.getString(cursor.getColumnIndex("oldprice")));
        offer.setCartPrice(cursor.getDouble(cursor.getColumnIndex("cartPrice")));
        offer.setCurrencyId(cursor.getString(cursor.getColumnIndex("currencyId")));
        offer.setCategoryId(cursor.getLong(cursor.getColumnIndex("categoryId")));
        offer.setPictureUrl(cursor.getString(cursor.getColumnIndex("pictureUrl")));
        offer.setName(cursor.getString(cursor.getColumnIndex("name")));
        offer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        offer.setSalesNotes(cursor.getString(cursor.getColumnIndex("salesNotes")));
        offer.setSize(cursor.getString(cursor.getColumnIndex("size")));
        offer.setParams(cursor.getString(cursor.getColumnIndex("params")));
        offer.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        offer.setMinQuantity(cursor.getInt(cursor.getColumnIndex("minQuantity")));
        offer.setParameters(offer.formatParameters());
        return offer;
    }

}
