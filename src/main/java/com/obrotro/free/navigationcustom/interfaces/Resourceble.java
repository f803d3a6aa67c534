/*
 * Gives an item's image resource id and its display name.
 */
package com.obrotro.free.navigationcustom.interfaces;

public interface Resourceble {
   int getImageRes();

   String getName();
}
