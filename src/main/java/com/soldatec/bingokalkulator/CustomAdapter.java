/*
 * Shows each JSON object of a provider array as one list row and opens the tickets screen for the
 * row that is tapped. The adapter keeps the array and the server address it was given.
 * onCreateViewHolder inflates a row, and its holder looks up the row's three views once.
 * onBindViewHolder fills those views from the object at the same index, loads the row image with
 * Glide from the server address plus "/" plus the object's "image" path, and passes the whole
 * object to TicketsActivity as a JSON string extra named "data".
 */
package com.soldatec.bingokalkulator;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {
    Context context;
    JSONArray data;
    String apihost;

    public CustomAdapter(Context ctx, URL apihost, JSONArray data) {
        this.context = ctx;
        this.data = data;
        // The address is kept as text so that each image path can be joined to it by string
        // concatenation.
        this.apihost = apihost.toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.games_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject current = null;
        try {
            current = data.getJSONObject(position);
            holder.provider.setText(current.getString("name"));
            holder.game.setText(current.getString("game"));

            Glide.with(context)
            .load(apihost + "/" + current.getString("image"))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.image);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The click lambda needs an effectively final variable, and current is reassigned inside
        // the try block, so this copy is what the listener captures.
        JSONObject req = current;
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(this.context, TicketsActivity.class);
            intent.putExtra("data", req.toString());
            this.context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the array length, so an empty array shows no rows.
        return data.length();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView provider;
        TextView game;
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            provider = itemView.findViewById(R.id.provider);
            game = itemView.findViewById(R.id.game);
            image = itemView.findViewById(R.id.image);
        }
    }
}
