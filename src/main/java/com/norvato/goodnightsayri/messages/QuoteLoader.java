package com.norvato.goodnightsayri.messages;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * Reads the shipped quotes from assets/quotes.tsv, one line a quote: category, text and author,
 * separated by tabs.
 */
public class QuoteLoader {
    private final List<Quote> quotes = new ArrayList<>();

    public QuoteLoader(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("quotes.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                Quote quote = new Quote();
                quote.setCategory(fields[0]);
                quote.setQuote(fields[1]);
                quote.setAuthor(fields[2]);
                quotes.add(quote);
            }
        } catch (IOException e) {
            throw new IllegalStateException("quotes.tsv can't be read", e);
        }
    }

    /**
     * The categories in the order the data first names them.
     */
    public List<String> getCategories() {
        LinkedHashSet<String> categories = new LinkedHashSet<>();
        for (Quote quote : quotes) {
            categories.add(quote.getCategory());
        }
        return new ArrayList<>(categories);
    }

    public List<Quote> getQuotes(String category) {
        List<Quote> selected = new ArrayList<>();
        for (Quote quote : quotes) {
            if (quote.getCategory().equals(category)) {
                selected.add(quote);
            }
        }
        return selected;
    }

    /**
     * The quote of the day: one quote picked at random from all of them.
     */
    public Quote load() {
        return quotes.get(new Random().nextInt(quotes.size()));
    }
}
