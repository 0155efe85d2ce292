// Stand-in for Play Core's ReviewInfo (play core is not served here): the token of one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
}
