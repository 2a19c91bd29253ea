/*
 * Declares a package-private class with no fields, methods or behaviour of its own.
 */
package com.garbenix.weijumei.broadcast;

class EmptyBroadcastHolder {

}
