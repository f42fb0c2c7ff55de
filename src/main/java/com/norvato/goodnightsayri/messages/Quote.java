/*
 * Plain mutable holder with a getter and setter for each of three strings. Every field stays null
 * until it is set. QuoteLoader fills all three from each tab-separated line it reads.
 */
package com.norvato.goodnightsayri.messages;

/**
 * One quote: its text, its author and its category.
 */
public class Quote {
    private String quote;
    private String author;
    private String category;

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
