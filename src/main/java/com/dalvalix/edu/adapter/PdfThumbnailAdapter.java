/*
 * Shows one thumbnail per PDF page in a RecyclerView. Each page is rendered through the shared
 * ThumbnailLoader using the PdfiumCore, document and password passed to the constructor. The
 * number of pages shown is fixed by the constructor's itemCount. One selected position is kept:
 * its thumbnail is drawn slightly larger, and a tap reports the position to the registered
 * listener and then selects it. When a row leaves the window, its pending load is cancelled.
 */
package com.dalvalix.edu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvalix.edu.R;
import com.dalvalix.edu.util.CommonUtil;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.sylalio.pdfui.preview.ThumbnailLoader;

public class PdfThumbnailAdapter extends RecyclerView.Adapter<PdfThumbnailAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    private String password;
    /**
     * Number of thumbnails. It is set only in the constructor and returned unchanged by
     * getItemCount.
     */
    private int itemCount;
    private OnItemClickListener itemClickListener;

    /**
     * The page drawn at the larger size. It starts at 0, so the first page counts as selected
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PdfThumbnailAdapter(Context context, PdfiumCore pdfiumCore, PdfDocument pdfDocument,
                               String password, int itemCount) {
        this.context = context;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        this.password = password;
        this.itemCount = itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbImageView.getLayoutParams();
        // The selected page is 27x43dp and every other page is 25x40dp. Both sizes are written on
        // every bind, since a recycled holder may still carry the other size.
        if(selectedPosition == position){
            params.width = CommonUtil.dpToPx(27);
            params.height = CommonUtil.dpToPx(43);
        }else {
            params.width = CommonUtil.dpToPx(25);
            params.height = CommonUtil.dpToPx(40);
        }
        holder.thumbImageView.setLayoutParams(params);
        // The adapter position is passed to the loader as the page index.
        ThumbnailLoader.getInstance().load(context, holder.thumbImageView, pdfiumCore, pdfDocument, password, position);

        // With no listener registered, a tap does nothing, not even a change of selection. The
        // captured position stays valid because the item count never changes.
        holder.itemView.setOnClickListener(view -> {
            if(itemClickListener != null){
                itemClickListener.onItemClick(position);
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pdf_thumb_item, null);
        return new ViewHolder(itemView);
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new selected thumbnails
     * change size.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Cancels the thumbnail load keyed by the image view's tag when the row detaches. A null tag
     * makes toString throw, and the catch only logs it.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            if(holder.thumbImageView != null){
                // the image view's tag identifies its pending thumbnail task
                ThumbnailLoader.getInstance().cancel(holder.thumbImageView.getTag().toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbImageView = itemView.findViewById(R.id.imgThumb);
        }
    }
}
