/*
 * Backs a grid of image cells from a list of ImageEntity objects and builds a new GridOptionView
 * on every getView call. Each cell is drawn one of four ways: an add placeholder when the entity
 * has no image path and is not from the server, a decoded local file with a delete button when a
 * video path is set, a Glide load for a server image, or a decoded local file with a delete button
 * otherwise. Delete taps and taps on empty cells go to listeners the host registers through the
 * two setters, and setImages swaps the list and redraws the grid.
 */
package com.telsarix.eloan.careloan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.ImageEntity;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.widget.GridOptionView;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
    private Context context;

    /**
     * Backing list held by reference; getCount, getItem and getView read it directly, so it must
     * be non-null before the grid asks for its size.
     */
    ArrayList<ImageEntity> images;

    /**
     * Receives the code and a second string of the entity whose delete icon was tapped; which
     * second string is passed depends on the getView branch that built the cell.
     */
    public interface OnDeleteListener {
        void onDelete(String code, String type);
    }

    private OnDeleteListener deleteListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    private OnItemClickListener itemClickListener;

    private ArrayList<String> selectedPaths;

    public GridImageAdapter(Context context, ArrayList<ImageEntity> images) {
        this.context = context;
        this.images = images;
        selectedPaths = new ArrayList<>();
    }

    /**
     * Replaces the backing list by reference and asks the grid to redraw every cell.
     */
    public void setImages(ArrayList<ImageEntity> imageEntities) {
        this.images = imageEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The entity's base id is the row id, so row ids are only as distinct as those base ids.
        return images.get(i).getBaseId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridOptionView gridOptionView = new GridOptionView(context);
        final ImageEntity entity = images.get(i);
        // Placeholder case: with no image path and no server flag, the add drawable is shown and
        // delete is hidden, since there is nothing to remove.
        if (CommonUtils.isNullOrEmpty(entity.getImgUrl()) && !entity.isServer()) {
            gridOptionView.iv_grid_content.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.add_img));
            gridOptionView.iv_grid_delete.setVisibility(View.GONE);
        } else if (!CommonUtils.isNullOrEmpty(entity.getVideoUrl())) {
            // A set video path still shows the file at the image path; its delete callback passes
            // the image code and type.
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getImgUrl());
            gridOptionView.iv_grid_content.setImageBitmap(bitmap);
            gridOptionView.iv_grid_delete.setVisibility(View.VISIBLE);
            final String code = entity.getImgCode();
            final String type = entity.getImgType();
            gridOptionView.iv_grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(deleteListener != null){
                        deleteListener.onDelete(code, type);
                    }

                }
            });
        } else if(entity.isServer()){
            // Glide loads server images asynchronously; this branch leaves delete visibility as
            // the layout sets it and attaches no delete handler.
            com.bumptech.glide.Glide
                    .with(context).load(entity.getImgUrl())
                    .into(gridOptionView.iv_grid_content);
        } else {
            // Decoding runs synchronously on the calling thread; BitmapFactory.decodeFile returns
            // null for an unreadable path, which leaves the cell blank.
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getImgUrl());
            gridOptionView.iv_grid_content.setImageBitmap(bitmap);
            gridOptionView.iv_grid_delete.setVisibility(View.VISIBLE);
            final String code = entity.getImgCode();
            final String type = entity.getImgType();
            gridOptionView.iv_grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(deleteListener != null){
                        // Unlike the video branch, this passes the image path rather than the type
                        // as the second argument.
                        deleteListener.onDelete(code, entity.getImgUrl());
                    }

                }
            });
        }
        gridOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only cells whose image path is null or empty, such as the add placeholder,
                // forward taps to the item listener.
                if (CommonUtils.isNullOrEmpty(entity.getImgUrl())) {
                    itemClickListener.onItemClick();
                }
            }
        });
        return gridOptionView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }
}
