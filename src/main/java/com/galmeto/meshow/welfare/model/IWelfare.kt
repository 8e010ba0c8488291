/*
 * Marker type shared by every item the welfare lists and holders accept.
 */
package com.galmeto.meshow.welfare.model

interface IWelfare
