package com.velreria.app.adapters;

/**
 * Has no fields, so the binding below has nowhere to store the view it finds.
 */
class FoursqureVenueLocationAdapter$ViewHolder {}
