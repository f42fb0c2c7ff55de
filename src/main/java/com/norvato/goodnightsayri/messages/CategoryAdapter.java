/*
 * Shows category names as cards in a RecyclerView, each with a drawable looked up by name, and
 * opens QuotesActivity for the tapped category. The adapter holds the caller's list directly and
 * binds text and image per position in onBindViewHolder. Card clicks go through onItemClick to
 * openCategory, which passes the category name in an Intent extra.
 */
package com.norvato.goodnightsayri.messages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvato.goodnightsayri.R;

import java.util.List;

/**
 * CategoryAdapter
 *
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    // Fields
    private List<String> categories;
    private Context context;

    // Construction
    CategoryAdapter(Context context, List<String> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.titleView.setText(categories.get(position));

        // The listener captures the position at bind time, so the list should not change until the
        // row is rebound.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryAdapter.this.onItemClick(position, v);
            }
        });
        // Category Image Id
        String name = categories.get(position).toLowerCase().replace(" ", "_");
        String nameId = "categories_" + name;
        int id = context.getResources().getIdentifier(nameId, "drawable", context.getPackageName());
        Glide.with(context).load(id).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_view, parent, false));
    }

    /**
     * Category Item Click listener
     *
     * @param position The position of the category
     * @param v        The category item view (card layout)
     */
    public void onItemClick(int position, View v) {
        openCategory(position);
    }

    /**
     * Open the quotes of a category
     *
     * @param position The position of the category
     */
    private void openCategory(int position) {
        Intent intent = new Intent(context, QuotesActivity.class);
        // Only the text before the first "$" is sent, so an entry "Love$3" opens category "Love",
        // while the card title shows the whole string.
        intent.putExtra("category", (categories.get(position).split("\\$")[0]));
        context.startActivity(intent);
    }

    /**
     * CategoryViewHolder
     *
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        CardView panel;

        CategoryViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.textViewTitle);
            imageView = v.findViewById(R.id.imageViewCategory);
            panel = v.findViewById(R.id.panel);
        }
    }
}
