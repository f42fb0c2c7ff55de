/*
 * Stores favourite quotes in one SQLite table, Favourites, with text columns quote, author and
 * category and no key or uniqueness constraint. SQLiteOpenHelper calls onCreate to make the table
 * on first open. Version 1 is passed, and onUpgrade drops and recreates the table, which discards
 * all favourites. isFavourite and removeFavourite match rows by quote text alone.
 */
package com.norvato.goodnightsayri.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * FavouritesDbHelper
 *
 */
public class FavouritesDbHelper extends SQLiteOpenHelper {

    FavouritesDbHelper(Context context) {
        super(context, "FavouritesDB", null, 1);
    }

    public void addFavourite(Quote quote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("quote", quote.getQuote());
        values.put("author", quote.getAuthor());
        values.put("category", quote.getCategory());
        // There is no duplicate check, so adding the same quote twice stores two rows;
        // QuoteAdapter calls isFavourite before adding.
        db.insert("Favourites", null, values);
        db.close();
    }

    public List<Quote> getFavourites() {

        List<Quote> quotesList = new ArrayList<>();
        String selectQuery = "SELECT * from Favourites ORDER BY category ASC";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty table, and the count check keeps the do-while from
        // reading a missing row, so an empty table gives an empty list.
        cursor.moveToFirst();

        if (cursor.getCount() != 0) {
            do {
                Quote quote = new Quote();

                // Columns are read by index, which relies on the CREATE TABLE order: quote,
                // author, category.
                quote.setQuote(cursor.getString(0));
                quote.setAuthor(cursor.getString(1));
                quote.setCategory(cursor.getString(2));
                quotesList.add(quote);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return quotesList;
    }

    public void removeFavourite(Quote quote) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deletes every row with this quote text, duplicates included, whatever their author or
        // category.
        db.delete("Favourites", "quote" + "=?", new String[]{quote.getQuote()});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE Favourites(quote TEXT," +
                        "author TEXT," +
                        "category TEXT)"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Favourites");
        onCreate(db);
    }

    public void clearFavourites() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes all rows but keeps the table.
        db.execSQL("delete from Favourites");
        db.close();
    }

    public boolean isFavourite(Quote quote) {
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null quote into the text "null", so a null quote matches only a
        // stored row with that exact text.
        Cursor cursor = db.rawQuery("SELECT * FROM Favourites WHERE quote= ?",
                new String[]{String.valueOf(quote.getQuote())});
        boolean isFav = cursor.getCount() > 0;

        cursor.close();
        db.close();

        return isFav;
    }

}
