/*
 * Shows the fixed tag palette as a grid of circles built in code. The colour list is filled once
 * from ObjectUtils.TAG_COLORS, in palette order. Each bound row paints its circle, shows the check
 * only when its colour equals selectedColor, and gets a fresh click listener holding that colour
 * and holder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import flar2.appdashboard.R;

/**
 * The colour grid of TagColorBottomSheet: one circle per palette colour (ObjectUtils.TAG_COLORS),
 * the tag's current colour checked. A click (ActionClickListener kind 11) saves the colour.
 */
public final class TagColorAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Compared with each colour's default value, so it holds an ARGB int, not a resource id.
     */
    public int selectedColor;
    public final String tagName;
    public final TagColorBottomSheet sheet;
    public final List colors = new ArrayList();

    public TagColorAdapter(Context context, int selectedColor, String tagName, TagColorBottomSheet sheet) {
        this.context = context;
        this.selectedColor = selectedColor;
        this.tagName = tagName;
        this.sheet = sheet;
        for (int res : ObjectUtils.TAG_COLORS) {
            colors.add(ColorStateList.valueOf(context.getColor(res)));
        }
    }

    /**
     * Rebinds count rows from start, re-evaluating each check mark against selectedColor.
     */
    public final void notifyRangeChanged(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        // Sizes in dp are turned into pixels: at density 2 the circle is 112 px, the margin 16 px
        // and the row 144 px tall.
        int size = (int) (56 * density);
        int margin = (int) (8 * density);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size + 2 * margin));
        ImageView circle = new ImageView(parent.getContext());
        // Each circle gets its own drawable, so colouring one row never changes another.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        circle.setBackground(shape);
        circle.setClickable(true);
        circle.setFocusable(true);
        frame.addView(circle, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        ImageView check = new ImageView(parent.getContext());
        check.setImageResource(R.drawable.ic_check_circle_outline);
        check.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.white)));
        frame.addView(check, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));
        TagViewHolder holder = new TagViewHolder(frame);
        // The holder keeps only the check; onBindViewHolder finds the circle as the frame's first
        // child, so the circle must be added first.
        holder.checkMark = check;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        ColorStateList color = (ColorStateList) colors.get(position);
        ViewGroup frame = (ViewGroup) holder.itemView;
        ImageView circle = (ImageView) frame.getChildAt(0);
        ((GradientDrawable) circle.getBackground()).setColor(color);
        // 0 and 8 are View.VISIBLE and View.GONE.
        holder.checkMark.setVisibility(color.getDefaultColor() == selectedColor ? 0 : 8);
        circle.setOnClickListener(new ActionClickListener(this, color, holder, (byte) 11));
    }
}
