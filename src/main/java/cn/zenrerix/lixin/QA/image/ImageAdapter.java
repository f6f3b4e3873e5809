/*
 * Keeps the picked images as ImageItems and shows them in a RecyclerView with one extra add cell
 * at the end, so the cell count is the image count plus one. Upload progress is written back by
 * path through setImageState and setImageResult, and both redraw the grid. Uploaded images show at
 * full opacity and the rest are dimmed. getImagePaths and getUploadItems read the list out for
 * viewing and for sending.
 */
package cn.zenrerix.lixin.QA.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenrerix.lixin.QA.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the images picked for a question, with an add cell after the last image. A tap on the
 * add cell or on an image is passed to the OnImageActionListener with its position.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImageItem> images = new ArrayList<>();
    private OnImageActionListener onImageActionListener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnImageActionListener(OnImageActionListener onImageActionListener) {
        this.onImageActionListener = onImageActionListener;
    }

    /**
     * Returns the live list, so changes made through it skip notifyDataSetChanged.
     */
    public List<ImageItem> getImages() {
        return images;
    }

    public void addImage(ImageItem item) {
        images.add(item);
        // Redraws the whole grid, which also moves the add cell one place to the right.
        notifyDataSetChanged();
    }

    /**
     * Local paths of all images, in grid order.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : images) {
            paths.add(item.getPath());
        }
        return paths;
    }

    /**
     * Uploaded URLs of the images whose upload succeeded.
     */
    public String[] getUploadItems() {
        List<String> urls = new ArrayList<>();
        for (ImageItem item : images) {
            // Only state 1 counts; items still uploading or that failed are left out, so the array
            // can be shorter than the grid.
            if (item.getState() == 1) {
                urls.add(item.getUrl());
            }
        }
        return urls.toArray(new String[urls.size()]);
    }

    public void setImageState(int state, String path) {
        ImageItem item = findByPath(path);
        if (item != null) {
            item.setState(state);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the state and the URL together, so getUploadItems sees the URL once the state becomes
     * 1.
     */
    public void setImageResult(int state, String path, String url) {
        ImageItem item = findByPath(path);
        if (item != null) {
            item.setState(state);
            item.setUrl(url);
            notifyDataSetChanged();
        }
    }

    private ImageItem findByPath(String path) {
        for (ImageItem item : images) {
            // The first item with an equal path wins; a path that is not found makes both setters
            // do nothing.
            if (item.getPath().equals(path)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same view type, and onBindViewHolder chooses between the add cell
        // and an image by position.
        ScaleImageView imageView = new ScaleImageView(context, null);
        imageView.setRatio(1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The add cell sits one past the last image; with two images, positions 0 and 1 show
        // images and position 2 shows the add button.
        final boolean isAdd = position == images.size();
        if (isAdd) {
            // Scale type and alpha are set on both branches because a recycled view may come from
            // the other kind of cell.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
            imageView.setAlpha(1f);
        } else {
            ImageItem item = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(item.getThumbnail());
            // Dimmed until the upload succeeds.
            imageView.setAlpha(item.getState() == 1 ? 1f : 0.4f);
        }
        // The listener gets the bound position and whether it is the add cell; nothing is sent
        // when no listener is set.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageActionListener != null) {
                    onImageActionListener.onImageAction(position, isAdd);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra one is the add cell, so an empty list still shows one cell.
        return images.size() + 1;
    }

    public interface OnImageActionListener {
        void onImageAction(int pos, boolean isAdd);
    }
}
