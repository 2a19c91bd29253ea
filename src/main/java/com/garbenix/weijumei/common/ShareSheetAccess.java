/*
 * An empty package-private class with only a no-argument constructor, holding no state.
 */
package com.garbenix.weijumei.common;

class ShareSheetAccess {

  ShareSheetAccess() {
    super();
  }
}
