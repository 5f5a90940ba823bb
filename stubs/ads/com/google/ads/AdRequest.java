// Stand-in for the ad SDK's AdRequest: an empty request, since no ad is ever fetched.
package com.google.ads;

public class AdRequest {
}
