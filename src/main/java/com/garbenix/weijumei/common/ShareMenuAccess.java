/*
 * An empty package-private class with only a no-argument constructor and no state.
 */
package com.garbenix.weijumei.common;

class ShareMenuAccess {

  ShareMenuAccess() {
    super();
  }
}
