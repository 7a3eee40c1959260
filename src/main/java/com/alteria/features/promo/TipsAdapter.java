/*
 * Shows a list of tips in a RecyclerView, with each row showing a title, a description, a host and
 * an optional image. setTips sorts the given tips and replaces the adapter's single backing list,
 * which onBindViewHolder and getItemCount both read. Each ViewHolder binds its views through
 * Butter Knife, stores the bound tip as the row layout's tag and handles the click itself. A click
 * reads the tip back from that tag, records the open and launches the tip's link.
 */
package com.alteria.features.promo;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alteria.R;
import com.alteria.analytics.TipsEvents;
import com.alteria.entities.Tips;
import com.alteria.utils.CustomTabsHelper;
import com.alteria.utils.Strings;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.ViewHolder> {

    private List<Tips> tips = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindTips(tips.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    /**
     * A null argument leaves the current rows untouched. Otherwise the caller's list is sorted in
     * place by the natural order of Tips, copied into the adapter's list, and all rows are
     * redrawn.
     */
    public void setTips(List<Tips> tips) {
        if (tips != null) {
            if (this.tips != null) {
                this.tips.clear();
            }
            Collections.sort(tips);
            this.tips.addAll(tips);
            notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tip_title)
        TextView title;
        @BindView(R.id.tip_desc)
        TextView desc;
        @BindView(R.id.tip_host)
        TextView host;
        @BindView(R.id.tip_image)
        ImageView imageView;

        @BindView(R.id.parent)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null tip changes nothing, so a recycled row keeps showing the tip that was bound to it
         * before.
         */
        public void bindTips(Tips tips) {
            if (tips != null) {
                title.setText(tips.getTitle());
                desc.setText(tips.getDesc());
                host.setText(tips.getHost());

                // The holder is the click listener, and the tag is how onClick learns which tip
                // the tapped row shows.
                layout.setOnClickListener(this);
                layout.setTag(tips);

                // With an empty image value, no load is started, and a recycled view drops an
                // earlier tip's pending load and image.
                if (Strings.isNotEmpty(tips.getImage())) {
                    Glide
                            .with(imageView.getContext())
                            .load(Uri.parse(tips.getImage()))
                            .into(imageView);
                } else {
                    Glide.with(imageView.getContext()).clear(imageView);
                    imageView.setImageDrawable(null);
                }

            }
        }

        @Override
        public void onClick(View view) {
            // A click does nothing unless the tag holds a tip whose link is not empty. In that
            // case the open is tracked and the link is opened through CustomTabsHelper.
            if (view.getTag() != null) {
                Tips tip = (Tips) view.getTag();
                if (tip != null && Strings.isNotEmpty(tip.getLink())) {
                    TipsEvents.trackTipOpen(tip.getLink());
                    CustomTabsHelper.launch(view.getContext(), tip.getLink());
                }
            }
        }
    }
}
