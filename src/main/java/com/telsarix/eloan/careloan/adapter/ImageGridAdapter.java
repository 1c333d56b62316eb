/*
 * Grid adapter over a list of ImageEntity. An entity with an empty image URL is shown as the "add"
 * tile. Any other entity shows a bitmap decoded from its image path, with a delete button. Delete
 * taps go to OnImageDeleteListener, and taps on the add tile go to OnAddClickListener. setImages
 * replaces the list and refreshes the grid. A new GridOptionView is built on every getView call.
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

/**
 * Description:图片列表适配器
 */

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount and getItem read this list directly, so it has to be non-null.
     */
    ArrayList<ImageEntity> images;
    private OnAddClickListener addClickListener;
    private OnImageDeleteListener deleteListener;
    private ArrayList<String> paths;

    public ImageGridAdapter(Context context, ArrayList<ImageEntity> images) {
        this.context = context;
        this.images = images;
        paths = new ArrayList<>();
    }

    public void setImages(ArrayList<ImageEntity> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The grid item id is the entity's base id.
        return images.get(position).getBaseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridOptionView optionView = new GridOptionView(context);
        final ImageEntity entity = images.get(position);
        // This check runs before the video check, so an entity with a video URL but no image URL
        // is still shown as the add tile.
        if (CommonUtils.isNullOrEmpty(entity.getImgUrl())) {
            //添加
            optionView.iv_grid_content
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.re_upload_img));
            optionView.iv_grid_delete.setVisibility(View.GONE);
        } else if (!CommonUtils.isNullOrEmpty(entity.getVideoUrl())) {
            //视频
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getImgUrl());
            optionView.iv_grid_content.setImageBitmap(bitmap);
            optionView.iv_grid_delete.setVisibility(View.VISIBLE);
            final String code = entity.getImgCode();
            final String type = entity.getImgType();
            optionView.iv_grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(code, type);
                    }
                }
            });
        } else {
            //图片
            Bitmap bitmap = BitmapFactory.decodeFile(entity.getImgUrl());
            // Photo entries decode the same path as video entries, and also show the delete
            // button.
            optionView.iv_grid_content.setImageBitmap(bitmap);
            optionView.iv_grid_delete.setVisibility(View.VISIBLE);
            final String code = entity.getImgCode();
            final String type = entity.getImgType();
            optionView.iv_grid_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // For photos, the second argument is the entity's image path.
                        deleteListener.onDelete(code, entity.getImgUrl());
                    }
                }
            });
        }
        // Tapping the tile body only does something on the add tile; on other tiles the tap does
        // nothing.
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNullOrEmpty(entity.getImgUrl())) {
                    //添加
                    addClickListener.onAddClick();
                }
            }
        });

        return optionView;
    }

    public void setAddClickListener(OnAddClickListener listener) {
        this.addClickListener = listener;
    }

    public void setDeleteListener(OnImageDeleteListener listener) {
        this.deleteListener = listener;
    }


    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnImageDeleteListener {
        void onDelete(String code, String imgUrl);
    }
}
