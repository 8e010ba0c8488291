/*
 * Bridges a view click in the live-buy catalogue page to its adapter, carrying the state captured
 * at bind time so the adapter need not look it up again.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.view.View;

import com.galmeto.meshow.room.struct.SubCata;

/**
 * Forwards a click to onCatalogueItemClicked with the subcatalogue, both holders and the position captured
 * when bound.
 */
public final class LiveBuyCatalogueClickListener implements View.OnClickListener {
    public final LiveBuyCataloguePageAdapter adapter;
    public final SubCata subCata;
    public final LiveBuyCataloguePageAdapter.CatalogueViewHolder catalogueHolder;
    public final LiveBuyCataloguePageAdapter.ViewHolder viewHolder;
    public final int position;

    /**
     * Nothing is checked here; a null adapter only fails when a click arrives, at the call in
     * onClick.
     */
    public LiveBuyCatalogueClickListener(final LiveBuyCataloguePageAdapter adapter, final SubCata subCata, final LiveBuyCataloguePageAdapter.CatalogueViewHolder catalogueHolder, final LiveBuyCataloguePageAdapter.ViewHolder viewHolder, final int position) {
       super();
       this.adapter = adapter;
       this.subCata = subCata;
       this.catalogueHolder = catalogueHolder;
       this.viewHolder = viewHolder;
       this.position = position;
    }

    @Override
    public final void onClick(View it) {
       // The view argument is whatever view this listener was set on.
       this.adapter.onCatalogueItemClicked(this.subCata, this.catalogueHolder, this.viewHolder, this.position, it);
    }
}
