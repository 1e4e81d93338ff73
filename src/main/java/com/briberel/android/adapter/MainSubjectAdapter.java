/*
 * Binds a list of MainList entries to item_main cells in a RecyclerView. The list is kept by
 * reference, so the item count and the images always follow its current contents. Each cell's root
 * view must be an ImageView, because binding casts it.
 */
package com.briberel.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.briberel.android.comm.R;
import com.briberel.android.pojos.MainList;

import java.util.ArrayList;

/**
 * The home grid's cells: each shows its item's image, and a tap hands the cell and its position
 * to the listener.
 */
public class MainSubjectAdapter extends RecyclerView.Adapter<MainSubjectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayList<MainList> list;
    private final OnItemClickListener listener;

    public MainSubjectAdapter(Context context, ArrayList<MainList> list, OnItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the cell gets its layout params, but does not attach it,
        // because RecyclerView attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(list.get(position).getImage());
        // Reads the position at tap time rather than capturing the bound one, so a moved cell
        // reports where it is now. It can report NO_POSITION (-1) while a layout is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
