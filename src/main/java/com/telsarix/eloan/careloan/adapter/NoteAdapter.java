/*
 * Shows Note images in a RecyclerView with an extra leading cell at position 0 that uses the
 * item_replenish layout, while every later position uses item_img and shows the note's bitmap.
 * getItemCount adds a slot for that leading cell only while fewer than maxCount notes are held,
 * and getItem shifts positions down by one to match.
 */
package com.telsarix.eloan.careloan.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.Note;
import com.telsarix.eloan.frame.recyclerview.BaseRecyclerAdapter;
import com.telsarix.eloan.frame.recyclerview.RecyclerViewHolder;

import java.util.List;

public class NoteAdapter extends BaseRecyclerAdapter<Note, RecyclerViewHolder> {
    /**
     * Cap on notes; at or above it no extra slot is added, e.g. 14 notes give 15 cells and 15
     * notes also give 15.
     */
    private int maxCount = 15;
    /**
     * Same list handed to the base adapter, kept here so getItemCount can read its size, with null
     * counted as empty.
     */
    List<Note> notes;

    public NoteAdapter(int maxCount, @Nullable List<Note> data) {
        super( R.layout.item_replenish, data );
        notes = data;
    }

    @Override
    public int getItemType(int position) {
        // Position alone picks the type: 0 maps to item_replenish and every other position to
        // item_img.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new RecyclerViewHolder( getItemView(R.layout.item_replenish, parent) );
                break;
            case 1:
                viewHolder = new RecyclerViewHolder( getItemView(R.layout.item_img, parent) );
                break;
            default:
                viewHolder = new RecyclerViewHolder( getItemView(R.layout.item_replenish, parent) );
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        int size = (notes == null) ? 0 : notes.size();
        return (size < maxCount) ? size + 1 : size;
    }

    @Override
    public Note getItem(int position) {
        // Position 0 is the extra cell, so note i sits at position i + 1.
        return super.getItem(position - 1);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Note item) {
        // Type 0 cells keep their layout as inflated; only type 1 cells are bound, by loading the
        // note's bitmap into img_src.
        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                holder.setImageBitmap( R.id.img_src, item.getBitmap() );
                break;

            default:
                break;
        }
    }
}
