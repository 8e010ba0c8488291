/*
 * Wraps one catalogue cell's click so the adapter's handleCatalogueClick receives the
 * subcatalogue, both holders, the position and the clicked view, all fixed when the listener is
 * built.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.view.View;

import com.galmeto.meshow.room.struct.SubCata;

public final class ChannelWithCatalogueClickListener implements View.OnClickListener {
    public final ChannelWithCataloguePageAdapter adapter;
    public final SubCata subCata;
    public final ChannelWithCataloguePageAdapter.CatalogueViewHolder catalogueHolder;
    public final ChannelWithCataloguePageAdapter.ViewHolder viewHolder;
    public final int position;

    /**
     * Values are captured at construction, so a holder rebound to another position needs a new
     * listener to report the new subcatalogue and position.
     */
    public ChannelWithCatalogueClickListener(ChannelWithCataloguePageAdapter adapter,
                                             SubCata subCata,
                                             ChannelWithCataloguePageAdapter.CatalogueViewHolder catalogueHolder,
                                             ChannelWithCataloguePageAdapter.ViewHolder viewHolder, int position) {
       super();
       this.adapter = adapter;
       this.subCata = subCata;
       this.catalogueHolder = catalogueHolder;
       this.viewHolder = viewHolder;
       this.position = position;
    }

    @Override
    public final void onClick(final View it) {
       // The clicked view is passed through unchanged as the last argument.
       this.adapter.handleCatalogueClick(this.subCata, this.catalogueHolder, this.viewHolder, this.position, it);
    }
}
