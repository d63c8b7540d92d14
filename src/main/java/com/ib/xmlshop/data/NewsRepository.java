/*
 * Static queries over two tables, News and Article, that share the same set of methods: wipe, list
 * by descending pubdate, fetch by guid, filter by link, count after a date, test for emptiness and
 * read the highest guid. Link filtering loads every row and matches it in Java against a
 * pipe-separated linked field. The row's linked type decides whether offer ids or category ids are
 * compared. The counting methods read a raw Cursor and close it before returning.
 */
package com.ib.xmlshop.data;

import android.database.Cursor;

import com.ib.xmlshop.data.model.Article;
import com.ib.xmlshop.data.model.News;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsRepository {
    public static void truncateNews() {
        Delete.table(News.class);
    }

    public static List<News> getAllNews() {
        List<News> list = new Select()
                .from(News.class)
                .orderBy(false,"pubdate")
                .queryList();
        return list;
    }

    public static News getNewsById(Long guid){
        News news= new Select()
                .from(News.class)
                .where(Condition.column("guid").eq(guid))
                .querySingle();
        return news;
    }

    // Получить новость для указанного id товара и/или для указанной категории товаров
    public static List<News> getNewsForOffer(String offerId, Long categoryId) {
        // Every row is loaded and matched in memory, because the match depends on splitting the
        // linked text.
        List<News> list = new Select()
                .from(News.class)
                .queryList();
        List<News> newsOfferList = new ArrayList();
        for (News news : list){
            // Rows of type item compare each linked entry with the offer id, and rows of type
            // category with the category id. Rows of any other type, or with a null or empty
            // linked field, are never returned.
            if ("item".equals(news.getLinkedType())) {
                if (news.getLinked()!=null && !news.getLinked().isEmpty()) {
                    // The pattern [|] is a character class for a literal pipe; a bare "|" would be
                    // an empty alternation that splits between every character. Example:
                    // "12|45|all" gives 12, 45 and all.
                    String[] array = news.getLinked().split("[|]");
                    // An entry of all matches any offer. String.valueOf lets a null offerId be
                    // compared without an exception.
                    for (String offerIdFromDatabase : array)
                        if ("all".equals(offerIdFromDatabase) || String.valueOf(offerId).equals(offerIdFromDatabase))
                            newsOfferList.add(news);
                }
            } else if ("category".equals(news.getLinkedType())) {
                if (news.getLinked()!=null && !news.getLinked().isEmpty()) {
                    String[] array = news.getLinked().split("[|]");
                    for (String category : array)
                        if ("all".equals(category) || String.valueOf(categoryId).equals(category))
                            newsOfferList.add(news);
                }
            }
        }
        return newsOfferList;
    }

    public static boolean isNewsEmpty() {
        List<News> newsList = new Select().from(News.class)
                .queryList();
        return newsList.isEmpty();
    }

    /**
     * Takes the highest guid by sorting descending and reading the first row, and returns 0 when
     * the table is empty, so the result is never null.
     */
    public static Long getLastNewsId() {
        News news= new Select()
                .from(News.class)
                .orderBy(false,"guid")
                .querySingle();
        if (news != null)
            return news.getGuid().longValue();
        else
            return 0L;
    }

    public static int getNewsAfterDateCount(Date date) {
        // Counts rows whose pubdate is strictly later than the given date, then closes the cursor
        // once its size is read.
        Cursor cursor = new Select()
                .from(News.class)
                .where(Condition.column("pubdate").greaterThan(date))
                .query();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static void truncateArticles() {
        Delete.table(Article.class);
    }

    public static List<Article> getAllArticles() {
        List<Article> list = new Select()
                .from(Article.class)
                .orderBy(false,"pubdate")
                .queryList();
        return list;
    }

    public static Article getArticleById(Long guid){
        Article article= new Select()
                .from(Article.class)
                .where(Condition.column("guid").eq(guid))
                .querySingle();
        return article;
    }

    // Получить статьи для указанного id товара и/или для указанной категории товаров
    public static List<Article> getArticlesForOffer(String offerId, Long categoryId) {
        // Same matching as getNewsForOffer, applied to articles: all matches any id, item rows
        // compare offer ids and category rows compare category ids.
        List<Article> list = new Select()
                .from(Article.class)
                .queryList();
        List<Article> articleList = new ArrayList();
        for (Article article : list){
            if ("item".equals(article.getLinkedType())) {
                if (article.getLinked()!=null && !article.getLinked().isEmpty()) {
                    String[] array = article.getLinked().split("[|]");
                    for (String offerIdFromDatabase : array)
                        if ("all".equals(offerIdFromDatabase) || String.valueOf(offerId).equals(offerIdFromDatabase))
                            articleList.add(article);
                }
            } else if ("category".equals(article.getLinkedType())) {
                if (article.getLinked()!=null && !article.getLinked().isEmpty()) {
                    String[] array = article.getLinked().split("[|]");
                    for (String category : array)
                        if ("all".equals(category) || String.valueOf(categoryId).equals(category))
                            articleList.add(article);
                }
            }
        }
        return articleList;
    }

    /**
     * Loads every article row just to test whether the list is empty.
     */
    public static boolean isArticlesEmpty() {
        List<Article> articleList = new Select().from(Article.class)
                .queryList();
        return articleList.isEmpty();
    }

    public static int getArticlesAfterDateCount(Date date) {
        Cursor cursor = new Select()
                .from(Article.class)
                .where(Condition.column("pubdate").greaterThan(date))
                .query();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static Long getLastArticleId() {
        Article article= new Select()
                .from(Article.class)
                .orderBy(false,"guid")
                .querySingle();
        if (article != null)
            return article.getGuid().longValue();
        else
            return 0L;
    }
}
