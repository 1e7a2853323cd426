// Stand-in for the Facebook Audience Network ad service: only what the app calls. No ad ever loads.
package com.facebook.ads;

public interface Ad {
}
