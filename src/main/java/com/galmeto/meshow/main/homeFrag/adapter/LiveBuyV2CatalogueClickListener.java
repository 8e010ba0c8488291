/*
 * Carries a click from the V2 live-buy catalogue page to onCatalogueItemClick on its adapter,
 * along with the subcatalogue, catalogue holder, row holder and position fixed at construction.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.view.View;

import com.galmeto.meshow.room.struct.SubCata;

public final class LiveBuyV2CatalogueClickListener implements View.OnClickListener {
    public final LiveBuyV2CataloguePageAdapter adapter;
    public final SubCata subCata;
    public final LiveBuyV2CataloguePageAdapter.CatalogueViewHolder catalogueHolder;
    public final LiveBuyV2CataloguePageAdapter.ViewHolder viewHolder;
    public final int position;

    /**
     * All five fields are final and set once, so a listener reflects the binding it was created
     * for, not a later rebind.
     */
    public LiveBuyV2CatalogueClickListener(final LiveBuyV2CataloguePageAdapter adapter, final SubCata subCata, final LiveBuyV2CataloguePageAdapter.CatalogueViewHolder catalogueHolder, final LiveBuyV2CataloguePageAdapter.ViewHolder viewHolder, final int position) {
       super();
       this.adapter = adapter;
       this.subCata = subCata;
       this.catalogueHolder = catalogueHolder;
       this.viewHolder = viewHolder;
       this.position = position;
    }

    @Override
    public final void onClick(View it) {
       this.adapter.onCatalogueItemClick(this.subCata, this.catalogueHolder, this.viewHolder, this.position, it);
    }
}
