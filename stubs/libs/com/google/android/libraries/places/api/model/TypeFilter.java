// Stand-in for the Places SDK (com.google.android.libraries.places:places, served only as 6.x, which lacks these
// calls): a plain stand-in, as the Places service can't be had here.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ESTABLISHMENT
}
