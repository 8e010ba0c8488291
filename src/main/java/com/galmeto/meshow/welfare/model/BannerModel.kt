/*
 * Welfare item type for a banner, with no fields of its own.
 */
package com.galmeto.meshow.welfare.model

class BannerModel(
) : IWelfare
