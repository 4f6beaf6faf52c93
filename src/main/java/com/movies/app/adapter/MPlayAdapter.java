/*
 * Binds series items to RecyclerView cards and, on a tap, opens the series detail screen after an
 * interstitial. Both layouts load a thumbnail built from the item's code, and only layout 0 also
 * sets the name. A tap sends the whole item list plus the clicked item's name and code, so the
 * detail screen gets its context without an index.
 */
package com.movies.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.data.helper.ImageUrlHelper;

import com.movies.app.model.DetailResponse;
import com.squareup.picasso.Picasso;
import com.velbero.allmovie.R;
import com.velbero.allmovie.activity.MPlayDetailActivity;
import com.velbero.allmovie.util.AdHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Series cards of MPlayMore: detailLay 1 shows the picture alone (inside_layout), 0 also the name
 * (inside_slide_layout). A tap opens MPlayDetailActivity on that item.
 */
public class MPlayAdapter extends RecyclerView.Adapter<MPlayAdapter.ViewHolder> {
    Activity activity;
    List<DetailResponse.Item> items;
    int detailLay;

    public MPlayAdapter(Activity activity, List<DetailResponse.Item> items, int detailLay) {
        this.activity = activity;
        this.items = items;
        this.detailLay = detailLay;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = detailLay == 1 ? R.layout.inside_layout : R.layout.inside_slide_layout;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DetailResponse.Item item = items.get(position);
        // The title view is set only when detailLay is not 1, that is, when inside_slide_layout
        // was inflated.
        if (detailLay != 1) {
            holder.name.setText(item.getName());
        }
        // The item code is used as the video code in the thumbnail address.
        Picasso.get().load(ImageUrlHelper.getImageUrl(item.getCode())).into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MPlayDetailActivity.class);
            // A fresh ArrayList copy is made on each tap, and each item is parceled as its name
            // and code.
            intent.putParcelableArrayListExtra("category", new ArrayList<>(items));
            intent.putExtra("name", item.getName());
            intent.putExtra("code", item.getCode());
            // The detail screen starts only after the ad closes or fails to load, and this screen
            // stays open.
            AdHelper.showInterstitial(activity, intent, 0);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView thumbnail;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }
}
