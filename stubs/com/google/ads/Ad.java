// Stand-in for the ad service (com.google.ads): not the real SDK.
package com.google.ads;

public interface Ad {
}
